/*
 * Keeps one MediaPlayer and the bubble it plays in a single shared instance. Each playVoice first
 * stops whatever is playing, then prepares the new source asynchronously. Completion, playback
 * errors and setup failures all go through stop. stop releases the player and ends the bubble's
 * blink.
 */
package com.rv.im.audio_x;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one voice message at a time; tapping the playing bubble again stops it.
 */
public class VoicePlayer {

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private MediaPlayer player;
    private VoiceAnimView current;

    public static VoicePlayer instance() {
        return INSTANCE;
    }

    public void playVoice(VoiceAnimView view) {
        // Computed before stop, which nulls current; after that the comparison would always be
        // false.
        boolean same = view == current;
        stop();
        // An empty source leaves nothing playing, since the previous playback has already been
        // stopped.
        if (same || TextUtils.isEmpty(view.getSource())) {
            return;
        }
        current = view;
        player = new MediaPlayer();
        try {
            player.setDataSource(view.getSource());
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            });
            player.prepareAsync();
            view.setPlaying(true);
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (current != null) {
            current.setPlaying(false);
            current = null;
        }
    }
}
