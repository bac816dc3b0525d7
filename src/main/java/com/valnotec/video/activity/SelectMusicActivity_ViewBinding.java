/*
 * Binds the music picker's search box, empty-list hint and list view into SelectMusicActivity
 * fields with ButterKnife, and clears them on unbind, which throws if called twice. Each lookup is
 * required, so a layout without one of these ids fails at construction; no click listeners are
 * attached.
 */
package com.valnotec.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnotec.video.R;

public class SelectMusicActivity_ViewBinding implements Unbinder {
  private SelectMusicActivity target;

  @UiThread
  public SelectMusicActivity_ViewBinding(SelectMusicActivity target) {
    // Searches the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMusicActivity_ViewBinding(SelectMusicActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_null_tip, "field 'hint'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_comm, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.hint = null;
    target.mListView = null;
  }
}
