/*
 * Fills PersonalInformationActivity's avatar, nickname, birth-date, sex and phone view fields from
 * a root view. It also sends clicks on the avatar, birth-date and sex rows to the activity's
 * single onViewClicked handler, which tells them apart by the clicked view. The three row views
 * are kept only in this binding so that unbind can detach their listeners. unbind then nulls every
 * field it set and must be called only once, after the constructor.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;
import com.rv.rvmine.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  private View rlItemAvatar;

  private View llItemDateOfBirth;

  private View llItemSex;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDateOfBirth = Utils.findRequiredViewAsType(source, R.id.tv_date_of_birth, "field 'tvDateOfBirth'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The row views are looked up by id but not stored on the activity; a missing id throws here,
    // with the handler name in the message.
    view = Utils.findRequiredView(source, R.id.rl_item_avatar, "method 'onViewClicked'");
    rlItemAvatar = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, then passes the clicked row on as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_date_of_birth, "method 'onViewClicked'");
    llItemDateOfBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_sex, "method 'onViewClicked'");
    llItemSex = view;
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
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvDateOfBirth = null;
    target.tvSex = null;
    target.etPhone = null;

    // Detaching the listeners stops the row views from referencing the activity through these
    // anonymous listeners.
    rlItemAvatar.setOnClickListener(null);
    rlItemAvatar = null;
    llItemDateOfBirth.setOnClickListener(null);
    llItemDateOfBirth = null;
    llItemSex.setOnClickListener(null);
    llItemSex = null;
  }
}
