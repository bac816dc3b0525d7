/*
 * Bottom dialog that shows one price-detail group: the bean's key becomes the title and its
 * children fill a vertical list. helper creates the title view and adapter, so setNewData is
 * ignored until then. Each dismissal resets the adapter's type to false, so a later show starts
 * from that state.
 */
package com.rv.home.rv.module.ui.main.home.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.adapter.OrderCarPriceDetailAdapter;
import com.rv.home.rv.module.ui.main.home.bean.OrderCarPriceDetailBean;

public class OrderCarPriceDetailPw extends BaseDialog {

    private final Activity activity;
    private OrderCarPriceDetailAdapter detailAdapter;
    private TextView tvTitle;

    public OrderCarPriceDetailPw(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_pw_order_price_detail;
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        tvTitle = (TextView) holder.getView(R.id.tv_title);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        detailAdapter = new OrderCarPriceDetailAdapter();
        recyclerView.setAdapter(detailAdapter);

    }


    public void setNewData(OrderCarPriceDetailBean bean) {
        // Both tvTitle and detailAdapter are assigned in helper, so checking the adapter also
        // covers the title.
        if (detailAdapter == null || bean == null) return;
        tvTitle.setText(bean.getKey());
        detailAdapter.setNewData(bean.getChildren());
    }

    @Override
    public void dismiss() {
        // Resets the adapter type before the base dismissal runs.
        detailAdapter.setType(false);
        super.dismiss();
    }
}
