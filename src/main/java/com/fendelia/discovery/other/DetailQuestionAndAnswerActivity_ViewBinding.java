/*
 * Binds DetailQuestionAndAnswerActivity's progress bar, WebView and comment row from a view tree
 * and routes clicks on that row to the activity's onViewClicked. unbind nulls those fields and
 * detaches the click listener, and it may be called only once.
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

public class DetailQuestionAndAnswerActivity_ViewBinding implements Unbinder {
  private DetailQuestionAndAnswerActivity target;

  private View viewLlItemComment;

  @UiThread
  public DetailQuestionAndAnswerActivity_ViewBinding(
      DetailQuestionAndAnswerActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailQuestionAndAnswerActivity_ViewBinding(
      final DetailQuestionAndAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // The comment row is both stored in a field and given a click handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.ll_item_comment, "field 'llItemComment' and method 'onViewClicked'");
    target.llItemComment = Utils.castView(view, R.id.ll_item_comment, "field 'llItemComment'", LinearLayout.class);
    viewLlItemComment = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailQuestionAndAnswerActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.mWebView = null;
    target.llItemComment = null;

    // The row view is kept separately so its listener can still be removed after the activity's
    // field is nulled.
    viewLlItemComment.setOnClickListener(null);
    viewLlItemComment = null;
  }
}
