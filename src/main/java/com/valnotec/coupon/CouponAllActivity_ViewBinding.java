/*
 * Assigns CouponAllActivity's menu list and pager from its layout by id. Each lookup throws if the
 * view is missing or has the wrong type.
 */
package com.valnotec.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponAllActivity_ViewBinding implements Unbinder {
  private CouponAllActivity target;

  @UiThread
  public CouponAllActivity_ViewBinding(CouponAllActivity target) {
    // The decor view is the lookup root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponAllActivity_ViewBinding(CouponAllActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAllActivity target = this.target;
    // A second unbind throws; the first clears the target and both fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mViewPager = null;
  }
}
