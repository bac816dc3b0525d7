/*
 * Binds each default item row to one line of text built from the item's name, an asterisk, its
 * number and its unit.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.SelectItemBean;

public class SelectItemDefaultAdapter extends BaseQuickAdapter<SelectItemBean.DataBean, BaseViewHolder> {
    public SelectItemDefaultAdapter() {
        super(R.layout.rv_item_selectitem_default_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItemBean.DataBean item) {
        if (item != null) {
            // A null item leaves the recycled row's old text in place. For example, name Chair,
            // number 2 and unit pcs give "Chair*2pcs", with no space before the unit.
            helper.setText(R.id.tv_article_content, item.getName() + "*" + item.getNumber() + item.getUnit());
        }
    }
}
