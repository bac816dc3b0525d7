package com.fenvolia.wrapper.weight.horizontal;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given number of dp on the left and on the right of every item, so items
 * placed side by side (tab menus, horizontal strips) do not touch.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;

    /** @param space the gap on each side of an item, in dp */
    public SpaceItemDecoration(int space) {
        this.spaceDp = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                view.getResources().getDisplayMetrics());
        outRect.left = space;
        outRect.right = space;
    }
}
