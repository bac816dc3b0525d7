/*
 * Shows a row of string tabs and highlights one by index with a color change and an underline
 * toggle, redrawing every tab whenever the selection changes.
 */
package com.valnotec.coupon.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnotec.coupon.R;

public class CouponMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted before any call to setSelectItem.
     */
    private int selectPosition;

    public CouponMenuAdapter() {
        super(R.layout.rv_item_coupon_menu_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        if (selectPosition == getPosition(item)) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.gray_FFB74B));
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.textMain));
            helper.setGone(R.id.view_line, false);
        }
    }

    public int getPosition(String title) {
        // Uses indexOf, so duplicate titles all resolve to the first index and only that copy can
        // match the selection.
        return mData.indexOf(title);
    }

    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
