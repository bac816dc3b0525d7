package com.fenvolia.wrapper.inter;

import com.fenvolia.wrapper.util.ViewHolder;

/**
 * Fills an inflated item (empty views, header views, dialog content) through its ViewHolder.
 */
public interface OnViewHolder {
    void helper(ViewHolder holder);
}
