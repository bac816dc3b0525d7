/*
 * Connects the views of the bill-sharing screen to fields of ReativeBillActivity, and sends clicks
 * from the save button, the share button and the back title to its one onViewClicked handler. The
 * constructor looks up each view in the given root and fails at once if one is missing or of the
 * wrong type. It keeps the three clickable views in fields. unbind may run only once; it clears
 * the activity's view fields and removes those three listeners.
 */
package com.rv.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;

public class ReativeBillActivity_ViewBinding implements Unbinder {
  private ReativeBillActivity target;

  private View view2131492999;

  private View view2131493361;

  private View view2131493835;

  @UiThread
  public ReativeBillActivity_ViewBinding(ReativeBillActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReativeBillActivity_ViewBinding(final ReativeBillActivity target, View source) {
    this.target = target;

    View view;
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.ring_header, "field 'roundImageView'", RoundImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    // findRequiredView throws an IllegalStateException that names this description if the id is
    // absent, and castView does the same if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_save_bill, "field 'btnSaveBill' and method 'onViewClicked'");
    target.btnSaveBill = Utils.castView(view, R.id.btn_save_bill, "field 'btnSaveBill'", Button.class);
    view2131492999 = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled, so a
    // quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    view2131493361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBillContent = Utils.findRequiredViewAsType(source, R.id.ll_bill_content, "field 'llBillContent'", CardView.class);
    target.imgBillTop = Utils.findRequiredViewAsType(source, R.id.img_bill_top, "field 'imgBillTop'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The back title has no field on the activity; only its view is kept, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_back_title, "method 'onViewClicked'");
    view2131493835 = view;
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
    ReativeBillActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws, so the bindings
    // cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvitationCode = null;
    target.roundImageView = null;
    target.tvPhone = null;
    target.imgQrcode = null;
    target.btnSaveBill = null;
    target.btnShare = null;
    target.llBillContent = null;
    target.imgBillTop = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131492999.setOnClickListener(null);
    view2131492999 = null;
    view2131493361.setOnClickListener(null);
    view2131493361 = null;
    view2131493835.setOnClickListener(null);
    view2131493835 = null;
  }
}
