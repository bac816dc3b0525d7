/*
 * Draws a grey ring with a rounded coloured arc for progress, starting at the top, and writes the
 * percentage in the centre. Sizes are scaled from dp and sp by the display density, with 64dp as
 * the preferred size. setProgress clamps values into 0..max, and setMax ignores non-positive
 * values, so max stays above zero for the divisions in getProgressText and onDraw.
 */
package com.rv.component.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar with the percentage written in its centre (upload / download progress).
 * Progress runs from 0 to max (100 by default) and is kept inside that range.
 */
public class CircleNumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Ring thickness in pixels (4dp) for both the track and the arc, also used to inset the ring
     * from the edges.
     */
    private final float stroke;

    public CircleNumberProgressBar(Context context) {
        this(context, null);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        stroke = 4 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Non-positive values are ignored, and the current progress is clamped again to the new
        // max.
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max, so 150 with max 100 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * The text in the centre, e.g. "45%".
     */
    public String getProgressText() {
        // Integer division rounds down: progress 45 with max 200 gives 4500 / 200 = 22, shown as
        // "22%".
        return (progress * 100 / max) + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 64dp in both directions, but resolveSize lets an exact or smaller parent limit
        // win.
        int wanted = (int) (64 * getResources().getDisplayMetrics().density);
        int w = resolveSize(wanted, widthMeasureSpec);
        int h = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the smaller side of the padded area, so a wide view still draws a circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is drawn centred on its path, so insetting the radius by the full stroke width
        // leaves half a stroke of margin: 128px at density 2 gives size 128, stroke 8 and r = 56.
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(oval, trackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; 45 of 100 sweeps 162 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the text vertically on cy.
        canvas.drawText(getProgressText(), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
