/*
 * Shows each optional item as its name next to a select icon whose view selected state follows the
 * item's isSelect flag.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.SelectItemBean;

public class SelectItemOptionalAdapter extends BaseQuickAdapter<SelectItemBean.DataBean, BaseViewHolder> {
    public SelectItemOptionalAdapter() {
        super(R.layout.rv_item_selectitem_optional_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItemBean.DataBean item) {
        if (item != null) {
            helper.setText(R.id.tv_article_content, item.getName());
            // Both branches set the state because rows are recycled. Setting only the true case
            // would leave an earlier row's selection visible.
            if (item.isSelect()) {
                helper.getView(R.id.iv_select).setSelected(true);
            } else {
                helper.getView(R.id.iv_select).setSelected(false);
            }
        }
    }
}
