/*
 * Finds the activity's views by id and stores them in its fields, and routes taps on four views to
 * its onViewClicked, which tells them apart by id. References to the tapped views are kept so
 * unbind can remove their listeners and clear the activity's fields. The constructors must run
 * after the layout is set, or the lookups fail.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

public class SendVideoActivity_ViewBinding implements Unbinder {
  private SendVideoActivity target;

  private View view7f0c0138;

  private View view7f0c01fc;

  private View view7f0c017d;

  private View view7f0c02da;

  @UiThread
  public SendVideoActivity_ViewBinding(SendVideoActivity target) {
    // Uses the window's root view, so all lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendVideoActivity_ViewBinding(final SendVideoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws at once, naming the field in the message.
    target.etVideoContent = Utils.findRequiredViewAsType(source, R.id.et_video_content, "field 'etVideoContent'", EditText.class);
    target.ivVideoHint = Utils.findRequiredViewAsType(source, R.id.iv_video_hint, "field 'ivVideoHint'", ImageView.class);
    target.tvPatAddress = Utils.findRequiredViewAsType(source, R.id.tv_video_address, "field 'tvPatAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_item_delete, "field 'ivItemDelete' and method 'onViewClicked'");
    target.ivItemDelete = Utils.castView(view, R.id.iv_item_delete, "field 'ivItemDelete'", ImageView.class);
    view7f0c0138 = view;
    // The debouncing listener ignores a tap made while an earlier one is still being handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_select_video, "method 'onViewClicked'");
    view7f0c01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_select_address, "method 'onViewClicked'");
    view7f0c017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_ok, "method 'onViewClicked'");
    view7f0c02da = view;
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
    SendVideoActivity target = this.target;
    // A second call throws instead of passing silently, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVideoContent = null;
    target.ivVideoHint = null;
    target.tvPatAddress = null;
    target.ivItemDelete = null;

    // Removing the listeners drops their hold on the activity, so the views no longer keep it
    // alive.
    view7f0c0138.setOnClickListener(null);
    view7f0c0138 = null;
    view7f0c01fc.setOnClickListener(null);
    view7f0c01fc = null;
    view7f0c017d.setOnClickListener(null);
    view7f0c017d = null;
    view7f0c02da.setOnClickListener(null);
    view7f0c02da = null;
  }
}
