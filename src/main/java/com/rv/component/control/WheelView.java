/*
 * Builds one column of fixed-height TextView rows, with offset blank rows above and below the
 * items, so scrollY = index * itemHeight puts that item in the middle row. The view's height is
 * forced to 2 * offset + 1 rows. While scrolling, onScrollChanged only moves the highlight. After
 * a drag, onTouchEvent starts a 50ms poll of scrollY, and when scrolling stops, snapToNearest
 * selects the nearest row and notifies the listener. Row taps go through the same select path.
 */
package com.rv.component.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. offset items show above and below the selected one (1 by
 * default, so three rows are visible); the middle row, between two lines, is the selection.
 * When a drag or fling ends the wheel snaps to the nearest item and reports it through
 * {@link OnWheelViewListener#onSelected(int, String)} with its index in the item list; tapping a
 * row selects it the same way. setSeletion moves the wheel without calling the listener.
 */
public class WheelView extends ScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");

    /**
     * The only child of the ScrollView, holding the padding rows and item rows in order.
     */
    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Row height in pixels (40dp); every scroll-to-index conversion multiplies or divides by it.
     */
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * scrollY seen at the previous poll, used to decide whether a fling has come to rest.
     */
    private int lastScrollY;
    private final Runnable scrollEndCheck = new Runnable() {
        @Override
        public void run() {
            // An unchanged scrollY over 50ms means the fling has ended; otherwise the check polls
            // again.
            if (lastScrollY == getScrollY()) {
                snapToNearest(true);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * Rows shown above and below the selection.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public int getOffset() {
        return offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the old selection when it still fits, clamping it to the new last index, or 0 for
        // an empty list.
        selectedIndex = items.isEmpty() ? 0 : Math.min(selectedIndex, items.size() - 1);
        rebuild();
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Selects the item at position (kept inside the list) and scrolls to it.
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
        updateColors();
        post(new Runnable() {
            @Override
            public void run() {
                // ScrollView clamps scrollTo to the laid-out content height, so a call made before
                // layout can be cut short; posting it again applies the offset after layout.
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
        scrollTo(0, selectedIndex * itemHeight);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    /**
     * The selected item, or null when there are none.
     */
    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private void rebuild() {
        container.removeAllViews();
        // Blank leading rows let the first item scroll into the middle row; the trailing ones do
        // the same for the last item.
        for (int i = 0; i < offset; i++) {
            container.addView(createRow("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            container.addView(createRow(items.get(i), i));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow("", -1));
        }
        updateColors();
        requestLayout();
        scrollTo(0, selectedIndex * itemHeight);
    }

    private TextView createRow(String text, final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        // Padding rows get index -1 and no click listener, so only real items can be tapped.
        if (index >= 0) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
        }
        return tv;
    }

    private void select(int index, boolean notify) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        updateColors();
        // Animated scroll to the chosen row; the onScrollChanged calls it triggers just confirm
        // the same index.
        smoothScrollTo(0, selectedIndex * itemHeight);
        if (notify && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void snapToNearest(boolean notify) {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        // Nearest row by rounding: with itemHeight 80, scrollY 130 gives 1.625, which rounds to
        // item 2.
        int index = Math.round(getScrollY() / (float) itemHeight);
        select(index, notify);
    }

    private void updateColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Child i holds item i - offset, so padding rows never match selectedIndex and stay
            // grey.
            tv.setTextColor(i - offset == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed height: with offset 1 and 80px rows, exactly 240px (three rows), whatever the
        // parent asked for.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0 && !items.isEmpty()) {
            // Updates only the highlight during scrolling and does not notify; the listener is
            // called after the snap.
            int index = Math.max(0, Math.min(items.size() - 1, Math.round(t / (float) itemHeight)));
            if (index != selectedIndex) {
                selectedIndex = index;
                updateColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            // Drops any poll still pending, so only one check chain runs after each touch ends.
            removeCallbacks(scrollEndCheck);
            postDelayed(scrollEndCheck, 50);
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending scroll-end check so it does not run after the view leaves the window.
        removeCallbacks(scrollEndCheck);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is in scrolled content coordinates, so adding scrollY keeps both lines fixed
        // around the middle row on screen.
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
