/*
 * Adapter for the rv_item_discovery_pat layout whose convert binds nothing, so each row shows the
 * layout as inflated, whatever string it holds.
 */
package com.fendelia.discovery.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendelia.discovery.R;

public class DiscoveryPatAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectPosition;

    public DiscoveryPatAdapter() {
        super(R.layout.rv_item_discovery_pat);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }

}
