// Stand-in for the EpMedia video editor (VideoHandle.EpEditor), whose native ffmpeg library no
// package registry serves and which cannot run here. Each call works on a background thread and
// answers through its OnEditorListener from there, as the real editor does. Only operations that
// leave the file unchanged can be done without ffmpeg: they copy the input to the output path
// (which then is a real file) and report onProgress(1) and onSuccess. Every other operation
// reports onFailure, so the app takes its own fallback path.
package VideoHandle;

import android.text.TextUtils;

import Jni.FFmpegCmd;

public class EpEditor {

    /** Which streams changePTS retimes. */
    public enum PTS {
        VIDEO,
        AUDIO,
        ALL
    }

    private EpEditor() {
    }

    /** Runs an ffmpeg command line; see FFmpegCmd.exec for what can be done. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        FFmpegCmd.exec(cmd, duration, listener);
    }

    /**
     * Changes playback speed by factor times. Only factor 1 (no change) can be done: the input is
     * copied to output. Other factors report onFailure.
     */
    public static void changePTS(final String videoin, final String out, final float times, PTS pts,
                                 final OnEditorListener listener) {
        FFmpegCmd.runAsync(listener, new FFmpegCmd.Job() {
            @Override
            public boolean run() {
                return times == 1f && FFmpegCmd.copyFile(videoin, out);
            }
        });
    }

    /**
     * Mixes background music audioin into videoin at the given volumes. Mixing needs ffmpeg, so
     * only the pass-through case works: no music and the video's own volume kept at 1 copies the
     * video to output. Otherwise onFailure.
     */
    public static void music(final String videoin, final String audioin, final String output,
                             final float videoVolume, float audioVolume, final OnEditorListener listener) {
        FFmpegCmd.runAsync(listener, new FFmpegCmd.Job() {
            @Override
            public boolean run() {
                return TextUtils.isEmpty(audioin) && videoVolume == 1f
                        && FFmpegCmd.copyFile(videoin, output);
            }
        });
    }
}
