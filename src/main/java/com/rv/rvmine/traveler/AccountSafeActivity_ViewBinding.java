/*
 * Connects an AccountSafeActivity to its layout: the constructor finds four TextViews and stores
 * them on the target, then finds five clickable rows and sends each row's clicks to
 * target.onViewClicked. Each row is also kept in its own field so that unbind can remove its
 * listener later. unbind clears the target's fields, detaches every listener and drops all
 * references. It may run only once per binding.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  private View view2131493022;

  private View view2131493042;

  private View view2131493037;

  private View view2131493044;

  private View view2131493045;

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // Binding against the window's decor view means every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not a TextView, so a layout
    // change shows up here at bind time rather than as a later null field.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvZfb = Utils.findRequiredViewAsType(source, R.id.tv_zfb, "field 'tvZfb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_item_phone, "method 'onViewClicked'");
    // The row is held here only so that unbind can take its listener off again.
    view2131493042 = view;
    // A DebouncingOnClickListener ignores clicks that come too soon after an earlier one. All five
    // rows share one handler, so onViewClicked must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_pwd, "method 'onViewClicked'");
    view2131493037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq, "method 'onViewClicked'");
    view2131493044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onViewClicked'");
    view2131493045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zfb, "method 'onViewClicked'");
    view2131493022 = view;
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
    AccountSafeActivity target = this.target;
    // Clearing target first makes a second unbind throw, instead of calling setOnClickListener on
    // row fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvQQ = null;
    target.tvWx = null;
    target.tvZfb = null;

    // Removing each listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it reachable.
    view2131493042.setOnClickListener(null);
    view2131493042 = null;
    view2131493037.setOnClickListener(null);
    view2131493037 = null;
    view2131493044.setOnClickListener(null);
    view2131493044 = null;
    view2131493045.setOnClickListener(null);
    view2131493045 = null;
    view2131493022.setOnClickListener(null);
    view2131493022 = null;
  }
}
