// Stand-in for the JieCao video player fork's fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan (not in
// the served jiecaovideoplayer 5.5.4): a bare, looping preview player built on the served
// JCVideoPlayer and its base layout. Written from this app's callers; not the fork's own code.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A video view without controls that plays one file at a time and loops it.
 * <p>
 * {@link #mCurrState} follows the player state (0 idle, 1 preparing, 2 playing, 5 paused, ...);
 * a caller sets it to 0 to make the next {@link #play} start afresh. {@code play("")} means the
 * current file: it resumes a paused video (the listener's onPrepared then still sees state 5),
 * leaves a playing one alone and restarts a stopped one. The listener hears onPrepared each
 * time playback (re)starts, including every loop, and onCompletion at each end of the video.
 * {@link #getDuration()} keeps the last known duration after {@link #stop()} / {@link #reset()}.
 */
public class JCVideoViewbyXuan extends JCVideoPlayer {

    public int mCurrState = CURRENT_STATE_NORMAL;
    public String mCurrUrl;

    private OnJcvdListener onJcvdListener;
    private int lastDuration;

    public JCVideoViewbyXuan(Context context) {
        super(context);
    }

    public JCVideoViewbyXuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_base;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // A bare preview: no start button, no title or progress bars.
        startButton.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    public void addOnJcvdListener(OnJcvdListener listener) {
        onJcvdListener = listener;
    }

    /** Plays {@code path}; an empty path means the current file (see the class comment). */
    public void play(String path) {
        String target = TextUtils.isEmpty(path) ? mCurrUrl : path;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        boolean sameFile = target.equals(mCurrUrl) && isCurrentJcvd();
        if (sameFile && mCurrState == CURRENT_STATE_PAUSE && currentState == CURRENT_STATE_PAUSE) {
            try {
                JCMediaManager.instance().mediaPlayer.start();
            } catch (IllegalStateException e) {
                startAfresh(target);
                return;
            }
            if (onJcvdListener != null) {
                onJcvdListener.onPrepared();
            }
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            return;
        }
        if (sameFile && mCurrState != CURRENT_STATE_NORMAL
                && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return;
        }
        startAfresh(target);
    }

    private void startAfresh(String target) {
        mCurrUrl = target;
        // setUp ignores the URL it already has, and a saved position would make the video start
        // in the middle while the caller shows its progress from 0.
        url = null;
        clearSavedProgress(getContext(), target);
        setUp(target, SCREEN_LAYOUT_NORMAL);
        prepareMediaPlayer();
    }

    /** Pauses a playing video (listener: onPause). */
    public void pause() {
        if (!isCurrentJcvd()) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            try {
                JCMediaManager.instance().mediaPlayer.pause();
            } catch (IllegalStateException e) {
                return;
            }
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
            if (onJcvdListener != null) {
                onJcvdListener.onPause();
            }
        }
    }

    /** Ends playback and releases the media player; the next play starts from the beginning. */
    public void stop() {
        if (isCurrentJcvd()) {
            JCVideoPlayerManager.completeAll();
            JCMediaManager.instance().releaseMediaPlayer();
        } else if (currentState != CURRENT_STATE_NORMAL) {
            setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        }
        mCurrState = CURRENT_STATE_NORMAL;
    }

    /** Stops and forgets the prepared source (listener: onReset). */
    public void reset() {
        stop();
        url = null;
        mCurrState = CURRENT_STATE_NORMAL;
        if (onJcvdListener != null) {
            onJcvdListener.onReset();
        }
    }

    /** Duration in ms of the current (or last prepared) video; 0 before any was prepared. */
    @Override
    public int getDuration() {
        if (isCurrentJcvd() && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            int duration = super.getDuration();
            if (duration > 0) {
                lastDuration = duration;
            }
        }
        return lastDuration;
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        mCurrState = state;
    }

    @Override
    public void onPrepared() {
        boolean preparing = currentState == CURRENT_STATE_PREPARING;
        super.onPrepared();
        if (!preparing) {
            return;
        }
        int duration = super.getDuration();
        if (duration > 0) {
            lastDuration = duration;
        }
        if (onJcvdListener != null) {
            onJcvdListener.onPrepared();
        }
    }

    /** The end of the video: tell the listener, then play it again from the start. */
    @Override
    public void onAutoCompletion() {
        if (onJcvdListener != null) {
            onJcvdListener.onCompletion();
        }
        if (!isCurrentJcvd()) {
            return;
        }
        try {
            JCMediaManager.instance().mediaPlayer.seekTo(0);
            JCMediaManager.instance().mediaPlayer.start();
        } catch (IllegalStateException e) {
            setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
            return;
        }
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        if (onJcvdListener != null) {
            onJcvdListener.onPrepared();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (onJcvdListener != null) {
            onJcvdListener.onError();
        }
    }
}
