/*
 * Keeps the label texts and one TextView child per text in the same order, so the list and the
 * children match index for index. onMeasure walks the visible children once to count rows and find
 * the widest row. onLayout walks them again with the same wrap rule to place them, using the sizes
 * measured before. A label goes to a new row only when the current row already holds one, so a
 * label wider than the whole row still gets a row of its own and is cut at the view's bounds.
 */
package com.fenvolia.wrapper.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolia.wrapper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of short texts as small framed labels, left to right, wrapping onto a new row
 * when a label does not fit in what is left of the current one.
 */
public class LabelsView extends ViewGroup {

    /**
     * Only the texts accepted by setLabels; nulls never reach it.
     */
    private final List<CharSequence> labels = new ArrayList<>();
    /**
     * Gaps between labels in a row and between rows, in pixels: 6 dp and 4 dp, set once in the
     * constructor.
     */
    private int horizontalSpace;
    private int verticalSpace;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpace = dp(6);
        verticalSpace = dp(4);
    }

    /** Replaces the labels shown; null or an empty list leaves the view empty. */
    public void setLabels(List<? extends CharSequence> list) {
        // Children and the text list are cleared together so they stay in step.
        removeAllViews();
        labels.clear();
        if (list != null) {
            for (CharSequence text : list) {
                if (text == null) {
                    continue;
                }
                labels.add(text);
                addView(createLabel(text));
            }
        }
        requestLayout();
    }

    /** The labels shown, in order. */
    public List<CharSequence> getLabels() {
        // A copy, so changes the caller makes to it do not reach the view.
        return new ArrayList<>(labels);
    }

    private TextView createLabel(CharSequence text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setTextColor(getResources().getColor(R.color.wrapper_widget_label_text));
        label.setBackgroundResource(R.drawable.wrapper_widget_label_bg);
        label.setPadding(dp(5), dp(1), dp(5), dp(1));
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every label fits, so everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this view's padding off the spec before measuring the label.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Wraps when the gap plus the label passes the row width, e.g. max 100 with labels of
            // 40: 40, then 40+6+40 = 86, then 86+6+40 = 132 > 100, so the third starts a new row
            // and the widest row so far is 86.
            if (lineWidth > 0 && lineWidth + horizontalSpace + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // resolveSize keeps an exact width, caps the wanted width at an at-most limit, and uses it
        // as is when unspecified.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the gap after the previous label, so this is the same test as in
            // onMeasure and rows break at the same labels.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpace;
            // Row height is the tallest label so far, used to place the next row's top.
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
