/*
 * Binds PopularTourListActivity's views. The constructor looks up each required view by id and
 * stores the banner, both lists, the tag panel and the title in the activity's fields. It gives
 * the title, close and back views debounced click listeners that all call onViewClicked. unbind
 * undoes this and may run only once.
 */
package com.rv.tourism.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.tourism.R;
import com.selvonix.banner.Banner;

public class PopularTourListActivity_ViewBinding implements Unbinder {
  private PopularTourListActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners; the close and
   * back views have no field in the activity.
   */
  private View tvItemTitleView;

  private View travelHotMoreCloseView;

  private View ivItemBackView;

  /**
   * Binds against the window's decor view, so the content view must already be set or the required
   * lookups fail.
   */
  @UiThread
  public PopularTourListActivity_ViewBinding(PopularTourListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopularTourListActivity_ViewBinding(final PopularTourListActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if source lacks the id, so the layout must contain every one
    // of these views.
    target.travelBanner = Utils.findRequiredViewAsType(source, R.id.travel_banner, "field 'travelBanner'", Banner.class);
    target.rvRecommendedRoute = Utils.findRequiredViewAsType(source, R.id.rv_recommended_route, "field 'rvRecommendedRoute'", RecyclerView.class);
    target.rvPopularMore = Utils.findRequiredViewAsType(source, R.id.rv_popular_more, "field 'rvPopularMore'", RecyclerView.class);
    target.llLayoutPopularMore = Utils.findRequiredViewAsType(source, R.id.ll_layout_popular_more, "field 'llLayoutPopularMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_item_title, "field 'tvItemTitle' and method 'onViewClicked'");
    target.tvItemTitle = Utils.castView(view, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    tvItemTitleView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.travel_hot_more_close, "method 'onViewClicked'");
    travelHotMoreCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_back, "method 'onViewClicked'");
    ivItemBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. Afterwards the
   * activity's bound fields are null, and the three views no longer call back into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PopularTourListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelBanner = null;
    target.rvRecommendedRoute = null;
    target.rvPopularMore = null;
    target.llLayoutPopularMore = null;
    target.tvItemTitle = null;

    tvItemTitleView.setOnClickListener(null);
    tvItemTitleView = null;
    travelHotMoreCloseView.setOnClickListener(null);
    travelHotMoreCloseView = null;
    ivItemBackView.setOnClickListener(null);
    ivItemBackView = null;
  }
}
