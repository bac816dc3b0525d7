/*
 * Lists search entries by name and routes taps on each row's iv_nai view to the adapter's
 * child-click listener.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.SearchBean;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.rv_item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.tv_name,item.getSearchName());
        // Registers iv_nai so its taps reach the item child-click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.iv_nai);
    }


}
