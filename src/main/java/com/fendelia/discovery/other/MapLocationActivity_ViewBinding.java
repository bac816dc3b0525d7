/*
 * Binds MapLocationActivity's map view, pin image, name and address text views and address layout
 * from a view tree, and routes clicks on the confirm view to onViewClicked. The confirm view is
 * kept only here and is not stored in a field of the activity. unbind nulls the five activity
 * fields and detaches the click listener, and it may be called only once.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.fendelia.discovery.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  private View viewTvPatOk;

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvPatName = Utils.findRequiredViewAsType(source, R.id.tv_pat_name, "field 'tvPatName'", TextView.class);
    target.tvPatAddress = Utils.findRequiredViewAsType(source, R.id.tv_pat_address, "field 'tvPatAddress'", TextView.class);
    target.llLayoutAddress = Utils.findRequiredViewAsType(source, R.id.ll_layout_address, "field 'llLayoutAddress'", LinearLayout.class);
    // Each required lookup throws if the id is missing from the tree, naming the field or method
    // in the message.
    view = Utils.findRequiredView(source, R.id.tv_pat_ok, "method 'onViewClicked'");
    viewTvPatOk = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocationActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.ivLogo = null;
    target.tvPatName = null;
    target.tvPatAddress = null;
    target.llLayoutAddress = null;

    // The listener is detached so the confirm view no longer calls back into the activity.
    viewTvPatOk.setOnClickListener(null);
    viewTvPatOk = null;
  }
}
