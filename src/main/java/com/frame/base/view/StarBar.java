package com.frame.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars showing a mark from 0 to the star count (5 by default), e.g. 4.5 fills four and a
 * half stars. Read-only unless an {@link OnStarChangeListener} is set: then touching or dragging
 * over the stars sets the mark (whole stars only with setIntegerMark(true), otherwise to one
 * decimal) and reports it.
 */
public class StarBar extends View {

    private int starCount = 5;
    private float starSize;
    private float starDistance;
    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starDistance = 4 * density;
        fillPaint.setColor(Color.parseColor("#FFB74B"));
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    /**
     * With true, touches give whole stars (a touch on the third star gives 3).
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * Shows mark, kept between 0 and the star count (rounded up to a whole star with
     * setIntegerMark(true), else to one decimal). Does not call the listener.
     */
    public void setStarMark(float mark) {
        starMark = normalize(mark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = Math.max(1, starCount);
        starMark = normalize(starMark);
        requestLayout();
        invalidate();
    }

    /**
     * Star size and gap in pixels.
     */
    public void setStarSize(float sizePx, float distancePx) {
        starSize = sizePx;
        starDistance = distancePx;
        requestLayout();
        invalidate();
    }

    private float normalize(float mark) {
        float m = Math.max(0f, Math.min(starCount, mark));
        if (integerMark) {
            return (float) Math.ceil(m);
        }
        return Math.round(m * 10f) / 10f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (starSize * starCount + starDistance * (starCount - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            buildStar(left, top, starSize);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float x = event.getX() - getPaddingLeft();
                float unit = starSize + starDistance;
                int index = (int) (x / unit);
                float within = Math.min(1f, Math.max(0f, (x - index * unit) / starSize));
                float mark = normalize(index + within);
                if (integerMark && mark < 1f && x >= 0) {
                    mark = 1f;
                }
                if (mark != starMark || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    starMark = mark;
                    invalidate();
                    onStarChangeListener.onStarChange(starMark);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
