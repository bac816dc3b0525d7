// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.model;

/**
 * A snapshot of an upload's progress, handed to {@code Callback.uploadProgress} on the main thread.
 * Each report is a new object, so a caller may keep it.
 */
public class Progress {

    /** Bytes written so far. */
    public long currentSize;
    /** Total bytes of the body, or -1 when unknown. */
    public long totalSize;
    /** currentSize / totalSize, from 0 to 1; 0 while the total is unknown. */
    public float fraction;
    /** Bytes per second since the previous report. */
    public long speed;

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize
                + ", totalSize=" + totalSize
                + ", fraction=" + fraction
                + ", speed=" + speed + '}';
    }
}
