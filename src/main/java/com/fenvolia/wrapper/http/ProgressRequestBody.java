package com.fenvolia.wrapper.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that sends a file and reports how much of it has been written, as a whole
 * percentage from 0 to 100, on the main thread. A value is reported only when it changes, and
 * 100 is always reported once the whole file is written.
 */
public class ProgressRequestBody extends RequestBody {

    /** Receives the upload progress on the main thread. */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    private final File file;
    private final String contentType;
    private final UploadCallbacks callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks callbacks) {
        this.file = file;
        this.contentType = contentType;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return contentType == null ? null : MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream in = new FileInputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                int percent = total > 0 ? (int) (written * 100 / total) : 100;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    report(percent);
                }
            }
            sink.flush();
        } finally {
            in.close();
        }
        report(100);
    }

    private void report(final int percent) {
        if (callbacks == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onProgressUpdate(percent);
            }
        });
    }
}
