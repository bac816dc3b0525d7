/*
 * Binds TravelOrderDetailsActivity's views, found under a root view, into its fields and sends
 * taps on both bottom buttons to onViewClicked. unbind clears those fields and listeners and may
 * run only once.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class TravelOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private TravelOrderDetailsActivity target;

    private View tvCancelOrderView;
    private View tvPickUpTheCarView;

    @UiThread
    public TravelOrderDetailsActivity_ViewBinding(TravelOrderDetailsActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelOrderDetailsActivity_ViewBinding(final TravelOrderDetailsActivity target, View source) {
        this.target = target;

        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        View view;
        // findRequiredView throws if the id is missing, naming the field and method from this text
        // in the message.
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        // Kept so unbind can remove the listener from this exact view.
        tvCancelOrderView = view;
        // The debouncing listener drops a second tap that lands before the first is processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pick_up_the_car, "field 'tvPickUpTheCar' and method 'onViewClicked'");
        target.tvPickUpTheCar = Utils.castView(view, R.id.tv_pick_up_the_car, "field 'tvPickUpTheCar'", TextView.class);
        tvPickUpTheCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llItemBottom = Utils.findRequiredViewAsType(source, R.id.ll_item_bottom, "field 'llItemBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TravelOrderDetailsActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbProgress = null;
        target.mWebView = null;
        target.tvCancelOrder = null;
        target.tvPickUpTheCar = null;
        target.llItemBottom = null;

        // Listeners are removed so the views no longer call back into the released activity.
        tvCancelOrderView.setOnClickListener(null);
        tvCancelOrderView = null;
        tvPickUpTheCarView.setOnClickListener(null);
        tvPickUpTheCarView = null;
    }
}
