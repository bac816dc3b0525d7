/*
 * Binds PopularizeActivity's recyclerView and refresh fields to their layout views. It looks them
 * up in the window's decor view unless a source view is given, and clears both fields on unbind.
 * unbind throws if the bindings have already been cleared.
 */
package com.rv.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;

public class PopularizeActivity_ViewBinding implements Unbinder {
  private PopularizeActivity target;

  @UiThread
  public PopularizeActivity_ViewBinding(PopularizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopularizeActivity_ViewBinding(PopularizeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
