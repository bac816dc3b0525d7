/*
 * Renders a menu of strings in which the selected index gets an accent colour and a visible
 * underline. setSelectItem updates the index and redraws all rows.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;

public class SearchMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first entry is highlighted at start.
     */
    private int selectPosition;

    public SearchMenuAdapter() {
        super(R.layout.rv_item_search_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        // The row's index comes from indexOf, so duplicate strings all compare using the first
        // occurrence.
        if (selectPosition == getPosition(item)) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.gray_FFB74B));
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.textMain));
            helper.setGone(R.id.view_line, false);
        }
    }

    public int getPosition(String str) {
        return mData.indexOf(str);
    }

    /**
     * Rebinds every row so the previous highlight is cleared.
     */
    public void setSelectItem(int select){
        selectPosition = select;
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return selectPosition;
    }
}
