/*
 * Turns touches on the voice button into a MediaRecorder session. DOWN starts recording to a new
 * .m4a file in a cache directory, MOVE updates the cancel flag, and UP or CANCEL ends the session.
 * A main-thread timer ends it as a success at the limit. The RecordListener hears start, cancel,
 * or success with the path and whole seconds. recorder is the shared state: finish returns early
 * when it is null, so ending again after the timer has fired does nothing.
 */
package com.rv.im.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * Press-and-hold recording for the voice button: recording runs while the finger is down, sliding
 * up past the button cancels, and it stops by itself after MAX_SECONDS.
 */
public class IMRecordController implements View.OnTouchListener {

    private static final int MAX_SECONDS = 60;

    private final Context context;
    /**
     * Built on the main looper so the timeout runs on the UI thread, like the touch callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;

    /**
     * Kept in a field so finish can remove exactly this callback.
     */
    private final Runnable maxReached = () -> finish(false);

    public IMRecordController(Context context) {
        // Keeps the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Cancel is armed once the finger is more than one button height above the top.
                // With a height of 120 px, y = −130 cancels. Sliding back down clears the flag
                // again.
                cancel = event.getY() < -v.getHeight();
                return true;
            case MotionEvent.ACTION_UP:
                // UP honours the last cancel flag, whereas a system CANCEL always discards the
                // take.
                finish(cancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(true);
                return true;
            default:
                return false;
        }
    }

    private void start() {
        cancel = false;
        // Uses the internal cache when getExternalCacheDir returns null.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Calling them out of order throws IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure it frees the recorder, deletes the partial file and reports a
            // cancel, with no start event.
            releaseRecorder();
            file.delete();
            if (listener != null) {
                listener.onRecordCancel();
            }
            return;
        }
        // Taken after start succeeds, so the reported length excludes setup time.
        startTime = System.currentTimeMillis();
        // After 60 s this runs finish(false), keeping the take as a success.
        handler.postDelayed(maxReached, MAX_SECONDS * 1000L);
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void finish(boolean cancelled) {
        // Removed first so a pending timer cannot end a later session.
        handler.removeCallbacks(maxReached);
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example after a
            // very short tap. That take is then discarded as a cancel.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        if (cancelled || !ok) {
            file.delete();
            if (listener != null) {
                listener.onRecordCancel();
            }
        } else if (listener != null) {
            // Reported in whole seconds, truncated: a 2.9 s take gives 2, and a take under 1 s
            // gives 0.
            listener.onRecordSuccess(file.getAbsolutePath(), (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
