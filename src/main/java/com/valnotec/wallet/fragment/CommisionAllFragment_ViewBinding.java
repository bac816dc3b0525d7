/*
 * Connects the fragment's two view fields to the inflated view and clears them again. The
 * constructor looks up recyclerView and refreshLayout by id and fails if either one is missing or
 * has the wrong type. unbind nulls both fields. It can run only once: a second call finds target
 * null and throws.
 */
package com.valnotec.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.wallet.R;

public class CommisionAllFragment_ViewBinding implements Unbinder {
  private CommisionAllFragment target;

  @UiThread
  public CommisionAllFragment_ViewBinding(CommisionAllFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommisionAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
