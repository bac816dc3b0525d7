/*
 * Draws five labelled cells and turns a finger lift into a step index. Each LABELS index is the
 * value reported, and the highlighted cell follows selected. busy, set from outside, makes touches
 * do nothing.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Speed picker with five steps (0.5x to 1.5x, value 0 to 4, 1x = 2 at start). A tap on another
 * step reports its value, unless the bar is busy ({@link #setBusy(boolean)} true) with an edit.
 */
public class Xspeedbar extends View {

    public interface OnChangeListener {
        void change(int value);
    }

    /**
     * Order matters: the array index is both the reported value and the cell position from the
     * left.
     */
    private static final String[] LABELS = {"极慢", "慢", "标准", "快", "极快"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnChangeListener listener;
    private int selected = 2;
    private boolean busy;

    public Xspeedbar(Context context) {
        this(context, null);
    }

    public Xspeedbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** true while an edit runs: taps are ignored until it is set back to false. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are always consumed, even when ignored, so the gesture does not pass to views
        // below; a zero width would give no cells.
        if (busy || getWidth() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The step is the lift position divided by the cell width, clamped to 0..4. For width
            // 500, a lift at x 230 falls in cell 2.3, so step 2; a lift past either edge gives 0
            // or 4. Tapping the selected step again reports nothing.
            int step = (int) (event.getX() / (getWidth() / (float) LABELS.length));
            step = Math.max(0, Math.min(LABELS.length - 1, step));
            if (step != selected) {
                selected = step;
                invalidate();
                if (listener != null) {
                    listener.change(step);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LABELS.length;
        // Centers the text vertically: ascent is negative, so the baseline sits half the glyph
        // height below the middle.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LABELS.length; i++) {
            if (i == selected) {
                paint.setColor(Color.WHITE);
                // The selected cell gets a white rounded box inset 4 pixels, with its label drawn
                // in black.
                rect.set(i * cell + 4, 4, (i + 1) * cell - 4, getHeight() - 4);
                canvas.drawRoundRect(rect, 8, 8, paint);
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(LABELS[i], i * cell + cell / 2, baseline, paint);
        }
    }
}
