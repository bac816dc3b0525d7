/*
 * Connects CarPosterActivity's view fields and its two click handlers to the views of an inflated
 * layout, and later undoes that. The constructor looks up each required view by id, failing if one
 * is missing or of the wrong type, and routes both the save and the share buttons to onViewClicked
 * through debouncing listeners. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.rv.poster.plugin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarPosterActivity_ViewBinding implements Unbinder {
  private CarPosterActivity target;

  private View view2131493304;

  private View view2131493305;

  @UiThread
  public CarPosterActivity_ViewBinding(CarPosterActivity target) {
    // Without an explicit root view the activity window's decor view is searched, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarPosterActivity_ViewBinding(final CarPosterActivity target, View source) {
    this.target = target;

    View view;
    target.imgBillTop = Utils.findRequiredViewAsType(source, R.id.img_bill_top, "field 'imgBillTop'", ImageView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.llBillContent = Utils.findRequiredViewAsType(source, R.id.ll_bill_content, "field 'llBillContent'", CardView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_save_bill, "method 'onViewClicked'");
    view2131493304 = view;
    // DebouncingOnClickListener ignores a further click posted before the current one is handled,
    // so one tap triggers a single save or share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_share, "method 'onViewClicked'");
    view2131493305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPosterActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBillTop = null;
    target.imgQrcode = null;
    target.llBillContent = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.scrollView = null;
    target.tvInvitationCode = null;

    // Listeners are removed so the buttons no longer hold a reference to the activity.
    view2131493304.setOnClickListener(null);
    view2131493304 = null;
    view2131493305.setOnClickListener(null);
    view2131493305 = null;
  }
}
