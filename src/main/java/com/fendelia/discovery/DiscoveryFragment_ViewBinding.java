/*
 * Connects DiscoveryFragment's annotated fields to views found under a given root view and routes
 * clicks on the add button to onViewClicked. unbind undoes every binding, and a second call
 * throws.
 */
package com.fendelia.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's fields have been cleared.
   */
  private View view2131297035;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_discovery_content_add, "field 'ivDiscoveryContentAdd' and method 'onViewClicked'");
    target.ivDiscoveryContentAdd = Utils.castView(view, R.id.iv_discovery_content_add, "field 'ivDiscoveryContentAdd'", ImageView.class);
    view2131297035 = view;
    // DebouncingOnClickListener drops a click that comes straight after another one, so a fast
    // double tap opens only one popup.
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
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mViewPager = null;
    target.ivDiscoveryContentAdd = null;

    // Removing the listener stops the view from keeping the fragment reachable through the
    // anonymous class.
    view2131297035.setOnClickListener(null);
    view2131297035 = null;
  }
}
