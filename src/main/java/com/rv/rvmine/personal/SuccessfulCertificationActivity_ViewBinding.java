/*
 * Connects only the confirm button of the successful certification screen to the activity's
 * onViewClicked, with no view fields to fill. The view is kept so unbind can detach the debouncing
 * listener. A second unbind throws once target has been cleared.
 */
package com.rv.rvmine.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class SuccessfulCertificationActivity_ViewBinding implements Unbinder {
  private SuccessfulCertificationActivity target;

  private View tvOkClick;

  @UiThread
  public SuccessfulCertificationActivity_ViewBinding(SuccessfulCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessfulCertificationActivity_ViewBinding(final SuccessfulCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is looked up only to attach the handler; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOkClick = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOkClick.setOnClickListener(null);
    tvOkClick = null;
  }
}
