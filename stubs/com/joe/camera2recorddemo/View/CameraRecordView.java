// Stand-in for the camera preview/recorder view of com.joe.camera2recorddemo (CameraRecordView),
// which no package registry serves. It is a plain black View: there is no camera here, so no
// preview is drawn, and a recording holds no picture or sound: stopRecord() writes an MP4 file
// with only its movie header, which gives the recording's length. It remembers the lifecycle
// state, the chosen lens and the chosen filter.
package com.joe.camera2recorddemo.View;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CameraRecordView extends View {

    private boolean resumed;
    private boolean destroyed;
    private boolean frontCamera;
    private int filter;
    private File recording;
    private long recordStart;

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

    /** Starts a recording into outputPath (its folder is made); false when it cannot be written. */
    public boolean startRecord(String outputPath) {
        File out = new File(outputPath);
        File dir = out.getAbsoluteFile().getParentFile();
        if (recording != null || dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        recording = out;
        recordStart = SystemClock.elapsedRealtime();
        return true;
    }

    /** Ends the recording: writes the file (ftyp, then moov with an mvhd of the length in ms). */
    public void stopRecord() {
        if (recording == null) {
            return;
        }
        long ms = SystemClock.elapsedRealtime() - recordStart;
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt((int) ms).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(1);
        try (FileOutputStream os = new FileOutputStream(recording)) {
            os.write(b.array());
        } catch (IOException e) {
            recording.delete();
        }
        recording = null;
    }

    public boolean isRecording() {
        return recording != null;
    }
}
