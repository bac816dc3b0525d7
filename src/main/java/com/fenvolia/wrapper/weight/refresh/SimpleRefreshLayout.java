/*
 * All movement goes through one offset in pixels: applyOffset shifts every content child down by
 * it and places the header so that its bottom edge follows the content's top. A gesture is taken
 * over in one of two ways. onInterceptTouchEvent takes it once the finger moves down past the
 * touch slop over content that cannot scroll up. onTouchEvent takes it when no child took the
 * touch. onTouchEvent then turns finger travel into offset, and finishDrag decides between
 * refreshing and springing back. animateTo drives every slide with a single animator, and no new
 * pull may begin while it runs or while a refresh is on.
 */
package com.fenvolia.wrapper.weight.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. It holds the content declared in the layout (a list, a scroll view,
 * a web view ...) and a {@link SimpleRefreshView} header given through {@link #setHeaderView}.
 * <p>
 * Pulling down while the content under the finger is at its top moves the content down and shows
 * the header. Letting go after pulling at least the header's height keeps the header in view and
 * calls {@link OnSimpleRefreshListener#onRefresh()}; the caller ends the refresh with
 * {@link #onRefreshComplete()}, which slides the header away again. A shorter pull just springs
 * back.
 */
public class SimpleRefreshLayout extends FrameLayout {

    /** Receives the start of a refresh made by pulling the layout down. */
    public interface OnSimpleRefreshListener {
        void onRefresh();
    }

    /**
     * Finger travel is halved: pulling 200 px moves the content 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private SimpleRefreshView headerView;
    private OnSimpleRefreshListener listener;
    private boolean pullDownEnable = true;
    /**
     * True from a released pull past the trigger until onRefreshComplete; while true no new pull
     * starts.
     */
    private boolean refreshing;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Y where the drag counted as started; offsets are measured from here so the content does not
     * jump by the slop already travelled.
     */
    private float dragStartY;
    private boolean dragging;
    /**
     * Current shift of the content in pixels: 0 at rest and the trigger distance while refreshing.
     */
    private int offset;
    private ValueAnimator animator;

    public SimpleRefreshLayout(Context context) {
        this(context, null);
    }

    public SimpleRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the header shown above the content while pulling; replaces an earlier header. */
    public void setHeaderView(SimpleRefreshView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // Index 0 puts the header under the content in drawing order, and the scroll check
            // below skips it.
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header may not be measured yet, which leaves it placed by the offset alone;
            // onLayout applies the offset again once sizes are known.
            applyOffset(offset);
        }
    }

    public SimpleRefreshView getHeaderView() {
        return headerView;
    }

    public void setOnSimpleRefreshListener(OnSimpleRefreshListener listener) {
        this.listener = listener;
    }

    /** Switches pulling down on or off; a refresh that is already running is not affected. */
    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
        if (!enable && dragging) {
            dragging = false;
            animateTo(refreshing ? getTriggerDistance() : 0, null);
        }
    }

    public boolean isPullDownEnable() {
        return pullDownEnable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the header slides out and the content goes back to its place. */
    public void onRefreshComplete() {
        // Cleared before the slide so its end listener resets the header.
        refreshing = false;
        dragging = false;
        animateTo(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation still reports its end, so the header is reset only if no
                // new refresh began meanwhile.
                if (!refreshing && headerView != null) {
                    headerView.onReset();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change the header's measured height, so its translation is recomputed from
        // the kept offset.
        applyOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The pull must be mainly downward and beyond the slop, and the scroll check uses
                // the down point, where the finger first landed on the content.
                if (!dragging && dy > touchSlop && dy > Math.abs(dx) && !canContentScrollUp(ev.getX(), downY)) {
                    dragging = true;
                    dragStartY = ev.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it as long as a pull is possible.
                downX = ev.getX();
                downY = ev.getY();
                dragStartY = ev.getY();
                dragging = canPull() && !canContentScrollUp(downX, downY);
                return dragging || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                float pulled = (ev.getY() - dragStartY) * DRAG_RATE;
                // The offset is clamped to between 0 and three trigger distances, e.g. a 150 px
                // header lets the content move at most 450 px.
                int max = getTriggerDistance() * 3;
                moveTo((int) Math.max(0, Math.min(pulled, max)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                // Only a lift of the finger can start a refresh; a cancel always springs back.
                finishDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return dragging || super.onTouchEvent(ev);
        }
    }

    private void finishDrag(boolean released) {
        int trigger = getTriggerDistance();
        // Needs the header, since the refresh shows it at the trigger distance; e.g. with trigger
        // 150, an offset of 149 springs back and 150 refreshes.
        if (released && offset >= trigger && headerView != null) {
            refreshing = true;
            headerView.onRefreshing();
            animateTo(trigger, null);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            animateTo(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!refreshing && headerView != null) {
                        headerView.onReset();
                    }
                }
            });
        }
    }

    /**
     * Refuses while a slide runs, so a new drag never fights the animator for the offset.
     */
    private boolean canPull() {
        return isEnabled() && pullDownEnable && !refreshing && headerView != null
                && (animator == null || !animator.isRunning());
    }

    private void moveTo(int newOffset) {
        applyOffset(newOffset);
        if (headerView != null) {
            headerView.onPull(newOffset, getTriggerDistance());
        }
    }

    private void applyOffset(int newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // A header of height h sits at offset - h, so its bottom edge meets the content's
                // top; at offset 0 it is fully hidden above.
                child.setTranslationY(newOffset - child.getMeasuredHeight());
            } else {
                child.setTranslationY(newOffset);
            }
        }
    }

    private void animateTo(int target, @Nullable Animator.AnimatorListener endListener) {
        if (animator != null) {
            // Cancelling also fires the old animation's end listener before the new slide starts.
            animator.cancel();
        }
        // No slide is needed, but the end listener still runs at once, with null as its animation,
        // so resets are not skipped.
        if (offset == target) {
            if (endListener != null) {
                endListener.onAnimationEnd(null);
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    /** How far the content must be pulled to start a refresh: the header's height. */
    private int getTriggerDistance() {
        int height = headerView == null ? 0 : headerView.getMeasuredHeight();
        if (height <= 0) {
            // Before the header is measured its height reads 0, so 60 dp is used as the trigger.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics());
        }
        return height;
    }

    /**
     * Whether the content under the point (in this layout's coordinates) can still scroll
     * towards its top, looking through nested views: a list inside a linear layout counts.
     */
    private boolean canContentScrollUp(float x, float y) {
        // Goes from the last child, the one drawn on top; direct children are tested without
        // checking that the point lies in them, and the bounds test applies from the next level
        // down.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() != VISIBLE) {
                continue;
            }
            if (canScrollUp(child, x - child.getLeft() - child.getTranslationX(),
                    y - child.getTop() - child.getTranslationY())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                // Converts to the child's coordinates by adding the parent's scroll and taking off
                // the child's position; e.g. y 300 in a group scrolled by 100 with a child at top
                // 350 gives cy 50.
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                // Only the child under the point is searched, so a list elsewhere on the screen
                // does not block the pull.
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running slide so it no longer moves the views once detached.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
