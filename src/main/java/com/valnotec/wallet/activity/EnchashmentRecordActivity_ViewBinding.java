/*
 * Butter Knife binding that fills the activity's RecyclerView and refresh layout fields from the
 * layout ids recyclerView and refresh. unbind nulls both fields and may be called only once.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.wallet.R;

public class EnchashmentRecordActivity_ViewBinding implements Unbinder {
  private EnchashmentRecordActivity target;

  @UiThread
  public EnchashmentRecordActivity_ViewBinding(EnchashmentRecordActivity target) {
    // Looks the views up under the window's decor view, so the activity's layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnchashmentRecordActivity_ViewBinding(EnchashmentRecordActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Throws if the refresh id is missing or the view is not a SimpleRefreshLayout, naming
    // simpleRefreshLayout in the message.
    target.simpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'simpleRefreshLayout'", SimpleRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnchashmentRecordActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.simpleRefreshLayout = null;
  }
}
