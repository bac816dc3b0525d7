/*
 * Butter Knife binding that looks up R.id.recyclerView under a root view and assigns it to
 * DrivingListActivity's recyclerView field, using the window's decor view when no root is given.
 * unbind sets the field back to null.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.home.R;

public class DrivingListActivity_ViewBinding implements Unbinder {
  private DrivingListActivity target;

  @UiThread
  public DrivingListActivity_ViewBinding(DrivingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrivingListActivity_ViewBinding(DrivingListActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is absent or is not a RecyclerView, so a layout change shows
    // up at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrivingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw instead of running twice.
    this.target = null;

    target.recyclerView = null;
  }
}
