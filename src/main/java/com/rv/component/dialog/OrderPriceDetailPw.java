/*
 * Bottom-anchored, full-width dialog that lists an order's price breakdown. helper binds the title
 * view and gives the RecyclerView a vertical layout and an OrderPriceDetailAdapter. setNewData
 * then writes the bean's key as the title and hands its children to the adapter, which shows one
 * row per child.
 */
package com.rv.component.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.dialog.adapter.OrderPriceDetailAdapter;
import com.rv.component.dialog.bean.OrderPriceDetailBean;

public class OrderPriceDetailPw extends BaseDialog {

    private OrderPriceDetailAdapter detailAdapter;
    private TextView tvTitle;

    public OrderPriceDetailPw(@NonNull Activity context) {
        super(context);
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_pw_order_price_detail;
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        tvTitle = holder.getView(R.id.tv_title);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        detailAdapter = new OrderPriceDetailAdapter();
        recyclerView.setAdapter(detailAdapter);
    }

    public void setNewData(OrderPriceDetailBean data) {
        // Data passed before helper has created the adapter is dropped, not kept for later. A null
        // bean is ignored, so the previous title and rows stay on screen.
        if (detailAdapter != null && data != null) {
            tvTitle.setText(data.getKey());
            detailAdapter.setNewData(data.getChildren());
        }
    }
}
