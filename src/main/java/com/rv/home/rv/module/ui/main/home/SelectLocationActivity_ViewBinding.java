/*
 * Connects a SelectLocationActivity to its views. The constructor finds each required view under
 * the root, which defaults to the window's decor view, and stores it in the activity's field. It
 * also routes clicks on the city row to onViewClicked. unbind clears those fields and the click
 * listener, and can run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.rv.home.R;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View llItemCarCityView;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etContent'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.fl_rv, "field 'mFl'", FrameLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // The city row is fetched as a plain View first because it serves both as a field and as the
    // click source, and only then cast.
    view = Utils.findRequiredView(source, R.id.ll_item_car_city, "field 'llItemCarCity' and method 'onViewClicked'");
    target.llItemCarCity = Utils.castView(view, R.id.ll_item_car_city, "field 'llItemCarCity'", LinearLayout.class);
    llItemCarCityView = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.ivLogo = null;
    target.tvContent = null;
    target.etContent = null;
    target.mRecyclerView = null;
    target.mFl = null;
    target.tvCity = null;
    target.llItemCarCity = null;

    // Removing the listener drops its reference to the activity held by the view.
    llItemCarCityView.setOnClickListener(null);
    llItemCarCityView = null;
  }
}
