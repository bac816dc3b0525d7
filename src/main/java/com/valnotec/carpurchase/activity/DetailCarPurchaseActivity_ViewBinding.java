/*
 * A ButterKnife binding for the detail activity. It finds the progress bar and the WebView,
 * connects the three bottom-bar views to onViewClicked, and unbind() reverses both steps.
 */
package com.valnotec.carpurchase.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.carpurchase.R;

public class DetailCarPurchaseActivity_ViewBinding implements Unbinder {
    private DetailCarPurchaseActivity target;

    /**
     * Kept so that unbind() can remove the click listeners it set.
     */
    private View llItemHomeView;
    private View llItemCustomerServiceView;
    private View tvItemReservationView;

    @UiThread
    public DetailCarPurchaseActivity_ViewBinding(DetailCarPurchaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailCarPurchaseActivity_ViewBinding(final DetailCarPurchaseActivity target, View source) {
        this.target = target;

        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);

        // Throws, with the method name in the message, if the id is missing from the layout.
        llItemHomeView = Utils.findRequiredView(source, R.id.ll_item_home, "method 'onViewClicked'");
        // The debouncing listener ignores a repeat click that arrives before the previous one
        // finishes, so a quick double tap does not open the dialer or the reservation screen
        // twice.
        llItemHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        llItemCustomerServiceView = Utils.findRequiredView(source, R.id.ll_item_customer_service, "method 'onViewClicked'");
        llItemCustomerServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        tvItemReservationView = Utils.findRequiredView(source, R.id.tv_item_reservation, "method 'onViewClicked'");
        tvItemReservationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailCarPurchaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Bindings can be cleared once only; a second unbind() throws.
        this.target = null;

        target.pbProgress = null;
        target.mWebView = null;

        // Clearing each listener drops the reference it holds to the activity before the view
        // field is nulled.
        llItemHomeView.setOnClickListener(null);
        llItemHomeView = null;
        llItemCustomerServiceView.setOnClickListener(null);
        llItemCustomerServiceView = null;
        tvItemReservationView.setOnClickListener(null);
        tvItemReservationView = null;
    }
}
