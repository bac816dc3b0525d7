/*
 * Binds the views of a PostPatActivity with ButterKnife. The constructor looks up each required
 * view in the source tree and stores it in the activity's fields. It also wires three of them to
 * the activity's onViewClicked through debouncing listeners: the address selector row, the OK text
 * and the delete icon. Those three views are kept in this object's own fields so unbind can detach
 * their listeners later. unbind clears the activity's fields and the listeners, and a second call
 * throws.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

public class PostPatActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PostPatActivity target;

  /**
   * Kept, like the two view fields below, only so unbind can remove the click listener from this
   * view.
   */
  private View view2131493245;

  private View view2131493558;

  private View view2131493176;

  @UiThread
  public PostPatActivity_ViewBinding(PostPatActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostPatActivity_ViewBinding(final PostPatActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvPatAddress = Utils.findRequiredViewAsType(source, R.id.tv_pat_address, "field 'tvPatAddress'", TextView.class);
    // Lookup and cast are split here because the same view is both stored in a field and given a
    // click listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_item_select_address, "field 'llItemSelectAddress' and method 'onViewClicked'");
    target.llItemSelectAddress = Utils.castView(view, R.id.ll_item_select_address, "field 'llItemSelectAddress'", LinearLayout.class);
    view2131493245 = view;
    // DebouncingOnClickListener ignores clicks that come in before the previous click's handling
    // has been released, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pat_ok, "field 'tvPatOk' and method 'onViewClicked'");
    target.tvPatOk = Utils.castView(view, R.id.tv_pat_ok, "field 'tvPatOk'", TextView.class);
    view2131493558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_item_delete, "field 'ivItemDelete' and method 'onViewClicked'");
    target.ivItemDelete = Utils.castView(view, R.id.iv_item_delete, "field 'ivItemDelete'", ImageView.class);
    view2131493176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ivTrashCan = Utils.findRequiredViewAsType(source, R.id.iv_trash_can, "field 'ivTrashCan'", ImageView.class);
    target.llItemDelete = Utils.findRequiredViewAsType(source, R.id.ll_item_delete, "field 'llItemDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPatActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvPatAddress = null;
    target.llItemSelectAddress = null;
    target.tvPatOk = null;
    target.rvIcon = null;
    target.ivItemDelete = null;
    target.tvDelete = null;
    target.ivTrashCan = null;
    target.llItemDelete = null;

    // Removing the listeners drops the references from the views to the anonymous listeners, which
    // capture the activity.
    view2131493245.setOnClickListener(null);
    view2131493245 = null;
    view2131493558.setOnClickListener(null);
    view2131493558 = null;
    view2131493176.setOnClickListener(null);
    view2131493176 = null;
  }
}
