/*
 * Wires BillActivity's annotated fields and click handlers to views found in its layout. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each
 * required view by id, casts it, and stores it on the activity. It routes both button clicks
 * through a debouncing listener to onViewClicked. The click views are kept so that unbind can
 * detach their listeners; unbind clears every field and throws if it is called a second time.
 */
package com.rv.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;

public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  private View shareBillView;

  private View saveBillView;

  @UiThread
  public BillActivity_ViewBinding(BillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, and it appears in the
    // error thrown if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_share_bill, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share_bill, "field 'btnShare'", Button.class);
    shareBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBillTop = Utils.findRequiredViewAsType(source, R.id.img_bill_top, "field 'imgBillTop'", ImageView.class);
    target.ringHeader = Utils.findRequiredViewAsType(source, R.id.ring_header, "field 'ringHeader'", RoundImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrCode'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.carview, "field 'cardView'", CardView.class);
    // The save button has no field on the activity, so it is kept only in saveBillView so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_save_bill, "method 'onViewClicked'");
    saveBillView = view;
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
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.btnShare = null;
    target.imgBillTop = null;
    target.ringHeader = null;
    target.tvPhone = null;
    target.imgQrCode = null;
    target.cardView = null;

    shareBillView.setOnClickListener(null);
    shareBillView = null;
    saveBillView.setOnClickListener(null);
    saveBillView = null;
  }
}
