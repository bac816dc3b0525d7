/*
 * Shows recommendation types in which the selected entry gets a check icon and accent text. The
 * index is set through setSelectPosition, which rebinds all rows.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.RecommendTypeBean;

public class RecommendTypeListAdapter extends BaseQuickAdapter<RecommendTypeBean.DataBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first type starts selected.
     */
    private int selectPosition;

    public RecommendTypeListAdapter() {
        super(R.layout.rv_item_recommend_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendTypeBean.DataBean item) {
        helper.setText(R.id.tv_type_name, item.getName());

        // Each row finds its index with indexOf, which depends on the bean's equals.
        if (selectPosition == mData.indexOf(item)) {
            // setVisible uses INVISIBLE, so the icon keeps its space on unselected rows.
            helper.setVisible(R.id.iv_select,true);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.gray_FFB74B));
        } else {
            helper.setVisible(R.id.iv_select,false);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.textGray));
        }

    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
