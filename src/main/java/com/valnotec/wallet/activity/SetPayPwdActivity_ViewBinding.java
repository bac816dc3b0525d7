/*
 * Butter Knife binding for SetPayPwdActivity: it finds the layout, phone, code and clear views
 * plus both buttons in a source view and assigns them to the activity. The send and Next buttons
 * both call the same onViewClicked(View), and the activity tells them apart by id. unbind clears
 * every field and both click listeners once.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.wallet.R;

public class SetPayPwdActivity_ViewBinding implements Unbinder {
  private SetPayPwdActivity target;

  private View viewBtnSend;

  private View viewBtnNext;

  /**
   * Binds against the activity's decor view, so setContentView must have run first.
   */
  @UiThread
  public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPwdActivity_ViewBinding(final SetPayPwdActivity target, View source) {
    this.target = target;

    View view;
    target.llSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'llSendCode'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtIdentifyCode = Utils.findRequiredViewAsType(source, R.id.edt_identify_code, "field 'edtIdentifyCode'", EditText.class);
    // One lookup serves both the btnSend field and the click binding, which is why the description
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_item_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_item_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because the activity dispatches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_item_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click handler, so tapping it has no effect through this binding.
    target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.img_clear_phone, "field 'imgClearPhone'", ImageView.class);
  }

  /**
   * A second call throws IllegalStateException; after the first, the activity's view fields are
   * null and must not be touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetPayPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSendCode = null;
    target.edtPhone = null;
    target.edtIdentifyCode = null;
    target.btnSend = null;
    target.btnNext = null;
    target.imgClearPhone = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
