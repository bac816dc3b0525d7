/*
 * Connects SignActivity's view fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * looks up five required views under the given root. unbind nulls the same five fields.
 * ButterKnife's Utils.findRequiredViewAsType throws when an id is missing or the view has the
 * wrong type.
 */
package com.rv.points;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.points.view.InnerGridView;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
    target.innerGridView = Utils.findRequiredViewAsType(source, R.id.view_month, "field 'innerGridView'", InnerGridView.class);
    target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvSignDay'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.ivSignTopBg = Utils.findRequiredViewAsType(source, R.id.iv_sign_top_bg, "field 'ivSignTopBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // A second unbind call finds target already null and throws, so a binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the activity object is
    // still referenced.
    target.btnSign = null;
    target.innerGridView = null;
    target.tvSignDay = null;
    target.imgBack = null;
    target.ivSignTopBg = null;
  }
}
