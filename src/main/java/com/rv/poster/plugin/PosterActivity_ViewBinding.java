/*
 * Connects PosterActivity's annotated fields to views in its window and routes clicks on the save
 * and share views to onViewClicked. Construction fills every field and attaches both listeners.
 * unbind reverses this once, nulling the fields and detaching the listeners.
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

public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  /**
   * Kept so unbind can detach the listener from the save view; the next field does the same for
   * the share view.
   */
  private View view7f0c01b8;

  private View view7f0c01b9;

  @UiThread
  public PosterActivity_ViewBinding(PosterActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterActivity_ViewBinding(final PosterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field or method in that error.
    target.imgBillTop = Utils.findRequiredViewAsType(source, R.id.img_bill_top, "field 'imgBillTop'", ImageView.class);
    target.ringHeader = Utils.findRequiredViewAsType(source, R.id.ring_header, "field 'ringHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.llBillContent = Utils.findRequiredViewAsType(source, R.id.ll_bill_content, "field 'llBillContent'", CardView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_save_bill, "method 'onViewClicked'");
    view7f0c01b8 = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching, so one tap cannot trigger two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_share, "method 'onViewClicked'");
    view7f0c01b9 = view;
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
    PosterActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBillTop = null;
    target.ringHeader = null;
    target.tvName = null;
    target.imgQrcode = null;
    target.llBillContent = null;
    target.scrollView = null;
    target.tvInvitationCode = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view7f0c01b8.setOnClickListener(null);
    view7f0c01b8 = null;
    view7f0c01b9.setOnClickListener(null);
    view7f0c01b9 = null;
  }
}
