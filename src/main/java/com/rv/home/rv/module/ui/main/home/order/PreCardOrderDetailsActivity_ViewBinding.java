/*
 * Finds the activity's views by id, stores them in its annotated fields, and routes clicks on the
 * cancel and pay-immediately views to onViewClicked. unbind reverses this: it clears the fields
 * and the two listeners, and it can run only once.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.view.PreCardTimerView;

public class PreCardOrderDetailsActivity_ViewBinding implements Unbinder {
  private PreCardOrderDetailsActivity target;

  private View tvCancelOrderView;
  private View payImmediatelyView;

  @UiThread
  public PreCardOrderDetailsActivity_ViewBinding(PreCardOrderDetailsActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreCardOrderDetailsActivity_ViewBinding(final PreCardOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description if the id is missing or the view
    // has the wrong type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    tvCancelOrderView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_immediately, "field 'preCardTimerView' and method 'onViewClicked'");
    // The pay-immediately id must resolve to a PreCardTimerView, or the cast fails.
    target.preCardTimerView = Utils.castView(view, R.id.tv_pay_immediately, "field 'preCardTimerView'", PreCardTimerView.class);
    payImmediatelyView = view;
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
    PreCardOrderDetailsActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvCancelOrder = null;
    target.preCardTimerView = null;
    target.llItemBottom = null;

    tvCancelOrderView.setOnClickListener(null);
    tvCancelOrderView = null;
    payImmediatelyView.setOnClickListener(null);
    payImmediatelyView = null;
  }
}
