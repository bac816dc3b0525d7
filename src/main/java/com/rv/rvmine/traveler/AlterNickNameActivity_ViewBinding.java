/*
 * Binds the nickname EditText of an AlterNickNameActivity to its field when the binding is made,
 * and nulls that field again on unbind.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class AlterNickNameActivity_ViewBinding implements Unbinder {
  private AlterNickNameActivity target;

  @UiThread
  public AlterNickNameActivity_ViewBinding(AlterNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterNickNameActivity_ViewBinding(AlterNickNameActivity target, View source) {
    this.target = target;

    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterNickNameActivity target = this.target;
    // Clearing target first means a second unbind throws IllegalStateException rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
  }
}
