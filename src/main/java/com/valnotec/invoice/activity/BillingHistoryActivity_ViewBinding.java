/*
 * Finds the billing history screen's order list, empty-order hint image and refresh layout in a
 * view tree and writes them into the activity's package-visible fields. unbind later nulls those
 * same fields, and each binding object can be unbound only once.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.invoice.R;

public class BillingHistoryActivity_ViewBinding implements Unbinder {
  private BillingHistoryActivity target;

  @UiThread
  public BillingHistoryActivity_ViewBinding(BillingHistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be in
    // place; a missing required id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingHistoryActivity_ViewBinding(BillingHistoryActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.ivNoorderHint = Utils.findRequiredViewAsType(source, R.id.iv_noorder_hint, "field 'ivNoorderHint'", ImageView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingHistoryActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views it no longer shows.
    target.rvContent = null;
    target.ivNoorderHint = null;
    target.mSimpleRefreshLayout = null;
  }
}
