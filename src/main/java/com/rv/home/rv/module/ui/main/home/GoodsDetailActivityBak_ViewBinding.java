/*
 * Binds the detail activity's views by id, routes taps on the back image to onViewClicked, and
 * clears those references again on unbind. Each lookup is a required one, so a missing or wrongly
 * typed view throws during binding. The clickable view is kept so its listener can be removed
 * later.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class GoodsDetailActivityBak_ViewBinding implements Unbinder {
  private GoodsDetailActivityBak target;

  private View ivTitleLeftCarView;

  @UiThread
  public GoodsDetailActivityBak_ViewBinding(GoodsDetailActivityBak target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivityBak_ViewBinding(final GoodsDetailActivityBak target, View source) {
    this.target = target;

    View view;
    target.tvGetDate = Utils.findRequiredViewAsType(source, R.id.tv_get_date, "field 'tvGetDate'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
    target.tvGetAddress = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'tvGetAddress'", TextView.class);
    target.tvOutAddress = Utils.findRequiredViewAsType(source, R.id.tv_out_address, "field 'tvOutAddress'", TextView.class);
    target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left_car, "field 'iv_title_left_car' and method 'onViewClicked'");
    target.iv_title_left_car = Utils.castView(view, R.id.iv_title_left_car, "field 'iv_title_left_car'", ImageView.class);
    ivTitleLeftCarView = view;
    // The debouncing listener ignores a second tap that arrives before the first one finishes, so
    // finish is not triggered twice.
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
    GoodsDetailActivityBak target = this.target;
    // Clearing target makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetDate = null;
    target.tvOutDate = null;
    target.tvGetAddress = null;
    target.tvOutAddress = null;
    target.tv_home_day = null;
    target.iv_title_left_car = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    ivTitleLeftCarView.setOnClickListener(null);
    ivTitleLeftCarView = null;
  }
}
