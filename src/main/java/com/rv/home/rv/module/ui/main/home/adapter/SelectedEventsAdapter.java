/*
 * Shows each selected activity as a single picture, loaded through GlideManager with a corner
 * value of 7 into the iv_activity view.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.SelectedActivitiesBean;

public class SelectedEventsAdapter extends BaseQuickAdapter<SelectedActivitiesBean.SelectedActivityItem, BaseGlideHolder> {
    public SelectedEventsAdapter() {
        super(R.layout.rv_item_selected_events);
    }

    @Override
    protected void convert(BaseGlideHolder helper, SelectedActivitiesBean.SelectedActivityItem item) {
        // A null or empty picture URL skips the load, so a recycled row keeps the image it last
        // showed.
        if (!TextUtils.isEmpty(item.getPicture())) {
            GlideManager.getInstance(mContext).loadRoundImage2(item.getPicture(), (ImageView) helper.getView(R.id.iv_activity), 7);
        }
    }
}
