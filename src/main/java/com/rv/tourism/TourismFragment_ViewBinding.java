/*
 * Connects TourismFragment's iv_fabu view to its field and routes its clicks through Butter
 * Knife's DebouncingOnClickListener to onViewClicked. unbind clears the field and the click
 * listener. A second unbind throws IllegalStateException, because target is nulled on the first.
 */
package com.rv.tourism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TourismFragment_ViewBinding implements Unbinder {
  private TourismFragment target;

  private View fabuView;

  @UiThread
  public TourismFragment_ViewBinding(final TourismFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks iv_fabu; the quoted text names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.iv_fabu, "field 'iv_fabu' and method 'onViewClicked'");
    target.iv_fabu = Utils.castView(view, R.id.iv_fabu, "field 'iv_fabu'", ImageView.class);
    fabuView = view;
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
    TourismFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fabu = null;

    fabuView.setOnClickListener(null);
    fabuView = null;
  }
}
