/*
 * Butter Knife binding that fills the activity's progress bar and WebView fields from the layout
 * and makes the OK view call onViewClicked. The click goes through a DebouncingOnClickListener,
 * which drops repeated taps that come in quick succession. unbind nulls the fields, detaches the
 * listener and may be called only once.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.wallet.R;

public class CashWithdrawalDetailsActivity_ViewBinding implements Unbinder {
  private CashWithdrawalDetailsActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View tvOkView;

  @UiThread
  public CashWithdrawalDetailsActivity_ViewBinding(CashWithdrawalDetailsActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalDetailsActivity_ViewBinding(final CashWithdrawalDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has another type, naming the field in the
    // message.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawalDetailsActivity target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
