/*
 * Sets InvoicingDetailsActivity's pbProgress and mWebView from the views with ids pb_progress and
 * mWebView in the activity's window, and nulls both again in unbind. Construction has to come
 * after the layout is set, because each lookup requires its view to exist.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnotec.invoice.R;

public class InvoicingDetailsActivity_ViewBinding implements Unbinder {
  private InvoicingDetailsActivity target;

  @UiThread
  public InvoicingDetailsActivity_ViewBinding(InvoicingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoicingDetailsActivity_ViewBinding(InvoicingDetailsActivity target, View source) {
    this.target = target;

    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicingDetailsActivity target = this.target;
    // Unbinding clears target first, so a second call finds null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
  }
}
