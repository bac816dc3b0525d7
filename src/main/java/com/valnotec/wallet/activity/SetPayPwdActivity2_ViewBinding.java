/*
 * Butter Knife binding for SetPayPwdActivity2: it looks up the six password boxes and the confirm
 * button in a source view, assigns them to the activity's fields, and routes confirm clicks to
 * onViewClicked. unbind reverses this once and keeps no reference to the activity afterwards.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.wallet.R;

public class SetPayPwdActivity2_ViewBinding implements Unbinder {
  private SetPayPwdActivity2 target;

  private View viewBtnConfirm;

  /**
   * Uses the window's decor view as the source, so the views must already be inflated into the
   * activity.
   */
  @UiThread
  public SetPayPwdActivity2_ViewBinding(SetPayPwdActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPwdActivity2_ViewBinding(final SetPayPwdActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name when the id is absent or of another type.
    target.edtPwd1 = Utils.findRequiredViewAsType(source, R.id.edt_pwd1, "field 'edtPwd1'", EditText.class);
    target.edtPwd2 = Utils.findRequiredViewAsType(source, R.id.edt_pwd2, "field 'edtPwd2'", EditText.class);
    target.edtPwd3 = Utils.findRequiredViewAsType(source, R.id.edt_pwd3, "field 'edtPwd3'", EditText.class);
    target.edtPwd4 = Utils.findRequiredViewAsType(source, R.id.edt_pwd4, "field 'edtPwd4'", EditText.class);
    target.edtPwd5 = Utils.findRequiredViewAsType(source, R.id.edt_pwd5, "field 'edtPwd5'", EditText.class);
    target.edtPwd6 = Utils.findRequiredViewAsType(source, R.id.edt_pwd6, "field 'edtPwd6'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_item_confirm, "method 'onViewClicked'");
    // Kept only so unbind can remove the listener.
    viewBtnConfirm = view;
    // Butter Knife's debouncing listener drops a second click posted in the same frame, so the
    // password is not submitted twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Calling unbind a second time throws because target has already been set to null; fields are
   * cleared before the listener is removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetPayPwdActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPwd1 = null;
    target.edtPwd2 = null;
    target.edtPwd3 = null;
    target.edtPwd4 = null;
    target.edtPwd5 = null;
    target.edtPwd6 = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
