/*
 * Bottom-anchored, full-width dialog that shows a list of key/value entries and a cancel button.
 * helper attaches a RecyclerDialogAdapter to the RecyclerView and routes item taps to
 * onRecyclerItemClicK and the button to onCancelClick. Both hooks are empty, for subclasses to
 * override. setNewData fills the list and returns the dialog so calls can be chained.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.dialog.adapter.RecyclerDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDialog extends BaseDialog {

	RecyclerDialogAdapter recyclerDialogAdapter;
	Button btn_cancel;
	private Context context;
	private List<CommonKeyValueBean> dataBeans = new ArrayList<>();

	public RecyclerViewDialog(@NonNull Context context) {
		super(context);
		setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	@Override
	public void helper(ViewHolder holder) {
		super.helper(holder);
		RecyclerView recyclerView = holder.getView(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
		btn_cancel = holder.getView(R.id.btn_cancel);
		recyclerDialogAdapter = new RecyclerDialogAdapter();
		recyclerView.setAdapter(recyclerDialogAdapter);
		recyclerDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The item is cast back to CommonKeyValueBean, the type RecyclerDialogAdapter
				// holds, so the hook receives the tapped entry together with its index.
				CommonKeyValueBean item = (CommonKeyValueBean) adapter.getItem(position);
				onRecyclerItemClicK(item, position);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClick();
			}
		});
	}

	/**
	 * Needs helper to have run first, because that is where the adapter is created. A null list is
	 * ignored and leaves the current rows in place.
	 */
	public RecyclerViewDialog setNewData(List<CommonKeyValueBean> data) {
		if (data != null && data != null) {
			recyclerDialogAdapter.setNewData(data);
		}
		return this;
	}

	public int getViewLayout() {
		return R.layout.dialog_common_recyler;
	}

	/**
	 * Empty by default; a subclass overrides this to give the cancel button its effect.
	 */
	public void onCancelClick() {
	}

	/**
	 * Empty by default; receives the tapped entry and its adapter position.
	 */
	public void onRecyclerItemClicK(CommonKeyValueBean item, int position) {
	}
}
