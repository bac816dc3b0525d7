/*
 * Fills each grid cell of the single rv_item_grid layout from a MineGridBean, showing its drawable
 * resource as the icon and its title as the label.
 */
package com.rv.rvmine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.rvmine.R;
import com.rv.rvmine.bean.MineGridBean;

public class MineGridAdapter extends BaseQuickAdapter<MineGridBean,BaseViewHolder> {

    public MineGridAdapter() {
        super(R.layout.rv_item_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineGridBean item) {

        helper.setImageResource(R.id.iv_grid_img,item.getResDrawable());
        helper.setText(R.id.tv_grid_title,item.getTitle());

    }
}
