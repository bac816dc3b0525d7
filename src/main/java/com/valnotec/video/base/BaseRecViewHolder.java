/*
 * A plain RecyclerView holder that only passes the row view to its superclass.
 */
package com.valnotec.video.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of {@link BaseRecAdapter} rows.
 */
public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
