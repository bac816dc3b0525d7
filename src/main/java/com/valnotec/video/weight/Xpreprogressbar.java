package com.valnotec.video.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A thin playback bar for the preview: it runs by itself along with the video.
 */
public class Xpreprogressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public Xpreprogressbar(Context context) {
        this(context, null);
    }

    public Xpreprogressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs on from where it stopped to the end of a video of duration ms. */
    public void play(long duration) {
        play((long) (fraction * duration), duration);
    }

    /** Runs from position start to the end of a video of duration ms. */
    public void play(long start, long duration) {
        cancelProgressTimer();
        if (duration <= 0) {
            return;
        }
        float from = Math.min(1f, Math.max(0f, start / (float) duration));
        animator = ValueAnimator.ofFloat(from, 1f);
        animator.setDuration(Math.max(0, duration - start));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops where it is. */
    public void cancelProgressTimer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Stops and goes back to the start. */
    public void clear() {
        cancelProgressTimer();
        fraction = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelProgressTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#4DFFFFFF"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
