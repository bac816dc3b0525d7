/*
 * Binds the iv_fabu view of VerificationActivity to its onViewClicked handler and removes that
 * binding on unbind. The one-argument constructor binds against the window's decor view.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

/**
 * Wires the scan button (@OnClick iv_fabu) to onViewClicked; the activity has no bound fields.
 */
public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  private View ivFabu;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if iv_fabu is missing from the layout; the text names the bound
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_fabu, "method 'onViewClicked'");
    ivFabu = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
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
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its reference to the activity.
    ivFabu.setOnClickListener(null);
    ivFabu = null;
  }
}
