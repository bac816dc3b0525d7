/*
 * Wires the QR code screen's views to the activity's fields and sends clicks on the back and
 * customer-service views to the activity's onViewClicked. The constructor looks up each view by id
 * in the source view and assigns it to the matching activity field with its expected type. It
 * keeps the two clickable views so that unbind can detach their listeners later. unbind may run
 * only once: it clears the target, nulls every bound field and removes both click listeners, and a
 * second call throws IllegalStateException.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

/**
 * description 取车二维码界面
 */


public class GetOnTheCarQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private GetOnTheCarQRCodeActivity target;

  /**
   * Back view, kept only so that unbind can clear its click listener.
   */
  private View view2131493407;

  /**
   * Customer-service view, kept for the same reason as view2131493407.
   */
  private View view2131493414;

  @UiThread
  public GetOnTheCarQRCodeActivity_ViewBinding(GetOnTheCarQRCodeActivity target) {
    // Binds against the activity window's decor view, so every id below must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetOnTheCarQRCodeActivity_ViewBinding(final GetOnTheCarQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so the layout and these fields must stay in step.
    target.ivZxing = Utils.findRequiredViewAsType(source, R.id.iv_zxing, "field 'ivZxing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131493407 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_customer_service, "field 'ivCustomerService' and method 'onViewClicked'");
    // The view is cast to TextView despite its field name, so the layout must declare it as a
    // TextView or a subclass of it.
    target.ivCustomerService = Utils.castView(view, R.id.iv_customer_service, "field 'ivCustomerService'", TextView.class);
    view2131493414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tvGetTime'", TextView.class);
    target.tvOutAddress = Utils.findRequiredViewAsType(source, R.id.tv_out_address, "field 'tvOutAddress'", TextView.class);
    target.tvGetAddress = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'tvGetAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetOnTheCarQRCodeActivity target = this.target;
    // Throwing here makes a second unbind an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivZxing = null;
    target.ivBack = null;
    target.tvCenter = null;
    target.ivCustomerService = null;
    target.ivGoods = null;
    target.tvCarType = null;
    target.tvGetTime = null;
    target.tvOutAddress = null;
    target.tvGetAddress = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it after unbind.
    view2131493407.setOnClickListener(null);
    view2131493407 = null;
    view2131493414.setOnClickListener(null);
    view2131493414 = null;
  }
}
