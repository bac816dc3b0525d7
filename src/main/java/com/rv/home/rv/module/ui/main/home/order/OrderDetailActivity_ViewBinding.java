/*
 * Wires an OrderDetailActivity to its layout: the constructor looks up the progress bar, web view,
 * two bottom text buttons and bottom bar by id, stores them in the activity's fields and sends
 * both buttons' clicks to onViewClicked. unbind undoes all of this and can run only once.
 * ButterKnife.bind in the activity's onCreate creates this binding.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View viewCancelOrder;
  private View viewPickUpTheCar;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches from the window's decor view, so the layout must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    viewCancelOrder = view;
    // Both buttons feed the same onViewClicked, which switches on the view id. The debouncing
    // listener ignores repeat clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_up_the_car, "field 'tvPickUpTheCar' and method 'onViewClicked'");
    target.tvPickUpTheCar = Utils.castView(view, R.id.tv_pick_up_the_car, "field 'tvPickUpTheCar'", TextView.class);
    viewPickUpTheCar = view;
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
    OrderDetailActivity target = this.target;
    // Clearing target first makes a second unbind find null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
    target.tvCancelOrder = null;
    target.tvPickUpTheCar = null;
    target.llItemBottom = null;

    // Removing the click listeners drops their hold on the activity, so the views no longer reach
    // it once unbound.
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewPickUpTheCar.setOnClickListener(null);
    viewPickUpTheCar = null;
  }
}
