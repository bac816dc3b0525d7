/*
 * Connects the views of the CarTenancyActivity layout to fields on the activity and sends taps on
 * fourteen of those views to the activity's single onViewClicked method. The two-argument
 * constructor does all lookups at once, storing each clickable view in its own field so that
 * unbind can later remove the listener. unbind reverses the work: it nulls every bound field on
 * the activity, detaches each listener, and marks the binding as cleared so a second call fails
 * instead of running twice.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.statusbar.StatusBarHeightView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.component.utils.ObservableScrollView;
import com.rv.home.R;
import com.selvonix.banner.Banner;

public class CarTenancyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays non-null from construction until unbind, which
   * uses null as the marker that bindings were already cleared.
   */
  private CarTenancyActivity target;

  /**
   * Each of the fourteen view fields keeps a reference to a view that was given a click listener,
   * so unbind can detach that listener; views that only fill a field are not kept here.
   */
  private View view2131296411;

  private View view2131296750;

  private View view2131296755;

  private View view2131296463;

  private View view2131296349;

  private View view2131296317;

  private View view2131296756;

  private View view2131296332;

  private View view2131296458;

  private View view2131296325;

  private View view2131296452;

  private View view2131296909;

  private View view2131296431;

  private View view2131296318;

  @UiThread
  public CarTenancyActivity_ViewBinding(CarTenancyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTenancyActivity_ViewBinding(final CarTenancyActivity target, View source) {
    this.target = target;

    View view;
    target.mineBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mineBanner'", Banner.class);
    // Lookup and cast are done separately here because the same view both fills iv_open_close and
    // receives a click listener, which is why the description names the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_open_close, "field 'iv_open_close' and method 'onViewClicked'");
    target.iv_open_close = Utils.castView(view, R.id.iv_open_close, "field 'iv_open_close'", ImageView.class);
    view2131296411 = view;
    // All listeners go to the one onViewClicked, so that method must tell the views apart by the
    // id of the view passed in; the debouncing base class drops a tap that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id iv_back is stored in the field named ll_back, and it is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'll_back' and method 'onViewClicked'");
    target.ll_back = Utils.castView(view, R.id.iv_back, "field 'll_back'", ImageView.class);
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_travel_city_text, "field 'travelCityText' and method 'onViewClicked'");
    target.travelCityText = Utils.castView(view, R.id.tv_home_travel_city_text, "field 'travelCityText'", TextView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The following five text views are only read into fields and get no click handling.
    target.tvHomeGetTime = Utils.findRequiredViewAsType(source, R.id.tv_home_get_time, "field 'tvHomeGetTime'", TextView.class);
    target.tvHomeGetWeek = Utils.findRequiredViewAsType(source, R.id.tv_home_get_week, "field 'tvHomeGetWeek'", TextView.class);
    target.tvHomeDay = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tvHomeDay'", TextView.class);
    target.tvHomeOutTime = Utils.findRequiredViewAsType(source, R.id.tv_home_out_time, "field 'tvHomeOutTime'", TextView.class);
    target.tvHomeOutWeek = Utils.findRequiredViewAsType(source, R.id.tv_home_out_week, "field 'tvHomeOutWeek'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home_select_car, "field 'tvHomeSelectCar' and method 'onViewClicked'");
    // The select-car view is cast to Button, so the layout must declare a Button, or a subclass of
    // it, under this id.
    target.tvHomeSelectCar = Utils.castView(view, R.id.tv_home_select_car, "field 'tvHomeSelectCar'", Button.class);
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id tv_item_order_info fills the field tv_info.
    view = Utils.findRequiredView(source, R.id.tv_item_order_info, "field 'tv_info' and method 'onViewClicked'");
    target.tv_info = Utils.castView(view, R.id.tv_item_order_info, "field 'tv_info'", TextView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_get_address, "field 'tvHomeGetAddress' and method 'onViewClicked'");
    target.tvHomeGetAddress = Utils.castView(view, R.id.tv_home_get_address, "field 'tvHomeGetAddress'", TextView.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.ryHomeHotTravel = Utils.findRequiredViewAsType(source, R.id.ry_home_hot_travel, "field 'ryHomeHotTravel'", RecyclerView.class);
    target.ryHomeCamp = Utils.findRequiredViewAsType(source, R.id.ry_home_camp, "field 'ryHomeCamp'", RecyclerView.class);
    target.recyclerViewRvEnthusiast = Utils.findRequiredViewAsType(source, R.id.rv_enthusiast, "field 'recyclerViewRvEnthusiast'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The id ll_home_item_title must be a StatusBarHeightView, because the required cast checks
    // that type.
    target.statusBarHeightView = Utils.findRequiredViewAsType(source, R.id.ll_home_item_title, "field 'statusBarHeightView'", StatusBarHeightView.class);
    target.ll_category_nav = Utils.findRequiredViewAsType(source, R.id.ll_category_nav, "field 'll_category_nav'", LinearLayout.class);
    target.tv_car_title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tv_car_title'", TextView.class);
    target.ll_camp = Utils.findRequiredViewAsType(source, R.id.ll_camp, "field 'll_camp'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.os_scrollview_home, "field 'scrollview'", ObservableScrollView.class);
    // From here on, views are looked up only to attach a listener; no activity field holds them,
    // so the view fields of this class are the only references kept.
    view = Utils.findRequiredView(source, R.id.ll_layout_home_renting_a_car, "method 'onViewClicked'");
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_item_select_data, "method 'onViewClicked'");
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camp_recent, "method 'onViewClicked'");
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id tv__more, with a double underscore, must match the layout exactly.
    view = Utils.findRequiredView(source, R.id.tv__more, "method 'onViewClicked'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store_recent, "method 'onViewClicked'");
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_goods_more, "method 'onViewClicked'");
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_recent, "method 'onViewClicked'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camp_more, "method 'onViewClicked'");
    view2131296318 = view;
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
    CarTenancyActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on its views; any code that reads these
    // fields after unbind will see null.
    target.mineBanner = null;
    target.iv_open_close = null;
    target.ll_back = null;
    target.travelCityText = null;
    target.tvHomeGetTime = null;
    target.tvHomeGetWeek = null;
    target.tvHomeDay = null;
    target.tvHomeOutTime = null;
    target.tvHomeOutWeek = null;
    target.tvHomeSelectCar = null;
    target.tv_info = null;
    target.tvHomeGetAddress = null;
    target.mSimpleRefreshLayout = null;
    target.ryHomeHotTravel = null;
    target.ryHomeCamp = null;
    target.recyclerViewRvEnthusiast = null;
    target.tv_title = null;
    target.statusBarHeightView = null;
    target.ll_category_nav = null;
    target.tv_car_title = null;
    target.ll_camp = null;
    target.scrollview = null;

    // Each stored view drops its listener and then its own reference, in the same order the views
    // were bound.
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
