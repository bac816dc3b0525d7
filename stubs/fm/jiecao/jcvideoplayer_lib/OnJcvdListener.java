// Stand-in for the JieCao video player fork's fm.jiecao.jcvideoplayer_lib.OnJcvdListener (not in the
// served jiecaovideoplayer 5.5.4). Written from this app's callers; not the fork's own code.
package fm.jiecao.jcvideoplayer_lib;

/** Playback events of a player, called on the main thread. */
public interface OnJcvdListener {

    /** Playback (re)starts: after preparing, on resuming from pause and on each loop. */
    void onPrepared();

    /** The video reached its end. */
    void onCompletion();

    void onPause();

    void onError();

    void onReset();
}
