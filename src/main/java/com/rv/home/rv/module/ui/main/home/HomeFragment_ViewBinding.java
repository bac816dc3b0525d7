/*
 * Connects HomeFragment's view fields to views found by id under a given root, and sends clicks
 * from twelve views to the fragment's single onViewClicked, each through a debouncing listener.
 * Each clickable view is also kept in a private field here so its listener can later be removed.
 * unbind nulls every bound fragment field and every kept click view, and it throws if called a
 * second time.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.component.utils.ObservableScrollView;
import com.rv.home.R;
import com.selvonix.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * There is one field per clickable view, holding the exact instance that received a listener in
   * the constructor, so unbind can detach it.
   */
  private View travelCityLayoutClickView;

  private View travelServerImageClickView;

  private View llItemTopClickView;

  private View llItemSearchClickView;

  private View llCarRecentClickView;

  private View llCarTravelClickView;

  private View llCarCampClickView;

  private View llMemeberClickView;

  private View tvCampTypeClickView;

  private View llItemViewPrivilegesClickView;

  private View tvHotTravelChangeClickView;

  private View llItemPromotionClickView;

  /**
   * No constructor takes only the target, so callers must always supply the root view to search.
   * Each description string names the field or method for the error raised when a required id is
   * missing.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mineBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mineBanner'", Banner.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    target.travelCityText = Utils.findRequiredViewAsType(source, R.id.tv_home_travel_city_text, "field 'travelCityText'", TextView.class);
    // Clickable views are found as plain View, then cast to the field's type, and that same
    // instance gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_home_travel_city_layout, "field 'travelCityLayout' and method 'onViewClicked'");
    target.travelCityLayout = Utils.castView(view, R.id.tv_home_travel_city_layout, "field 'travelCityLayout'", LinearLayout.class);
    travelCityLayoutClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share onViewClicked, so the fragment has to tell them apart by view
        // id.
        target.onViewClicked(v);
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.tv_home_search_input, "field 'searchInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_travel_server_image, "field 'travelServerImage' and method 'onViewClicked'");
    target.travelServerImage = Utils.castView(view, R.id.iv_home_travel_server_image, "field 'travelServerImage'", ImageView.class);
    travelServerImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.os_scrollview_home, "field 'scrollview'", ObservableScrollView.class);
    target.llItemTitle = Utils.findRequiredViewAsType(source, R.id.ll_home_item_title, "field 'llItemTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home_item_top, "field 'llItemTop' and method 'onViewClicked'");
    target.llItemTop = Utils.castView(view, R.id.ll_home_item_top, "field 'llItemTop'", LinearLayout.class);
    llItemTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_item_search, "field 'llItemSearch' and method 'onViewClicked'");
    target.llItemSearch = Utils.castView(view, R.id.ll_home_item_search, "field 'llItemSearch'", LinearLayout.class);
    llItemSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh layout is looked up under refresh_home, not the refresh id the activity binding
    // uses.
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.ivTravelCityTextHint = Utils.findRequiredViewAsType(source, R.id.iv_home_travel_city_text_hint, "field 'ivTravelCityTextHint'", ImageView.class);
    target.ivSearchInputHint = Utils.findRequiredViewAsType(source, R.id.iv_home_search_input_hint, "field 'ivSearchInputHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_recent, "field 'llCarRecent' and method 'onViewClicked'");
    target.llCarRecent = Utils.castView(view, R.id.ll_car_recent, "field 'llCarRecent'", LinearLayout.class);
    llCarRecentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_travel, "field 'llCarTravel' and method 'onViewClicked'");
    target.llCarTravel = Utils.castView(view, R.id.ll_car_travel, "field 'llCarTravel'", LinearLayout.class);
    llCarTravelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_camp, "field 'llCarCamp' and method 'onViewClicked'");
    target.llCarCamp = Utils.castView(view, R.id.ll_car_camp, "field 'llCarCamp'", LinearLayout.class);
    llCarCampClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member, "field 'llMemeber' and method 'onViewClicked'");
    target.llMemeber = Utils.castView(view, R.id.ll_member, "field 'llMemeber'", LinearLayout.class);
    llMemeberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four lists are bound for the fragment to fill and get no listeners here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ry_home_hot_store = Utils.findRequiredViewAsType(source, R.id.ry_home_hot_store, "field 'ry_home_hot_store'", RecyclerView.class);
    target.recyclerViewRvEnthusiast = Utils.findRequiredViewAsType(source, R.id.recyclerView_home_rv_enthusiast, "field 'recyclerViewRvEnthusiast'", RecyclerView.class);
    target.goodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.goodsRecyclerView, "field 'goodsRecyclerView'", RecyclerView.class);
    target.tv_home_recommend_text = Utils.findRequiredViewAsType(source, R.id.tv_home_recommend_text, "field 'tv_home_recommend_text'", TextView.class);
    // Lookups search only the given root, so sharing these ids with the activity layout causes no
    // clash between the two bindings.
    view = Utils.findRequiredView(source, R.id.tv_camp_type, "field 'tv_camp_type' and method 'onViewClicked'");
    target.tv_camp_type = Utils.castView(view, R.id.tv_camp_type, "field 'tv_camp_type'", LinearLayout.class);
    tvCampTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last three views only get click listeners. The fragment has no field for them, so unbind
    // detaches their listeners but has no field to clear for them.
    view = Utils.findRequiredView(source, R.id.ll_item_view_privileges, "method 'onViewClicked'");
    llItemViewPrivilegesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_travel_change, "method 'onViewClicked'");
    tvHotTravelChangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_promotion, "method 'onViewClicked'");
    llItemPromotionClickView = view;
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
    HomeFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding views after the binding ends.
    target.mineBanner = null;
    target.llIndicator = null;
    target.travelCityText = null;
    target.travelCityLayout = null;
    target.searchInput = null;
    target.travelServerImage = null;
    target.scrollview = null;
    target.llItemTitle = null;
    target.llItemTop = null;
    target.llItemSearch = null;
    target.mSimpleRefreshLayout = null;
    target.ivTravelCityTextHint = null;
    target.ivSearchInputHint = null;
    target.llCarRecent = null;
    target.llCarTravel = null;
    target.llCarCamp = null;
    target.llMemeber = null;
    target.recyclerView = null;
    target.ry_home_hot_store = null;
    target.recyclerViewRvEnthusiast = null;
    target.goodsRecyclerView = null;
    target.tv_home_recommend_text = null;
    target.tv_camp_type = null;

    // Each anonymous listener captures the fragment through target, so clearing the listener
    // breaks that reference from the view.
    travelCityLayoutClickView.setOnClickListener(null);
    travelCityLayoutClickView = null;
    travelServerImageClickView.setOnClickListener(null);
    travelServerImageClickView = null;
    llItemTopClickView.setOnClickListener(null);
    llItemTopClickView = null;
    llItemSearchClickView.setOnClickListener(null);
    llItemSearchClickView = null;
    llCarRecentClickView.setOnClickListener(null);
    llCarRecentClickView = null;
    llCarTravelClickView.setOnClickListener(null);
    llCarTravelClickView = null;
    llCarCampClickView.setOnClickListener(null);
    llCarCampClickView = null;
    llMemeberClickView.setOnClickListener(null);
    llMemeberClickView = null;
    tvCampTypeClickView.setOnClickListener(null);
    tvCampTypeClickView = null;
    // The three listener-only views are detached here too, even though they had no fragment field
    // to clear.
    llItemViewPrivilegesClickView.setOnClickListener(null);
    llItemViewPrivilegesClickView = null;
    tvHotTravelChangeClickView.setOnClickListener(null);
    tvHotTravelChangeClickView = null;
    llItemPromotionClickView.setOnClickListener(null);
    llItemPromotionClickView = null;
  }
}
