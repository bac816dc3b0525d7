/*
 * Connects CarRentActivity to its layout. Each listed id is looked up under a root view and cast
 * into the matching activity field. Clickable ids also get a listener that forwards the tapped
 * view to onViewClicked. The clickable views are kept in this object's own fields so unbind can
 * remove their listeners after clearing the activity's fields. All binding happens in the
 * constructor, and unbind may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class CarRentActivity_ViewBinding implements Unbinder {
  private CarRentActivity target;

  /**
   * Kept only so unbind can detach the click listeners. ll_home_item_select_data has no activity
   * field, so llHomeItemSelectDataView is its only reference here.
   */
  private View llRentView;
  private View tvHomeGetAddressView;
  private View llReturnView;
  private View tvHomeOutAddressView;
  private View tvHomeSelectCarView;
  private View llHomeItemSelectDataView;

  @UiThread
  public CarRentActivity_ViewBinding(CarRentActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's current window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRentActivity_ViewBinding(final CarRentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView fails
    // if the view is not a LinearLayout. The layout and the activity fields must therefore stay in
    // step.
    view = Utils.findRequiredView(source, R.id.ll_rent, "field 'llRent' and method 'onViewClicked'");
    target.llRent = Utils.castView(view, R.id.ll_rent, "field 'llRent'", LinearLayout.class);
    llRentView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_get_address, "field 'tvHomeGetAddress' and method 'onViewClicked'");
    target.tvHomeGetAddress = Utils.castView(view, R.id.tv_home_get_address, "field 'tvHomeGetAddress'", TextView.class);
    tvHomeGetAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'onViewClicked'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    llReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_out_address, "field 'tvHomeOutAddress' and method 'onViewClicked'");
    target.tvHomeOutAddress = Utils.castView(view, R.id.tv_home_out_address, "field 'tvHomeOutAddress'", TextView.class);
    tvHomeOutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.tvHomeGetTime = Utils.findRequiredViewAsType(source, R.id.tv_home_get_time, "field 'tvHomeGetTime'", TextView.class);
    target.tvHomeGetWeek = Utils.findRequiredViewAsType(source, R.id.tv_home_get_week, "field 'tvHomeGetWeek'", TextView.class);
    target.tvHomeDay = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tvHomeDay'", TextView.class);
    target.tvHomeOutTime = Utils.findRequiredViewAsType(source, R.id.tv_home_out_time, "field 'tvHomeOutTime'", TextView.class);
    target.tvHomeOutWeek = Utils.findRequiredViewAsType(source, R.id.tv_home_out_week, "field 'tvHomeOutWeek'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home_select_car, "field 'tvHomeSelectCar' and method 'onViewClicked'");
    target.tvHomeSelectCar = Utils.castView(view, R.id.tv_home_select_car, "field 'tvHomeSelectCar'", Button.class);
    tvHomeSelectCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_home_item_select_data, "method 'onViewClicked'");
    llHomeItemSelectDataView = view;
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
    CarRentActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, then each stored view drops its listener.
    // After that, neither the activity nor the listeners hold the views.
    target.llRent = null;
    target.tvHomeGetAddress = null;
    target.llReturn = null;
    target.tvHomeOutAddress = null;
    target.tvHomeGetTime = null;
    target.tvHomeGetWeek = null;
    target.tvHomeDay = null;
    target.tvHomeOutTime = null;
    target.tvHomeOutWeek = null;
    target.tvHomeSelectCar = null;

    llRentView.setOnClickListener(null);
    llRentView = null;
    tvHomeGetAddressView.setOnClickListener(null);
    tvHomeGetAddressView = null;
    llReturnView.setOnClickListener(null);
    llReturnView = null;
    tvHomeOutAddressView.setOnClickListener(null);
    tvHomeOutAddressView = null;
    tvHomeSelectCarView.setOnClickListener(null);
    tvHomeSelectCarView = null;
    llHomeItemSelectDataView.setOnClickListener(null);
    llHomeItemSelectDataView = null;
  }
}
