/*
 * Connects WalletActivity's four amount TextViews and routes clicks on five views (back, withdraw
 * rules, withdraw, commission record and withdrawal record) to its onViewClicked. The constructor
 * finds each view under a source view and keeps the clickable ones in fields. unbind uses those
 * fields to remove the listeners and then clears the activity's view fields.
 */
package com.valnotec.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.wallet.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Each clickable view is kept only so that unbind can detach its listener.
   */
  private View view2131493203;

  private View view2131493803;

  private View view2131493804;

  private View view2131493522;

  private View view2131493528;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing from the layout or the view is not a
    // TextView.
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
    target.tvTodayAmount = Utils.findRequiredViewAsType(source, R.id.tv_today_amount, "field 'tvTodayAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvNotAmount = Utils.findRequiredViewAsType(source, R.id.tv_not_amount, "field 'tvNotAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131493203 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_wallet_hint, "method 'onViewClicked'");
    view2131493803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_withdraw, "method 'onViewClicked'");
    view2131493804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_commission_record, "method 'onViewClicked'");
    view2131493522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_withdrawals_record, "method 'onViewClicked'");
    view2131493528 = view;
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
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWalletBalance = null;
    target.tvTodayAmount = null;
    target.tvTotalAmount = null;
    target.tvNotAmount = null;

    view2131493203.setOnClickListener(null);
    view2131493203 = null;
    view2131493803.setOnClickListener(null);
    view2131493803 = null;
    view2131493804.setOnClickListener(null);
    view2131493804 = null;
    view2131493522.setOnClickListener(null);
    view2131493522 = null;
    view2131493528.setOnClickListener(null);
    view2131493528 = null;
  }
}
