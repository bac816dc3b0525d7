/*
 * Binds ExclusiveRecommendFragment's list and refresh layout from the fragment's inflated view,
 * and clears both fields on unbind, which may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.home.R;

public class ExclusiveRecommendFragment_ViewBinding implements Unbinder {
  private ExclusiveRecommendFragment target;

  @UiThread
  public ExclusiveRecommendFragment_ViewBinding(ExclusiveRecommendFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing rv_content or refresh fails here instead of
    // leaving a null field to fail later.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExclusiveRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields lets the check above catch a second unbind.
    this.target = null;

    target.rvContent = null;
    target.mSimpleRefreshLayout = null;
  }
}
