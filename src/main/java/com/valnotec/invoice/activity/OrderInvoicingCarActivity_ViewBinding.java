/*
 * Connects OrderInvoicingCarActivity's view fields to the views of its layout by id. It routes
 * clicks on the all-select box, the next button and the hint text to the activity's onViewClicked.
 * The constructor looks up every view in the given source and keeps the three clickable views, so
 * unbind can detach their listeners and null the activity's fields. unbind may run only once per
 * binding.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.invoice.R;

public class OrderInvoicingCarActivity_ViewBinding implements Unbinder {
    private OrderInvoicingCarActivity target;

    private View cbAllView;
    private View tvItemNextView;
    private View tvItemHintView;

    @UiThread
    public OrderInvoicingCarActivity_ViewBinding(OrderInvoicingCarActivity target) {
        // Without an explicit source, views are searched in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderInvoicingCarActivity_ViewBinding(final OrderInvoicingCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has a different type.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
        target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
        cbAllView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not toggle select-all twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivNoorderHint = Utils.findRequiredViewAsType(source, R.id.iv_noorder_hint, "field 'ivNoorderHint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_item_next, "field 'tvItemNext' and method 'onViewClicked'");
        target.tvItemNext = Utils.castView(view, R.id.tv_item_next, "field 'tvItemNext'", TextView.class);
        tvItemNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
        target.llItemHint = Utils.findRequiredViewAsType(source, R.id.ll_item_hint, "field 'llItemHint'", LinearLayout.class);
        target.llItemBottom = Utils.findRequiredViewAsType(source, R.id.ll_item_bottom, "field 'llItemBottom'", LinearLayout.class);
        // The hint text has no field, so only its view is kept, to clear its listener later.
        view = Utils.findRequiredView(source, R.id.tv_item_hint, "method 'onViewClicked'");
        tvItemHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderInvoicingCarActivity target = this.target;
        // A second call throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.tvNumber = null;
        target.tvPrice = null;
        target.cbAll = null;
        target.ivNoorderHint = null;
        target.tvItemNext = null;
        target.mSimpleRefreshLayout = null;
        target.llItemHint = null;
        target.llItemBottom = null;

        // Listeners are removed so the views no longer hold references to the activity.
        cbAllView.setOnClickListener(null);
        cbAllView = null;
        tvItemNextView.setOnClickListener(null);
        tvItemNextView = null;
        tvItemHintView.setOnClickListener(null);
        tvItemHintView = null;
    }
}
