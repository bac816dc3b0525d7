/*
 * Single-column picker drawn directly on a canvas, whose position is initPosition plus
 * totalScrollY. The current index is initPosition plus the scroll rounded to whole rows, wrapped
 * when cyclic or clamped otherwise. Dragging changes the scroll directly, and a fling runs a timer
 * task on a shared background executor. The main-thread handler turns MSG_INVALIDATE into a redraw
 * and MSG_SETTLE into a snap. A snap animates to the nearest row and reports the index only if it
 * finishes without being cancelled.
 */
package com.rv.plugin.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rv.plugin.calendar.adapter.WheelAdapter;
import com.rv.plugin.calendar.listener.LoopViewGestureListener;
import com.rv.plugin.calendar.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Single-column wheel picker. The selected item sits in the middle row between two lines;
 * {@link #totalScrollY} is the scroll offset in pixels from {@link #initPosition}. Dragging
 * scrolls, a fling runs {@link InertiaTimerTask} steps, and the wheel then settles on the nearest
 * item and reports it to the listener.
 */
public class WheelView3 extends View {
    /**
     * Message codes the handler understands: the first redraws and the second snaps to the nearest
     * row.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SETTLE = 2000;
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Bound to the main looper, so whatever thread sends these messages, the redraw and the snap
     * run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            }
        }
    };

    /**
     * Pixels scrolled away from initPosition; positive values move toward later items, since
     * dragging the finger up increases the value.
     */
    int totalScrollY;
    int initPosition;
    boolean isLoop = true;
    /**
     * Row height, twice the text size in pixels; every conversion between scroll and index divides
     * by it.
     */
    float itemHeight;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final GestureDetector gestureDetector;
    /**
     * A single thread shared by every wheel instance, so the fling steps of all wheels run on that
     * one thread.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * The pending fling, or null; while it is set, lifting the finger does not start a snap.
     */
    private ScheduledFuture<?> future;
    private ValueAnimator settleAnimator;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public WheelView3(Context context) {
        this(context, null);
    }

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        setTextSize(18F);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter resets the wheel to the first item and drops any running fling or snap.
        setCurrentItem(0);
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // Each row is twice the text height, so five rows make the view ten text sizes tall; for
        // example, 18sp at scaled density 2 gives 36px text, 72px rows and a 360px view.
        itemHeight = px * 2F;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // The fling and the snap are cancelled first so that neither can overwrite the new
        // position. Resetting the scroll to 0 centres the item, and the listener is not notified.
        cancelFuture();
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        // Rounds the scroll to whole rows; for example, with rows of 72, initPosition 3 and scroll
        // 100, it gives 3 + round(1.39) = 4, which indexAt then wraps or clamps.
        return indexAt(initPosition + Math.round(totalScrollY / itemHeight));
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Starts a fling with the given vertical speed (pixels per second).
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        // Runs the task every 5 ms with no initial delay until it is cancelled.
        future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) may interrupt a step in progress; clearing the field makes later checks
            // treat the wheel as not flinging.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Cyclic mode wraps with a double modulo so that negative positions land in range: with count
     * 10, position -3 gives (-3 % 10 + 10) % 10 = 7. Otherwise the position is clamped to
     * 0..count-1, and an empty adapter gives 0.
     */
    private int indexAt(int position) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (isLoop) {
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    /**
     * In non-cyclic mode only, limits the scroll so the centre row stays between the first and
     * last items; for example, initPosition 2 with 5 items and rows of 72 allows -144 to 144.
     */
    private void clampScroll() {
        if (isLoop || getItemsCount() == 0) {
            return;
        }
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
    }

    private void settle() {
        clampScroll();
        // The nearest whole-row offset; with rows of 72 and scroll 100, round(1.39) = 1 row, so
        // the target is 72. Clamping first keeps the target inside the list in non-cyclic mode.
        int target = Math.round(Math.round(totalScrollY / itemHeight) * itemHeight);
        // A running snap is cancelled before it is replaced, and its cancelled flag stops it from
        // reporting.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofInt(totalScrollY, target).setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Kept per animation because onAnimationEnd still runs after a cancel, and without
            // this flag a cancelled snap would report a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports only after an uncancelled snap, and only when the adapter has items.
                if (!cancelled && onItemSelectedListener != null && getItemsCount() > 0) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at five rows whatever the parent allows, and the width takes the
        // spec size as given.
        setMeasuredDimension(width, (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled stop here, so the switch below never sees them.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap, so the finger takes over from the current
                // offset.
                cancelFuture();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getRawY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up by 30px adds 30 to the scroll, moving the wheel toward
                // later items.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                clampScroll();
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, snaps to the nearest row unless a fling
                // future is still set.
                if (future == null) {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        // Splits the scroll into whole rows and a remainder: scroll 100 with rows of 72 gives
        // steps 1 and offset 28, so row initPosition+1 is drawn 28px above the centre. The int
        // cast truncates toward zero, so -100 gives steps -1 and offset -28.
        int steps = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        int base = initPosition + steps;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // This shift puts the vertical middle of the text on y instead of its baseline.
        float textShift = -(fm.ascent + fm.descent) / 2F;
        // One extra row on each side (k from -3 to 3) draws items that are sliding in at the
        // edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int position = base + k;
            // Non-cyclic lists leave blank rows past either end instead of wrapping.
            if (!isLoop && (position < 0 || position >= count)) {
                continue;
            }
            Object item = adapter.getItem(indexAt(position));
            float y = centerY + k * itemHeight - offset;
            // Only the row within half a row of the centre is drawn with the dark centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2F ? centerPaint : outerPaint;
            canvas.drawText(item == null ? "" : item.toString(), centerX, y + textShift, paint);
        }
        // These lines border the selected row, half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2F, getWidth(), centerY - itemHeight / 2F, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2F, getWidth(), centerY + itemHeight / 2F, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the background fling so it does not keep running after the view leaves the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
