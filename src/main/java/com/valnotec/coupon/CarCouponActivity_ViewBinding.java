/*
 * Connects CarCouponActivity to its layout. It looks up the list and the "no coupon" indicator by
 * id and routes clicks on the confirm button and the "no coupon" row to onViewClicked. It keeps
 * both clickable views so unbind can detach their listeners.
 */
package com.valnotec.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarCouponActivity_ViewBinding implements Unbinder {
  private CarCouponActivity target;

  private View btnItemOkView;
  private View llItemCouponAirView;

  @UiThread
  public CarCouponActivity_ViewBinding(CarCouponActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarCouponActivity_ViewBinding(final CarCouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_item_ok, "method 'onViewClicked'");
    btnItemOkView = view;
    // A debounced listener, so a burst of taps does not run the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_coupon_air, "method 'onViewClicked'");
    llItemCouponAirView = view;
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
    CarCouponActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.ivSelect = null;

    // Detaching the listeners drops the views' references back to the activity.
    btnItemOkView.setOnClickListener(null);
    btnItemOkView = null;
    llItemCouponAirView.setOnClickListener(null);
    llItemCouponAirView = null;
  }
}
