// Stand-in for the camera preview/recorder view of com.joe.camera2recorddemo (CameraRecordView),
// which no package registry serves. It is a plain black View: there is no camera here, so no
// preview is drawn and startRecord() records nothing and answers false. It remembers the
// lifecycle state, the chosen lens and the chosen filter.
package com.joe.camera2recorddemo.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CameraRecordView extends View {

    private boolean resumed;
    private boolean destroyed;
    private boolean frontCamera;
    private int filter;

    public CameraRecordView(Context context) {
        this(context, null);
    }

    public CameraRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** No camera is available to this view. */
    public boolean hasCamera() {
        return false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Switches between the front and back lens (remembered only). */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    /** Would record into outputPath; without a camera nothing is recorded and false is returned. */
    public boolean startRecord(String outputPath) {
        return false;
    }

    public void stopRecord() {
    }

    public boolean isRecording() {
        return false;
    }
}
