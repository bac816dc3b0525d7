/*
 * Renders tour labels in which the selected label is drawn larger and in the main colour, and the
 * others smaller and gray. setSelectPosition stores the index and rebinds every row.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HomePopularBrigade;

public class RVTourListLabelAdapter extends BaseQuickAdapter<HomePopularBrigade.DataBean, BaseGlideHolder> {

    /**
     * Defaults to 0, so the first label starts selected.
     */
    private int selectPosition;

    public RVTourListLabelAdapter() {
        super(R.layout.rv_item_rv_tourlist_label);
    }

    @Override
    protected void convert(BaseGlideHolder helper, HomePopularBrigade.DataBean item) {

        helper.setText(R.id.tv_rvtour_label, item.getName());
        TextView textView = helper.getView(R.id.tv_rvtour_label);
        // The cast requires the label's parent in the row layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // The position comes from indexOf, which depends on the bean's equals.
        if (selectPosition == mData.indexOf(item)) {
            // Sizes are raw pixels: 200 by 90 when selected and 140 by 70 otherwise. Both branches
            // set them, so a recycled row never keeps the wrong size.
            params.width=200;
            params.height=90;
            textView.setLayoutParams(params);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
        } else {
            params.width=140;
            params.height=70;
            textView.setLayoutParams(params);
            textView.setTextColor(mContext.getResources().getColor(R.color.textGray));
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
