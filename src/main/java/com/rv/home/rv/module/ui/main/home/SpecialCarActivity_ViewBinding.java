/*
 * Finds SpecialCarActivity's views by id under a root view, stores them in the activity's fields,
 * and sends clicks on the two city text views to the activity's onViewClicked. The constructor
 * fills the fields and keeps those two views, so unbind can later remove their listeners and null
 * every field. unbind may run only once per binding.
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

public class SpecialCarActivity_ViewBinding implements Unbinder {
  private SpecialCarActivity target;

  /**
   * Kept only so unbind can take the click listener off the tv_get_city view after the activity's
   * field is cleared.
   */
  private View viewGetCity;

  private View viewReturnCity;

  @UiThread
  public SpecialCarActivity_ViewBinding(SpecialCarActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialCarActivity_ViewBinding(final SpecialCarActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_home_hot_store, "field 'recyclerView'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.ll_brand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'll_brand'", LinearLayout.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    // Found as a plain View first because the same view is both cast into a field and given a
    // click listener. A missing id throws instead of returning null.
    view = Utils.findRequiredView(source, R.id.tv_get_city, "field 'tv_get_city' and method 'onViewClicked'");
    target.tv_get_city = Utils.castView(view, R.id.tv_get_city, "field 'tv_get_city'", TextView.class);
    viewGetCity = view;
    // The debouncing listener ignores further clicks until the main thread's queue has run once
    // after the first click, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_city, "field 'tv_return_city' and method 'onViewClicked'");
    target.tv_return_city = Utils.castView(view, R.id.tv_return_city, "field 'tv_return_city'", TextView.class);
    viewReturnCity = view;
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
    SpecialCarActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of reaching the view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSimpleRefreshLayout = null;
    target.ll_brand = null;
    target.ll_category = null;
    target.tv_get_city = null;
    target.tv_return_city = null;

    viewGetCity.setOnClickListener(null);
    viewGetCity = null;
    viewReturnCity.setOnClickListener(null);
    viewReturnCity = null;
  }
}
