/*
 * Binds the ID certification screen's inputs, images and containers to its fields. It sends clicks
 * on the two card areas and the confirm button to the activity's single onViewClicked handler,
 * which receives the tapped view. The one-argument constructor searches the window's decor view.
 * Unbind clears every field and detaches the three listeners.
 */
package com.rv.rvmine.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class IDCardCertificationActivity_ViewBinding implements Unbinder {
  private IDCardCertificationActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View rlCardClick;

  private View rlCardCopyClick;

  private View tvOkClick;

  @UiThread
  public IDCardCertificationActivity_ViewBinding(IDCardCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardCertificationActivity_ViewBinding(final IDCardCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    // Each clickable view is found once, then cast into its field, and keeps the same View object
    // for its listener.
    view = Utils.findRequiredView(source, R.id.rl_card, "field 'rlCard' and method 'onViewClicked'");
    target.rlCard = Utils.castView(view, R.id.rl_card, "field 'rlCard'", RelativeLayout.class);
    rlCardClick = view;
    // A debouncing listener drops a repeated tap that lands before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCardCopy = Utils.findRequiredViewAsType(source, R.id.iv_card_copy, "field 'ivCardCopy'", ImageView.class);
    target.llCardCopy = Utils.findRequiredViewAsType(source, R.id.ll_card_copy, "field 'llCardCopy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_card_copy, "field 'rlCardCopy' and method 'onViewClicked'");
    target.rlCardCopy = Utils.castView(view, R.id.rl_card_copy, "field 'rlCardCopy'", RelativeLayout.class);
    rlCardCopyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run once only: target is cleared first, so a second call throws. Fields are set to null
   * before the listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    IDCardCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etIdCard = null;
    target.ivCard = null;
    target.llCard = null;
    target.rlCard = null;
    target.ivCardCopy = null;
    target.llCardCopy = null;
    target.rlCardCopy = null;
    target.tvOk = null;

    rlCardClick.setOnClickListener(null);
    rlCardClick = null;
    rlCardCopyClick.setOnClickListener(null);
    rlCardCopyClick = null;
    tvOkClick.setOnClickListener(null);
    tvOkClick = null;
  }
}
