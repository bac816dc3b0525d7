/*
 * Binds popular items into rows: the image is loaded into iv_icon with a corner radius argument of
 * 7, and the name goes to tv_hot. The adapter keeps no state of its own beyond BaseQuickAdapter's
 * list.
 */
package com.rv.tourism.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanPopularBrigadeAll;

public class AllPopularAdapter extends BaseQuickAdapter<BeanPopularBrigadeAll.DataBeanX.DataBean, BaseViewHolder> {

    public AllPopularAdapter() {
        super(R.layout.rv_item_all_popular);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanPopularBrigadeAll.DataBeanX.DataBean item) {
        GlideManager.getInstance(mContext).loadRoundImage(item.getImg(),(ImageView) helper.getView(R.id.iv_icon),7);
        helper.setText(R.id.tv_hot, item.getName());
    }
}
