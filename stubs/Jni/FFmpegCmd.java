// Stand-in for the EpMedia ffmpeg bridge (Jni.FFmpegCmd), whose native library no package
// registry serves and which cannot run here. exec() reads the command line and does it only when
// it is a plain stream copy of one input (e.g. "ffmpeg -y -i in.mp4 -c copy out.mp4", or
// -vcodec copy -acodec copy): the input file is copied to the output path, then onProgress(1)
// and onSuccess. Any other command (filters, re-encoding, several inputs) needs ffmpeg and
// reports onFailure. Listeners are called on a background thread, as the real bridge does.
package Jni;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    private static final String TAG = "FFmpegCmd";

    /** Work done off the main thread; true means success. */
    public interface Job {
        boolean run();
    }

    private FFmpegCmd() {
    }

    /** duration (ms) of the input is used by ffmpeg only to scale progress. */
    public static void exec(final String cmd, long duration, OnEditorListener listener) {
        runAsync(listener, new Job() {
            @Override
            public boolean run() {
                String[] inOut = parseStreamCopy(cmd);
                if (inOut == null) {
                    Log.w(TAG, "ffmpeg is not available; cannot run: " + cmd);
                    return false;
                }
                return copyFile(inOut[0], inOut[1]);
            }
        });
    }

    /** Runs job on a new thread and reports its outcome to listener (which may be null). */
    public static void runAsync(final OnEditorListener listener, final Job job) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = job.run();
                } catch (RuntimeException e) {
                    Log.w(TAG, "edit failed", e);
                    ok = false;
                }
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onProgress(1f);
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "FFmpegCmd");
        thread.start();
    }

    /**
     * For a command that only copies the streams of a single input into an output, returns
     * {input, output}; otherwise null.
     */
    static String[] parseStreamCopy(String cmd) {
        if (cmd == null) {
            return null;
        }
        List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split("\\s+")));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) {
            args.remove(0);
        }
        if (args.size() < 3) {
            return null;
        }
        String output = args.remove(args.size() - 1);
        if (output.startsWith("-")) {
            return null;
        }
        String input = null;
        boolean copies = false;
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.equals("-y")) {
                continue;
            }
            if (i + 1 >= args.size()) {
                return null;
            }
            String value = args.get(++i);
            if (arg.equals("-i")) {
                if (input != null) {
                    return null; // more than one input: a merge or mix
                }
                input = value;
            } else if (arg.equals("-c") || arg.equals("-codec") || arg.equals("-c:v") || arg.equals("-c:a")
                    || arg.equals("-vcodec") || arg.equals("-acodec")) {
                if (!value.equals("copy")) {
                    return null; // re-encoding
                }
                copies = true;
            } else {
                return null; // filters, bitrates, seeking, ...
            }
        }
        if (input == null || !copies) {
            return null;
        }
        return new String[]{input, output};
    }

    /** Copies in to out (creating out's folder); false when in is missing or the copy fails. */
    public static boolean copyFile(String in, String out) {
        if (in == null || out == null) {
            return false;
        }
        File src = new File(in);
        File dst = new File(out);
        if (!src.isFile()) {
            return false;
        }
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return true;
        }
        File parent = dst.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
            int n;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy failed: " + in + " -> " + out, e);
            dst.delete();
            return false;
        }
    }
}
