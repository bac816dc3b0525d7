/*
 * Binds the fragment's list, refresh layout and delete bar to their layout IDs, and clears them
 * again on unbind. Each lookup fails at bind time if the view is missing or has another type.
 */
package com.rv.rvmine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.rvmine.R;

public class MyReleaseVideoFragment_ViewBinding implements Unbinder {
  private MyReleaseVideoFragment target;

  @UiThread
  public MyReleaseVideoFragment_ViewBinding(MyReleaseVideoFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
  }

  /**
   * The second call throws because target is set to null first. The field writes clear the
   * fragment's view references so it stops holding views after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyReleaseVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.mSimpleRefreshLayout = null;
    target.llDelete = null;
  }
}
