/*
 * Binds each plain string item straight into the row's tv_article_content text view, one string
 * per row.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;

public class SelectedItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectedItemAdapter() {
        super(R.layout.rv_item_selectitemt_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_article_content, item);
    }
}
