/*
 * Binds DetailPatActivity's progress bar, web view and comment row from the layout and sends
 * clicks on the comment row to onViewClicked. unbind clears those fields and detaches the
 * listener.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

public class DetailPatActivity_ViewBinding implements Unbinder {
  private DetailPatActivity target;

  /**
   * Keeps the comment row so unbind can remove its click listener.
   */
  private View view2131493239;

  @UiThread
  public DetailPatActivity_ViewBinding(DetailPatActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding, or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailPatActivity_ViewBinding(final DetailPatActivity target, View source) {
    this.target = target;

    View view;
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_comment, "field 'llItemComment' and method 'onViewClicked'");
    target.llItemComment = Utils.castView(view, R.id.ll_item_comment, "field 'llItemComment'", LinearLayout.class);
    view2131493239 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap opens only one comment
    // dialog.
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
    DetailPatActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
    target.llItemComment = null;

    view2131493239.setOnClickListener(null);
    view2131493239 = null;
  }
}
