/*
 * Fills tour rows with a rounded image and a name. The image is loaded through the holder's
 * loadRoundImage helper with radius 7.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HomePopularBrigade;

public class RVTourListAdapter extends BaseQuickAdapter<HomePopularBrigade.DataBean, BaseGlideHolder> {

    public RVTourListAdapter() {
        super(R.layout.rv_item_rv_tourlist);
    }

    @Override
    protected void convert(BaseGlideHolder helper, HomePopularBrigade.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_rv_tour);
        // The radius 7 is passed straight to the holder's helper.
        helper.loadRoundImage(mContext,item.getImg(),imageView,7);
        helper.setText(R.id.tv_lab,item.getName());
    }
}
