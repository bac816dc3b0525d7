/*
 * Finds the order list and refresh layout in a view tree and assigns them to the invoicing order
 * screen's fields. unbind nulls them again and may run only once per binding object.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.invoice.R;

public class CheckOrderInvoicingActivity_ViewBinding implements Unbinder {
  private CheckOrderInvoicingActivity target;

  @UiThread
  public CheckOrderInvoicingActivity_ViewBinding(CheckOrderInvoicingActivity target) {
    // Searches from the window's decor view, so the layout must already be set; a required id that
    // is not found makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckOrderInvoicingActivity_ViewBinding(CheckOrderInvoicingActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckOrderInvoicingActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.mSimpleRefreshLayout = null;
  }
}
