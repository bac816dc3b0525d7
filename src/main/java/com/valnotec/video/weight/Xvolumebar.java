/*
 * Maps finger position along a horizontal track to a value from 0 to 100 and draws the track, its
 * filled part and the thumb. value follows every touch event for drawing, while reported holds the
 * last value passed to the listener. A lift that ends at the last reported value therefore stays
 * silent.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Volume slider, 0 to 100 (50 = unchanged at start). The value is reported when the finger is
 * lifted, unless the bar is busy ({@link #setBusy(boolean)} true) with an edit.
 */
public class Xvolumebar extends View {

    public interface OnChangeListener {
        void change(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener listener;
    private int value = 50;
    private int reported = 50;
    private boolean busy;

    public Xvolumebar(Context context) {
        this(context, null);
    }

    public Xvolumebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** true while an edit runs: touches are ignored until it is set back to false. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb radius is half the height, so a view no wider than it is tall leaves no track,
        // and its touches are swallowed.
        if (busy || getWidth() <= getHeight()) {
            return true;
        }
        float radius = getHeight() / 2f;
        float x = Math.max(radius, Math.min(getWidth() - radius, event.getX()));
        // The finger is clamped to the track between the thumb radii and scaled. For a 300x40
        // view, the radius is 20 and the track 260, so x 150 gives round(130*100/260) = 50, and x
        // 10 clamps to 0.
        value = Math.round((x - radius) * 100 / (getWidth() - 2 * radius));
        invalidate();
        int action = event.getAction();
        // Moves only redraw; the listener hears once per gesture, on up or cancel, and only for a
        // changed value.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && value != reported) {
            reported = value;
            if (listener != null) {
                listener.change(value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float track = getWidth() - 2 * radius;
        float cy = getHeight() / 2f;
        float thumb = radius + track * value / 100f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
        paint.setColor(Color.parseColor("#FFFFB74B"));
        canvas.drawLine(radius, cy, thumb, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumb, cy, radius * 0.8f, paint);
    }
}
