/*
 * Attaches CarRentalListActivity to its layout by id. Display views are copied into the activity's
 * fields: the header row, date labels, progress bar, day label and web view. Six clickable views
 * also get a listener that forwards the tapped view to the activity's onViewClicked. References to
 * those six views live here so unbind can detach their listeners. The constructor does all the
 * binding, and unbind clears everything and may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class CarRentalListActivity_ViewBinding implements Unbinder {
  private CarRentalListActivity target;

  /**
   * Held only for unbind. The select-date and filter rows have no activity field, so these are
   * their only references here.
   */
  private View tvGetAddressView;
  private View tvOutAddressView;
  private View ivTitleLeftCarView;
  private View ivFabuView;
  private View llItemSelectDateView;
  private View llItemFilterView;

  @UiThread
  public CarRentalListActivity_ViewBinding(CarRentalListActivity target) {
    // Searches from the window's decor view, so the ids must exist in the activity's current
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRentalListActivity_ViewBinding(final CarRentalListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when an id is missing or the view is not of the stated class, and the
    // quoted field name appears in the failure message.
    target.llHeadMenu = Utils.findRequiredViewAsType(source, R.id.ll_head_menu, "field 'llHeadMenu'", LinearLayout.class);
    target.tvGetDate = Utils.findRequiredViewAsType(source, R.id.tv_get_date, "field 'tvGetDate'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_address, "field 'tvGetAddress' and method 'onViewClicked'");
    target.tvGetAddress = Utils.castView(view, R.id.tv_get_address, "field 'tvGetAddress'", TextView.class);
    tvGetAddressView = view;
    // Every click on these views goes through the single onViewClicked, which has to tell them
    // apart by view id. The debouncing listener swallows repeat taps until the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out_address, "field 'tvOutAddress' and method 'onViewClicked'");
    target.tvOutAddress = Utils.castView(view, R.id.tv_out_address, "field 'tvOutAddress'", TextView.class);
    tvOutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left_car, "field 'iv_title_left_car' and method 'onViewClicked'");
    target.iv_title_left_car = Utils.castView(view, R.id.iv_title_left_car, "field 'iv_title_left_car'", ImageView.class);
    ivTitleLeftCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
    // The web view is found under the id webView and stored in the field mWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_fabu, "field 'iv_fabu' and method 'onViewClicked'");
    target.iv_fabu = Utils.castView(view, R.id.iv_fabu, "field 'iv_fabu'", ImageView.class);
    ivFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: no field is set on the activity.
    view = Utils.findRequiredView(source, R.id.ll_item_select_date, "method 'onViewClicked'");
    llItemSelectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_filter, "method 'onViewClicked'");
    llItemFilterView = view;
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
    CarRentalListActivity target = this.target;
    // target is nulled on first use, so a repeated unbind throws instead of writing to cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHeadMenu = null;
    target.tvGetDate = null;
    target.tvOutDate = null;
    target.tvGetAddress = null;
    target.tvOutAddress = null;
    target.pbProgress = null;
    target.iv_title_left_car = null;
    target.tv_home_day = null;
    target.mWebView = null;
    target.iv_fabu = null;

    // Listeners are removed after the fields are cleared, so the views no longer reach the
    // activity through their click listeners.
    tvGetAddressView.setOnClickListener(null);
    tvGetAddressView = null;
    tvOutAddressView.setOnClickListener(null);
    tvOutAddressView = null;
    ivTitleLeftCarView.setOnClickListener(null);
    ivTitleLeftCarView = null;
    ivFabuView.setOnClickListener(null);
    ivFabuView = null;
    llItemSelectDateView.setOnClickListener(null);
    llItemSelectDateView = null;
    llItemFilterView.setOnClickListener(null);
    llItemFilterView = null;
  }
}
