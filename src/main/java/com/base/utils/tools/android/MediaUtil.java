/*
 * Plays a raw resource sound once at half volume on the music stream. Each call creates a fresh
 * MediaPlayer, which is released when playback completes.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaUtil {

    /**
     * When the beep has finished playing, release the player.
     */
//    通过操作MediaPlayer来播放音频
    private static final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Each player is used once, so it is released after playback.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
            mediaPlayer.release();
        }
    };

    public static void playSoundByMedia(Context context, int soundId) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            try {
                AssetFileDescriptor file = context.getResources().openRawResourceFd(soundId);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource returns, because the player has
                // already taken what it needs from it.
                file.close();
                mediaPlayer.setVolume(0.50f, 0.50f);
                // prepare blocks the calling thread until the sound is ready to play.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // A setup failure releases the player here, because the completion listener never
                // runs without playback.
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
