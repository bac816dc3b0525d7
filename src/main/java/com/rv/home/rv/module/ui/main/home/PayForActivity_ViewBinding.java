/*
 * Binds PayForActivity's two payment buttons. It finds each view by id, stores them in the
 * activity's btnWeixin and btnAli fields, and routes both clicks to onViewClicked through
 * debounced listeners. The one-argument constructor binds against the activity's whole decor view.
 * unbind reverses every step and may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class PayForActivity_ViewBinding implements Unbinder {
  private PayForActivity target;

  private View btnWeixinView;
  private View btnAliView;

  @UiThread
  public PayForActivity_ViewBinding(PayForActivity target) {
    // Searches the whole window, so the activity's layout must already be set before it is bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayForActivity_ViewBinding(final PayForActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error that names the field if the id is missing from the layout.
    // The view is kept so unbind can clear its listener later.
    view = Utils.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin' and method 'onViewClicked'");
    target.btnWeixin = Utils.castView(view, R.id.btn_weixin, "field 'btnWeixin'", Button.class);
    btnWeixinView = view;
    // The debounced listener drops rapid repeat taps. Both buttons call onViewClicked and pass the
    // tapped view, so it can tell the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ali, "field 'btnAli' and method 'onViewClicked'");
    target.btnAli = Utils.castView(view, R.id.btn_ali, "field 'btnAli'", Button.class);
    btnAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayForActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWeixin = null;
    target.btnAli = null;

    // Removing the listeners means the views no longer reach the activity through the click
    // closures.
    btnWeixinView.setOnClickListener(null);
    btnWeixinView = null;
    btnAliView.setOnClickListener(null);
    btnAliView = null;
  }
}
