/*
 * Attaches a debounced click listener to the OK button of the invoicing success screen that calls
 * onViewClicked, then removes it in unbind.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.invoice.R;

public class InvoicingSuccessActivity_ViewBinding implements Unbinder {
  private InvoicingSuccessActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View tvOk;

  @UiThread
  public InvoicingSuccessActivity_ViewBinding(InvoicingSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoicingSuccessActivity_ViewBinding(final InvoicingSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target makes any second unbind throw; detaching the listener stops taps from
    // reaching the released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
