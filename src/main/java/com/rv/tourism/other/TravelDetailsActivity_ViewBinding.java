/*
 * Binds the activity's five view fields to their layout views and routes clicks on back, share,
 * customer service and appointment to onViewClicked. unbind undoes all of this, and it can run
 * only once.
 */
package com.rv.tourism.other;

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

import com.rv.tourism.R;

public class TravelDetailsActivity_ViewBinding implements Unbinder {
  private TravelDetailsActivity target;

  private View viewAppointment;

  private View viewBack;

  private View viewShare;

  private View viewCustomerService;

  @UiThread
  public TravelDetailsActivity_ViewBinding(TravelDetailsActivity target) {
    // Uses the window's decor view as the root that is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelDetailsActivity_ViewBinding(final TravelDetailsActivity target, View source) {
    this.target = target;

    // The findRequired calls throw if an id is missing from the layout or its view has the wrong
    // type.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvTitleCenter'", TextView.class);
    target.llItemBottom = Utils.findRequiredViewAsType(source, R.id.ll_item_bottom, "field 'llItemBottom'", LinearLayout.class);
    View view;
    // tv_appointment serves as both the TvAppointment field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_appointment, "field 'TvAppointment' and method 'onViewClicked'");
    target.TvAppointment = Utils.castView(view, R.id.tv_appointment, "field 'TvAppointment'", TextView.class);
    viewAppointment = view;
    // Debouncing listeners drop clicks that follow in quick succession, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
    viewCustomerService = view;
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
    TravelDetailsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
    target.tvTitleCenter = null;
    target.llItemBottom = null;
    target.TvAppointment = null;

    // Listeners are cleared so the views no longer reach the activity through the click callbacks.
    viewAppointment.setOnClickListener(null);
    viewAppointment = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
  }
}
