/*
 * Connects WithdrawActivity's amount input, hint, account icon and account number views. It routes
 * clicks on the withdraw button, the withdrawal-rules view and the account selector to
 * onViewClicked. Views with listeners are kept in fields so unbind can detach them and null the
 * activity's fields.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.wallet.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View view2131493804;

  private View view2131493805;

  private View view2131493233;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.etWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.et_withdrawal_amount, "field 'etWithdrawalAmount'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.ivAccountNumberIcon = Utils.findRequiredViewAsType(source, R.id.iv_account_number_icon, "field 'ivAccountNumberIcon'", ImageView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
    // The withdraw button is both a field and a click target. It is found once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_item_withdraw, "field 'tvItemWithdraw' and method 'onViewClicked'");
    target.tvItemWithdraw = Utils.castView(view, R.id.tv_item_withdraw, "field 'tvItemWithdraw'", TextView.class);
    view2131493804 = view;
    // Debounced like the other two, so a fast double tap on withdraw delivers one click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_withdrawal_rules, "method 'onViewClicked'");
    view2131493805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_select_account_number, "method 'onViewClicked'");
    view2131493233 = view;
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
    WithdrawActivity target = this.target;
    // Throws on a second call because target is cleared right after this check, before any field
    // or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWithdrawalAmount = null;
    target.tvHint = null;
    target.ivAccountNumberIcon = null;
    target.tvAccountNumber = null;
    target.tvItemWithdraw = null;

    view2131493804.setOnClickListener(null);
    view2131493804 = null;
    view2131493805.setOnClickListener(null);
    view2131493805 = null;
    view2131493233.setOnClickListener(null);
    view2131493233 = null;
  }
}
