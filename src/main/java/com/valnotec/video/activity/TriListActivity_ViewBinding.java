/*
 * Binds the activity's mPager field to the RecyclerView with id rv_pager when constructed, and
 * clears that field again on unbind.
 */
package com.valnotec.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnotec.video.R;

public class TriListActivity_ViewBinding implements Unbinder {
  private TriListActivity target;

  @UiThread
  public TriListActivity_ViewBinding(TriListActivity target) {
    // Without an explicit source view, the lookup searches the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TriListActivity_ViewBinding(TriListActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.rv_pager, "field 'mPager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TriListActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
  }
}
