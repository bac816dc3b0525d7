/*
 * Renders menu titles and highlights one selected entry: setSelectItem stores an index and redraws
 * every row, and convert compares each title's list index with it to pick the accent colour and
 * show the underline.
 */
package com.fendelia.discovery.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendelia.discovery.R;

public class DiscoveryMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first title is highlighted before any selection is made.
     */
    private int selectPosition;

    public DiscoveryMenuAdapter() {
        super(R.layout.rv_item_discovery_menu);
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

    /**
     * indexOf returns the first match, so duplicate titles all report the first index; a title not
     * in the list gives -1.
     */
    public int getPosition(String item) {
        return mData.indexOf(item);
    }

    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
