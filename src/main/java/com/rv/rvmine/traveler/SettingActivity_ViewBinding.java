/*
 * Connects SettingActivity's tvVersion and tvOutSign fields to the layout and attaches click
 * listeners to the log-out button and six setting rows. Every listener forwards to the activity's
 * onViewClicked, which branches on the clicked view's id. Only the two TextViews are stored on the
 * activity; the other row views are held here so that unbind can detach their listeners. unbind
 * clears the activity fields first, then each listener and view reference, and throws if called a
 * second time.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvOutSignView;

  private View rlItemAccountSafe;

  private View llItemAppPush;

  private View rlItemClearCache;

  private View rlItemCheckForUpdates;

  private View rlItemAboutUs;

  private View rlItemReceiveMsg;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The single-argument form searches the activity's whole window content, starting at the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The log-out button is found once and used twice: it is cast to TextView for the field and
    // kept as tvOutSignView for its listener. A missing id, or a view that is not a TextView,
    // throws.
    view = Utils.findRequiredView(source, R.id.tv_out_sign, "field 'tvOutSign' and method 'onViewClicked'");
    target.tvOutSign = Utils.castView(view, R.id.tv_out_sign, "field 'tvOutSign'", TextView.class);
    tvOutSignView = view;
    // Debouncing drops a repeated tap that arrives before the previous one has been handled, so a
    // quick double tap on log-out, for example, calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_account_safe, "method 'onViewClicked'");
    rlItemAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_app_push, "method 'onViewClicked'");
    llItemAppPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_clear_cache, "method 'onViewClicked'");
    rlItemClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_check_for_updates, "method 'onViewClicked'");
    rlItemCheckForUpdates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_about_us, "method 'onViewClicked'");
    rlItemAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_receive_msg, "method 'onViewClicked'");
    rlItemReceiveMsg = view;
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
    SettingActivity target = this.target;
    // Copying target into a local before nulling the field lets this call still clear the
    // activity's views, while a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvOutSign = null;

    tvOutSignView.setOnClickListener(null);
    tvOutSignView = null;
    rlItemAccountSafe.setOnClickListener(null);
    rlItemAccountSafe = null;
    llItemAppPush.setOnClickListener(null);
    llItemAppPush = null;
    rlItemClearCache.setOnClickListener(null);
    rlItemClearCache = null;
    rlItemCheckForUpdates.setOnClickListener(null);
    rlItemCheckForUpdates = null;
    rlItemAboutUs.setOnClickListener(null);
    rlItemAboutUs = null;
    rlItemReceiveMsg.setOnClickListener(null);
    rlItemReceiveMsg = null;
  }
}
