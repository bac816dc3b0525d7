// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how much of it has been written, at most every 100 ms and once at
 * the end. Reports come on the writing (OkHttp) thread; each is a fresh {@link Progress}.
 */
public class ProgressRequestBody extends RequestBody {

    /** Receives the progress reports. */
    public interface UploadListener {
        void onProgress(Progress progress);
    }

    private static final long INTERVAL_MS = 100;

    private final RequestBody delegate;
    private final UploadListener listener;

    public ProgressRequestBody(RequestBody delegate, UploadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /** The wrapped body (written without progress reports, e.g. for logging). */
    public RequestBody getDelegate() {
        return delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        CountingSink counting = new CountingSink(sink, total);
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
        counting.report(true);
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private long written;
        private long lastReportMs;
        private long lastReportBytes;
        private boolean finished;

        CountingSink(Sink sink, long total) {
            super(sink);
            this.total = total;
            this.lastReportMs = System.currentTimeMillis();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            report(false);
        }

        void report(boolean end) {
            if (listener == null || finished) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean done = end || (total > 0 && written >= total);
            if (!done && now - lastReportMs < INTERVAL_MS) {
                return;
            }
            Progress progress = new Progress();
            progress.currentSize = written;
            progress.totalSize = total;
            progress.fraction = total > 0 ? Math.min(1f, written * 1f / total) : (done ? 1f : 0f);
            long elapsed = Math.max(1, now - lastReportMs);
            progress.speed = (written - lastReportBytes) * 1000 / elapsed;
            lastReportMs = now;
            lastReportBytes = written;
            finished = done;
            listener.onProgress(progress);
        }
    }
}
