/*
 * Binds TravelSearchActivity's EditText, RecyclerView and ViewPager fields by id, and routes
 * clicks on iv_found and tv_select to the activity's onViewClicked. Both clickable views are kept
 * in fields so that unbind can detach their listeners. unbind also nulls the activity's bound
 * fields and may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.R;

public class TravelSearchActivity_ViewBinding implements Unbinder {
  private TravelSearchActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view.
   */
  private View foundView;

  private View selectView;

  @UiThread
  public TravelSearchActivity_ViewBinding(TravelSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelSearchActivity_ViewBinding(final TravelSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.bannerViewPager, "field 'mViewPager'", ViewPager.class);
    // findRequiredView throws if the id is absent, so the layout must contain both clickable
    // views.
    view = Utils.findRequiredView(source, R.id.iv_found, "method 'onViewClicked'");
    foundView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks across bound views, so a double tap
    // does not call finish or start a search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onViewClicked'");
    selectView = view;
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
    TravelSearchActivity target = this.target;
    // target is cleared before cleanup, so a second unbind throws instead of touching views that
    // have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.mViewPager = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the activity
    // through target.
    foundView.setOnClickListener(null);
    foundView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
