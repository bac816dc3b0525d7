/*
 * Draws recorded clip lengths as bars along a track scaled to max milliseconds. addSegment closes
 * the live clip into the list and zeroes its length, and removeLastSegment drops the newest
 * finished clip. getTotal adds the finished clips to the live one.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress: the finished clips (with a gap between them) and the clip being recorded,
 * out of {@link #setMax(long) max} milliseconds.
 */
public class Xrecprogressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> segments = new ArrayList<>();
    /**
     * Length of the whole track in milliseconds until setMax is called.
     */
    private long max = 25000;
    private long current;

    public Xrecprogressbar(Context context) {
        this(context, null);
    }

    public Xrecprogressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    /** Length of the clip being recorded. */
    public void setProgress(long current) {
        this.current = current;
        invalidate();
    }

    /** The current clip is finished with this length. */
    public void addSegment(long length) {
        segments.add(length);
        current = 0;
        invalidate();
    }

    public void removeLastSegment() {
        if (!segments.isEmpty()) {
            // Only the finished list changes; the live clip length is kept.
            segments.remove(segments.size() - 1);
            invalidate();
        }
    }

    /** Recorded milliseconds, current clip included. */
    public long getTotal() {
        long total = current;
        for (long length : segments) {
            total += length;
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRect(0, 0, w, h, paint);
        float x = 0;
        paint.setColor(Color.parseColor("#FFFFB74B"));
        for (long length : segments) {
            // Each clip takes w * length / max pixels and is drawn 2 pixels short to leave a gap.
            // For w 500 and max 25000, a 5000 ms clip spans 0 to 98 and the next starts at 100.
            // Math.max stops a clip under 2 pixels from drawing backwards.
            float end = x + w * length / (float) max;
            canvas.drawRect(x, 0, Math.max(x, end - 2), h, paint);
            x = end;
        }
        // The live clip is cut off at the right edge.
        canvas.drawRect(x, 0, Math.min(w, x + w * current / (float) max), h, paint);
    }
}
