/*
 * Keeps at most one looping MediaPlayer in the shared instance. Each play call stops and releases
 * the current player first, then prepares the new source asynchronously and starts it once it is
 * prepared.
 */
package com.valnotec.video.audio_x;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * Plays one sound at a time (music previews and the recording's background music), looping.
 */
public class VoiceManager {

    private static VoiceManager instance;
    private MediaPlayer player;

    public static synchronized VoiceManager instance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public void play(File file) {
        play(file.getAbsolutePath());
    }

    /** Stops what plays and plays path (a file path or URL). */
    public synchronized void play(String path) {
        // Releasing the old player first keeps two tracks from sounding at once.
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(true);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    p.start();
                }
            });
            // prepareAsync returns at once, so the calling thread does not wait on a file or URL;
            // the prepared listener starts playback later.
            mp.prepareAsync();
            player = mp;
        } catch (Exception e) {
            Log.d("VoiceManager", "cannot play " + path + ": " + e.getMessage());
            mp.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            // Release runs even when stop threw, so the native player is freed either way.
            player.release();
            player = null;
        }
    }
}
