/*
 * Connects the activity's two RecyclerView fields and the OK button's click handler to views found
 * in a source view, and undoes both on unbind. The one-argument constructor uses the window's
 * decor view as the source. Clicks pass through a debouncing listener before reaching
 * onViewClicked.
 */
package com.rv.home.rv.module.ui.main.home.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class SelectItemActivity_ViewBinding implements Unbinder {
  private SelectItemActivity target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View view2131492962;

  @UiThread
  public SelectItemActivity_ViewBinding(SelectItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectItemActivity_ViewBinding(final SelectItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view has the wrong type.
    target.rvContentDefault = Utils.findRequiredViewAsType(source, R.id.rv_content_default, "field 'rvContentDefault'", RecyclerView.class);
    target.rvContentSelect = Utils.findRequiredViewAsType(source, R.id.rv_content_select, "field 'rvContentSelect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_item_ok, "method 'onViewClicked'");
    view2131492962 = view;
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
    SelectItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.rvContentDefault = null;
    target.rvContentSelect = null;

    view2131492962.setOnClickListener(null);
    view2131492962 = null;
  }
}
