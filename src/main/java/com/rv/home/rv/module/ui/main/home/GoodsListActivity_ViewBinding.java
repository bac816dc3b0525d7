/*
 * Binds GoodsListActivity's four view fields to views found by id under a root view, and routes
 * clicks on tv_camp_type to onViewClicked through a debouncing listener. unbind reverses both
 * steps and may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.home.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  /**
   * Holds the clicked view so unbind can detach its listener after target's fields are cleared.
   */
  private View tvCampTypeClickView;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // The one-argument form searches the activity window's decor view, so the content must be set
    // before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_home_hot_store, "field 'recyclerView'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.tv_home_recommend_text = Utils.findRequiredViewAsType(source, R.id.tv_home_recommend_text, "field 'tv_home_recommend_text'", TextView.class);
    // The view is found once as a plain View, cast for the field, and the same instance receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_camp_type, "field 'tv_camp_type' and method 'onViewClicked'");
    target.tv_camp_type = Utils.castView(view, R.id.tv_camp_type, "field 'tv_camp_type'", LinearLayout.class);
    tvCampTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSimpleRefreshLayout = null;
    target.tv_home_recommend_text = null;
    target.tv_camp_type = null;

    // Removing the listener breaks the link from the view to the activity, which the anonymous
    // listener holds through target.
    tvCampTypeClickView.setOnClickListener(null);
    tvCampTypeClickView = null;
  }
}
