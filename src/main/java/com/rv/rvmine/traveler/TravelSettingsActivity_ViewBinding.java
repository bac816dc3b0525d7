/*
 * Attaches debounced click listeners to TravelSettingsActivity's driver and traveler rows, each
 * forwarding the clicked view to the activity's onViewClicked. The activity has no bound view
 * fields, so this binding holds the two rows itself, and unbind only detaches their listeners and
 * drops the references.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class TravelSettingsActivity_ViewBinding implements Unbinder {
  private TravelSettingsActivity target;

  private View rlItemDriver;

  private View rlItemTraveler;

  @UiThread
  public TravelSettingsActivity_ViewBinding(TravelSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelSettingsActivity_ViewBinding(final TravelSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row id is missing from the layout, with the handler name in
    // the message.
    view = Utils.findRequiredView(source, R.id.rl_item_driver, "method 'onViewClicked'");
    rlItemDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_traveler, "method 'onViewClicked'");
    rlItemTraveler = view;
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
    // Checks and nulls the target field directly; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlItemDriver.setOnClickListener(null);
    rlItemDriver = null;
    rlItemTraveler.setOnClickListener(null);
    rlItemTraveler = null;
  }
}
