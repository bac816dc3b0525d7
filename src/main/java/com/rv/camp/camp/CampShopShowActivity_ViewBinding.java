/*
 * Binds CampShopShowActivity's six annotated view fields and its click handler to the views of a
 * layout. The constructor looks up each required view under the source root, stores it in the
 * activity, and wires the back, locate and navigation views to onViewClicked through debouncing
 * listeners. The three clickable views are also kept here, so unbind can detach their listeners
 * and null every field. unbind may run only once; the activity's view fields are null afterwards.
 */
package com.rv.camp.camp;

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
import com.rv.camp.R;

public class CampShopShowActivity_ViewBinding implements Unbinder {
    private CampShopShowActivity target;

    /**
     * Back button view, kept for unbind.
     */
    private View view2131296278;

    /**
     * Locate button view, kept for unbind.
     */
    private View view2131296375;

    /**
     * Navigation row view, kept for unbind.
     */
    private View view2131296509;

    @UiThread
    public CampShopShowActivity_ViewBinding(CampShopShowActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CampShopShowActivity_ViewBinding(final CampShopShowActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the view is missing or has a
        // different type; the map view must be a MapView.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.rlVisible = Utils.findRequiredViewAsType(source, R.id.ll_visible, "field 'rlVisible'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296278 = view;
        // All three click targets forward to the same onViewClicked, which branches on the view
        // id; the debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
        view2131296375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_navigation, "method 'onViewClicked'");
        view2131296509 = view;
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
        CampShopShowActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of dereferencing views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.tvName = null;
        target.tvAddress = null;
        target.rlVisible = null;
        target.tvPhone = null;
        target.ivIcon = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        view2131296278.setOnClickListener(null);
        view2131296278 = null;
        view2131296375.setOnClickListener(null);
        view2131296375 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
    }
}
