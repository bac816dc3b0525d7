/*
 * Adapter for RecyclerViewDialog's list that inflates rv_recycler_item for each entry and shows
 * only the bean's value on btn_item; the key is not displayed.
 */
package com.rv.component.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.rv.component.dialog.R;

public class RecyclerDialogAdapter extends BaseQuickAdapter<CommonKeyValueBean, BaseViewHolder> {
	public RecyclerDialogAdapter() {
		super(R.layout.rv_recycler_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, CommonKeyValueBean item) {
		helper.setText(R.id.btn_item, item.getValue());
	}
}
