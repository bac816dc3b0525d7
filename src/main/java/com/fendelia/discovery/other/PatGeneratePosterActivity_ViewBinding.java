/*
 * Binds six views of the poster activity by id and gives each of its two buttons a listener that
 * forwards to onViewClicked, then clears those references on unbind. The one-argument constructor
 * binds against the window's decor view. Each handler is wrapped in DebouncingOnClickListener, so
 * a rapid second tap is dropped.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

public class PatGeneratePosterActivity_ViewBinding implements Unbinder {
  private PatGeneratePosterActivity target;

  /**
   * Kept so that unbind can remove the replace button's listener; view2131492952 does the same for
   * the share button.
   */
  private View view2131492951;

  private View view2131492952;

  @UiThread
  public PatGeneratePosterActivity_ViewBinding(PatGeneratePosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatGeneratePosterActivity_ViewBinding(final PatGeneratePosterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source view or the view is of
    // another type, and names the field in the message.
    target.imgBillTop = Utils.findRequiredViewAsType(source, R.id.img_bill_top, "field 'imgBillTop'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ringHeader = Utils.findRequiredViewAsType(source, R.id.ring_header, "field 'ringHeader'", ImageView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.llBillContent = Utils.findRequiredViewAsType(source, R.id.ll_bill_content, "field 'llBillContent'", CardView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_replace_bill, "method 'onViewClicked'");
    view2131492951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    view2131492952 = view;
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
    PatGeneratePosterActivity target = this.target;
    // unbind may run only once; a second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBillTop = null;
    target.tvContent = null;
    target.ringHeader = null;
    target.imgQrcode = null;
    target.llBillContent = null;
    target.tvUsername = null;

    view2131492951.setOnClickListener(null);
    view2131492951 = null;
    view2131492952.setOnClickListener(null);
    view2131492952 = null;
  }
}
