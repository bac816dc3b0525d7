/*
 * Wires CampDetailActivity's views and clicks. The constructor finds the progress bar, WebView and
 * share row in the given root view. Clicks on the share row, booking button and customer-service
 * button go to onViewClicked through debouncing listeners. unbind clears those fields and
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.rv.camp.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.camp.R;

public class CampDetailActivity_ViewBinding implements Unbinder {
  private CampDetailActivity target;

  private View rlItemShareView;

  private View tvScheduledCampView;

  private View tvCustomerServiceView;

  @UiThread
  public CampDetailActivity_ViewBinding(CampDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CampDetailActivity_ViewBinding(final CampDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_item_share, "field 'rl_item_share' and method 'onViewClicked'");
    target.rl_item_share = Utils.castView(view, R.id.rl_item_share, "field 'rl_item_share'", LinearLayout.class);
    rlItemShareView = view;
    // Further clicks are ignored until the main thread has handled the previous one, so a quick
    // double tap dials or opens the board once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The booking and customer-service views are kept here only to detach their listeners in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_scheduled_camp, "method 'onViewClicked'");
    tvScheduledCampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
    tvCustomerServiceView = view;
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
    CampDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
    target.rl_item_share = null;

    rlItemShareView.setOnClickListener(null);
    rlItemShareView = null;
    tvScheduledCampView.setOnClickListener(null);
    tvScheduledCampView = null;
    tvCustomerServiceView.setOnClickListener(null);
    tvCustomerServiceView = null;
  }
}
