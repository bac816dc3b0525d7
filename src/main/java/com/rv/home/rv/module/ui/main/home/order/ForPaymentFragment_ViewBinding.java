/*
 * Binds the list and the refresh layout of a ForPaymentFragment to its fields, searching a given
 * root view, and fails if either id is missing or has the wrong type. unbind clears both fields. A
 * second unbind throws, because the target has already been cleared.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.home.R;

public class ForPaymentFragment_ViewBinding implements Unbinder {
  private ForPaymentFragment target;

  /**
   * Only this two-argument form exists, so the caller must pass the fragment's inflated view as
   * source.
   */
  @UiThread
  public ForPaymentFragment_ViewBinding(ForPaymentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSimpleRefreshLayout = null;
  }
}
