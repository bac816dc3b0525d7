/*
 * Binds the activity's rvVideoContent field to the RecyclerView with id rv_video_content when
 * constructed, and clears that field again on unbind.
 */
package com.valnotec.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnotec.video.R;

public class SelectVideoActivity_ViewBinding implements Unbinder {
  private SelectVideoActivity target;

  @UiThread
  public SelectVideoActivity_ViewBinding(SelectVideoActivity target) {
    // Without an explicit source view, the lookup searches the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVideoActivity_ViewBinding(SelectVideoActivity target, View source) {
    this.target = target;

    target.rvVideoContent = Utils.findRequiredViewAsType(source, R.id.rv_video_content, "field 'rvVideoContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoActivity target = this.target;
    // The first unbind nulls target, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideoContent = null;
  }
}
