/*
 * Shows a single-choice list of named options, checking only the row whose position equals
 * selectPosition; setSelectPosition redraws every row so the old check clears, and getSelectName
 * reads back the chosen name.
 */
package com.rv.home.rv.module.ui.main.home.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.bean.CancelTheTripBean;

public class CancelTheTripAdapter extends BaseQuickAdapter<CancelTheTripBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row shows as checked until setSelectPosition is called.
     */
    private int selectPosition;

    public CancelTheTripAdapter() {
        super(R.layout.rv_item_cancel_the_trip);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancelTheTripBean item) {
        helper.setText(R.id.tv_content, item.getName());
        if (selectPosition == mData.indexOf(item)) {
            helper.setChecked(R.id.rg_check, true);
        } else {
            helper.setChecked(R.id.rg_check, false);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public String getSelectName(){
        // Throws when selectPosition is outside the list, including when the list is empty.
        return mData.get(selectPosition).getName();
    }

}
