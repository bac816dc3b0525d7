/*
 * Connects CarRentalListActivitybak to its layout in the ButterKnife way. The constructor looks up
 * each required view by id, stores it in the activity's field, and wires the date and filter items
 * through debouncing listeners to onViewClicked. unbind later clears those fields and listeners
 * and may run only once; a second call throws.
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

public class CarRentalListActivitybak_ViewBinding implements Unbinder {
  /**
   * Bound activity; null once unbind has run, which is how a repeated unbind is detected.
   */
  private CarRentalListActivitybak target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewLlItemSelectDate;
  private View viewLlItemFilter;

  @UiThread
  public CarRentalListActivitybak_ViewBinding(CarRentalListActivitybak target) {
    // With no view given, the activity's window decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRentalListActivitybak_ViewBinding(final CarRentalListActivitybak target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing from the layout or has another type, so
    // layout ids and field types must agree.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llHeadMenu = Utils.findRequiredViewAsType(source, R.id.ll_head_menu, "field 'llHeadMenu'", LinearLayout.class);
    target.tvGetDate = Utils.findRequiredViewAsType(source, R.id.tv_get_date, "field 'tvGetDate'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
    target.tvGetAddress = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'tvGetAddress'", TextView.class);
    target.tvOutAddress = Utils.findRequiredViewAsType(source, R.id.tv_out_address, "field 'tvOutAddress'", TextView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_item_select_date, "method 'onViewClicked'");
    viewLlItemSelectDate = view;
    // The debouncing listener ignores clicks that come too close after one another, so a quick
    // double tap opens only one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_filter, "method 'onViewClicked'");
    viewLlItemFilter = view;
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
    CarRentalListActivitybak target = this.target;
    // Clearing target first makes any later call fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llHeadMenu = null;
    target.tvGetDate = null;
    target.tvOutDate = null;
    target.tvGetAddress = null;
    target.tvOutAddress = null;
    target.mSimpleRefreshLayout = null;

    // Removing the listeners means the views no longer reference the activity through the click
    // callbacks.
    viewLlItemSelectDate.setOnClickListener(null);
    viewLlItemSelectDate = null;
    viewLlItemFilter.setOnClickListener(null);
    viewLlItemFilter = null;
  }
}
