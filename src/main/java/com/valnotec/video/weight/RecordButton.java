/*
 * Draws a round record control whose only state is the recording flag; setRecording stores it and
 * redraws, and onDraw picks the inner shape from it.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a white ring around a red dot, the dot turning into a rounded square while
 * recording.
 */
public class RecordButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean recording;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // All sizes scale with the smaller half-side, so the button stays round in a non-square
        // view. The ring is 12% of the radius and is drawn at the radius minus half the stroke, so
        // its outer edge just touches the bounds: at 100x100 the radius is 50, the ring 6, and the
        // circle at 47 spans 44 to 50.
        float radius = Math.min(cx, cy);
        float ring = radius * 0.12f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFF4444"));
        if (recording) {
            // The recording square is 0.8 radius wide with corners a quarter of its half-side,
            // e.g. 40 wide with 5-pixel corners at radius 50; the idle dot has radius 0.75, i.e.
            // 37.5.
            float half = radius * 0.4f;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(rect, half / 4, half / 4, paint);
        } else {
            canvas.drawCircle(cx, cy, radius * 0.75f, paint);
        }
    }
}
