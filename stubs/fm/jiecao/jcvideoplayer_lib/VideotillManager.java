// Stand-in for the JieCao video player fork's fm.jiecao.jcvideoplayer_lib.VideotillManager (not in
// the served jiecaovideoplayer 5.5.4): pause, resume and release of the list's current video,
// on top of the served JCVideoPlayerManager / JCMediaManager. Written from this app's callers;
// not the fork's own code.
package fm.jiecao.jcvideoplayer_lib;

/**
 * Acts on the player that currently owns the shared MediaPlayer
 * ({@link JCVideoPlayerManager#getCurrentJcvd()}), e.g. when the video list's screen goes to the
 * background and comes back.
 */
public class VideotillManager {

    private static VideotillManager sInstance;

    private VideotillManager() {
    }

    public static synchronized VideotillManager instance() {
        if (sInstance == null) {
            sInstance = new VideotillManager();
        }
        return sInstance;
    }

    /** Pauses the current video if it is playing. */
    public void pause() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current == null) {
            return;
        }
        if (current.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING
                || current.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START) {
            try {
                JCMediaManager.instance().mediaPlayer.pause();
            } catch (IllegalStateException e) {
                return;
            }
            current.setUiWitStateAndScreen(JCVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes the current video if it was paused. */
    public void play() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current == null || current.currentState != JCVideoPlayer.CURRENT_STATE_PAUSE) {
            return;
        }
        try {
            JCMediaManager.instance().mediaPlayer.start();
        } catch (IllegalStateException e) {
            return;
        }
        current.setUiWitStateAndScreen(JCVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /** Ends every player and releases the shared MediaPlayer. */
    public void releaseVideo() {
        JCVideoPlayerManager.completeAll();
        JCMediaManager.instance().releaseMediaPlayer();
    }
}
