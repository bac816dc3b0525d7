/*
 * Connects QuestionAndAnswerFragment's rvContent and mSimpleRefreshLayout fields to views found by
 * id in the inflated layout, failing if either view is missing or of the wrong type, and clears
 * them again on unbind.
 */
package com.fendelia.discovery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fendelia.discovery.R;

public class QuestionAndAnswerFragment_ViewBinding implements Unbinder {
  private QuestionAndAnswerFragment target;

  @UiThread
  public QuestionAndAnswerFragment_ViewBinding(QuestionAndAnswerFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAndAnswerFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating. The nulled fields
    // are what the fragment's rvContent null checks detect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.mSimpleRefreshLayout = null;
  }
}
