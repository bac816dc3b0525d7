/*
 * Image view that always lays itself out as a square, sized from the width its parent allows; the
 * parent's height spec is ignored.
 */
package com.rv.component.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareCenterImageView extends ImageView {
	public SquareCenterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCenterImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// The width spec is passed for both axes, so height equals width; e.g. a 300px width gives
		// a 300x300 view, while an unconstrained width gives 0x0 because getDefaultSize falls back
		// to the zero minimum.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
