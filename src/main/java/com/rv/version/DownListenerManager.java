/*
 * Process-wide singleton that records whether a download is running and its last percent, and
 * forwards each event to every registered listener. DownloadAppUtils drives the notify methods.
 * Dialogs register while shown, and isDown with getProgress lets a screen opened mid-download show
 * the current state.
 */
package com.rv.version;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the APK download (running, percent done) and the screens following it. Notify
 * methods are called on the main thread.
 */
public class DownListenerManager {

    public interface DownListener {
        void pending();

        void paused();

        void progress(int progress);

        void completed();

        void error();
    }

    private static final DownListenerManager INSTANCE = new DownListenerManager();

    /**
     * Copy-on-write lets a listener remove itself inside a callback, as the dialog does on
     * completed, without breaking the loop over the listeners.
     */
    private final List<DownListener> listeners = new CopyOnWriteArrayList<>();
    private boolean down;
    private int progress;

    public static DownListenerManager getInstance() {
        return INSTANCE;
    }

    public void addDownListener(DownListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownListener(DownListener listener) {
        listeners.remove(listener);
    }

    public boolean isDown() {
        return down;
    }

    public int getProgress() {
        return progress;
    }

    public void notifyPendChange() {
        down = true;
        progress = 0;
        for (DownListener l : listeners) {
            l.pending();
        }
    }

    public void notifyProgressChange(int percent) {
        down = true;
        progress = percent;
        for (DownListener l : listeners) {
            l.progress(percent);
        }
    }

    public void notifyCompleted() {
        // Completion sets the progress to 100, while notifyError keeps the last percent.
        down = false;
        progress = 100;
        for (DownListener l : listeners) {
            l.completed();
        }
    }

    public void notifyError() {
        down = false;
        for (DownListener l : listeners) {
            l.error();
        }
    }
}
