/*
 * Moves the first non-header child and a private HeaderView together by one vertical offset,
 * always through applyOffset, which also sets the header's growth progress. onInterceptTouchEvent
 * takes a gesture only when it moves down past the touch slop, the child cannot scroll up and no
 * refresh runs. onTouchEvent then maps the finger distance to that offset. Releasing at or past
 * headerHeight enters the refreshing state, held open at headerHeight; otherwise the offset
 * animates back to 0. animateTo runs one animator at a time, and refreshing stays true until the
 * owner calls finishRefreshing, which also blocks new pulls meanwhile.
 */
package com.base.utils.ui.refresh.circle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one scrolling child (e.g. a RecyclerView). Pulling down while the
 * child is at its top moves the child down and grows a circle above it; letting go past the
 * header height starts the refresh: the circle spins and {@link OnCircleRefreshListener#refreshing()}
 * is called. {@link #finishRefreshing()} moves the child back and then calls
 * {@link OnCircleRefreshListener#completeRefresh()}.
 */
public class CircleRefreshLayout extends FrameLayout {

    /**
     * The offset follows half the finger distance: a 200 px pull moves the content 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Found lazily and cached, so a child added or replaced later is not picked up.
     */
    private View target;
    private final HeaderView header;
    /**
     * 64dp in pixels, which is the header's size, the release threshold and the offset held while
     * refreshing; at density 2 it is 128 px.
     */
    private final int headerHeight;
    /**
     * 120dp cap on the offset, 240 px at density 2.
     */
    private final int maxDrag;
    private final int touchSlop;
    private OnCircleRefreshListener listener;

    private boolean refreshing;
    private boolean dragging;
    /**
     * Start of the drag; moved to the point where the slop was crossed so the offset starts at 0
     * instead of jumping by the slop.
     */
    private float downY;
    /**
     * Current translation of content and header, shared by touch handling, layout and the
     * animator.
     */
    private float offset;
    private ValueAnimator animator;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (64 * density);
        maxDrag = (int) (120 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderView(context);
        // The header is a child like the content; onLayout then moves it above the top edge.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnCircleRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh animation: the content slides back, then completeRefresh() is called.
     * Does nothing when no refresh is running.
     */
    public void finishRefreshing() {
        // Guards completeRefresh so it only follows a running refresh.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setSpinning(false);
        // completeRefresh runs only if this close animation ends uncancelled; a later animateTo
        // cancels it and skips the callback.
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.completeRefresh();
                }
            }
        });
    }

    /**
     * Starts a refresh as if the user had pulled: the header opens and refreshing() is called.
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        startRefreshing();
    }

    private View getTarget() {
        if (target == null) {
            // The header is added in the constructor, so the first other child is the content.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placed just above the layout's top edge; translating it by offset slides it into view,
        // fully at offset headerHeight.
        header.layout(0, -headerHeight, getWidth(), 0);
        // Reapplies the translation after layout, which also resolves the target on first layout.
        applyOffset(offset);
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        // -1 asks whether the child can still scroll toward its top; if so, pulls belong to the
        // child.
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; upward drags never start a pull.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the remaining events away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the moves
                // coming.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // At density 2, a finger 300 px below downY gives 150, inside 0..240, so release
                // starts a refresh because 150 ≥ 128.
                float drag = (ev.getY() - downY) * DRAG_RATE;
                applyOffset(Math.max(0, Math.min(maxDrag, drag)));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight) {
                    startRefreshing();
                } else {
                    animateTo(0, null);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefreshing() {
        // Set before the listener call, so isRefreshing() is already true inside refreshing(); the
        // listener is called at once, not after the header opens.
        refreshing = true;
        header.setSpinning(true);
        animateTo(headerHeight, null);
        if (listener != null) {
            listener.refreshing();
        }
    }

    private void applyOffset(float value) {
        offset = value;
        View child = getTarget();
        if (child != null) {
            child.setTranslationY(value);
        }
        header.setTranslationY(value);
        // Grows from 0 to 1 up to the threshold and stays at 1 beyond it.
        header.setProgress(Math.min(1f, value / headerHeight));
    }

    /**
     * Animates from the current offset, so an interrupted animation continues from where it
     * stopped.
     */
    private void animateTo(float to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Per animator, since each call builds its own listener; cancel() also triggers
            // onAnimationEnd, and this flag suppresses the end action then.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops offset updates after detach, and clearing spinning ends the header's per-frame
        // redraw loop.
        if (animator != null) {
            animator.cancel();
        }
        header.setSpinning(false);
        super.onDetachedFromWindow();
    }

    public interface OnCircleRefreshListener {
        /**
         * The refresh started (the user let go past the header, or autoRefresh()).
         */
        void refreshing();

        /**
         * finishRefreshing() has closed the header.
         */
        void completeRefresh();
    }

    /**
     * The header above the content: a circle that grows while pulling and an arc that spins
     * while refreshing.
     */
    private static class HeaderView extends View {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arcRect = new RectF();
        private float progress;
        private boolean spinning;
        private float angle;

        HeaderView(Context context) {
            super(context);
            circlePaint.setColor(Color.parseColor("#3F51B5"));
            arcPaint.setColor(Color.WHITE);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    context.getResources().getDisplayMetrics()));
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        void setSpinning(boolean spinning) {
            this.spinning = spinning;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Height times 0.3 times progress, forced to full size while spinning: with a 128 px
            // header, progress 0.5 gives 19.2 px and spinning 38.4 px.
            float radius = getHeight() * 0.3f * Math.max(progress, spinning ? 1f : 0f);
            // At offset 0 and not spinning nothing is drawn.
            if (radius <= 0) {
                return;
            }
            canvas.drawCircle(cx, cy, radius, circlePaint);
            float inner = radius * 0.6f;
            arcRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
            // While pulling, the arc grows with progress to 300° at the threshold; while spinning
            // it is a fixed 270° arc.
            canvas.drawArc(arcRect, angle, spinning ? 270 : 300 * progress, false, arcPaint);
            if (spinning) {
                // Each frame advances the arc by 8°, kept in 0..360, and schedules the next frame
                // until setSpinning(false).
                angle = (angle + 8) % 360;
                postInvalidateOnAnimation();
            }
        }
    }
}
