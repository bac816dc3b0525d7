/*
 * Connects the activity's annotated fields and click handler to its layout, and later undoes that
 * connection. The constructor looks up each required view, failing if any id is missing, and gives
 * three views debounced listeners that all call onViewClicked. unbind clears the fields and
 * listeners and can run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.rv.home.R;

public class ShopShowActivity_ViewBinding implements Unbinder {
  private ShopShowActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view3584;

  private View view9c38;

  private View view3cbb;

  @UiThread
  public ShopShowActivity_ViewBinding(ShopShowActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopShowActivity_ViewBinding(final ShopShowActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlVisible = Utils.findRequiredViewAsType(source, R.id.ll_visible, "field 'rlVisible'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view3584 = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    view9c38 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_navigation, "method 'onViewClicked'");
    view3cbb = view;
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
    ShopShowActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, which is why the activity
    // checks for null before using rlVisible.
    target.mMapView = null;
    target.tvName = null;
    target.tvAddress = null;
    target.rlVisible = null;
    target.tvPhone = null;
    target.ivIcon = null;

    view3584.setOnClickListener(null);
    view3584 = null;
    view9c38.setOnClickListener(null);
    view9c38 = null;
    view3cbb.setOnClickListener(null);
    view3cbb = null;
  }
}
