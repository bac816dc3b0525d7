/*
 * Connects DepositefundProgressDetailsActivity's WebView and ProgressBar fields to views found by
 * id, and nulls them again on unbind.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.home.R;

public class DepositefundProgressDetailsActivity_ViewBinding implements Unbinder {
  private DepositefundProgressDetailsActivity target;

  @UiThread
  public DepositefundProgressDetailsActivity_ViewBinding(DepositefundProgressDetailsActivity target) {
    // Searches the window's decor view, so this must run after the activity's content view is set,
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositefundProgressDetailsActivity_ViewBinding(DepositefundProgressDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so layout
    // mismatches surface at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wb_web, "field 'mWebView'", WebView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositefundProgressDetailsActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.pbProgress = null;
  }
}
