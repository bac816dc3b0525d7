/*
 * Sets OrderInvoicingCarDetailsActivity's pbProgress and mWebView from the views in its window and
 * nulls both in unbind. The web view is looked up by the id wv_content, not by an id matching the
 * field's name, so renaming that layout id means changing the lookup too.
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

public class OrderInvoicingCarDetailsActivity_ViewBinding implements Unbinder {
  private OrderInvoicingCarDetailsActivity target;

  @UiThread
  public OrderInvoicingCarDetailsActivity_ViewBinding(OrderInvoicingCarDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInvoicingCarDetailsActivity_ViewBinding(OrderInvoicingCarDetailsActivity target, View source) {
    this.target = target;

    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInvoicingCarDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw rather than run twice.
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
  }
}
