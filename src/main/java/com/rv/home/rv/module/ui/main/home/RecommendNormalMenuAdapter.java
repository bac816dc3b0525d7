/*
 * Keeps the same selection scheme as the recommend menu but uses its own item layout and colors.
 * Each row compares its item's index with selectPosition. The selected title uses
 * R.color.gray_FFB74B with the underline shown, and the other titles use R.color.textMain with it
 * hidden. setSelectItem stores a new index and redraws all rows.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;

public class RecommendNormalMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first entry is highlighted before any selection is made.
     */
    private int selectPosition;

    public RecommendNormalMenuAdapter() {
        super(R.layout.rv_item_recommend_normal_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


        helper.setText(R.id.tv_title, item);

        // indexOf gives the first match, so duplicate titles share one index and are highlighted
        // together.
        if (selectPosition == getPosition(item)) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.gray_FFB74B));
            helper.setGone(R.id.view_line, true);


        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.textMain));
            helper.setGone(R.id.view_line, false);


        }

    }

    public int getPosition(String name) {
        return mData.indexOf(name);
    }


    public void setSelectItem(int position) {
        // Redrawing every row clears the old highlight and draws the new one in one pass. An index
        // with no matching item highlights nothing.
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
