/*
 * Binds the activity's coupon list and its refresh layout to the activity's fields by resource id,
 * and clears them again in unbind; each lookup throws during construction if the view is missing
 * or of the wrong type.
 */
package com.valnotec.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;

public class PickCouponActivity_ViewBinding implements Unbinder {
    private PickCouponActivity target;

    @UiThread
    public PickCouponActivity_ViewBinding(PickCouponActivity target) {
        // Looks views up in the window's decor view, so the activity's content view must already
        // be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickCouponActivity_ViewBinding(PickCouponActivity target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind fail the check above.
        this.target = null;

        target.rvContent = null;
        target.mSimpleRefreshLayout = null;
    }
}
