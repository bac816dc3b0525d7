/*
 * A ButterKnife binding: it looks up the recycler view and the refresh layout in the activity's
 * view tree, stores them in the activity's fields, and clears them again in unbind().
 */
package com.valnotec.carpurchase.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.valnotec.carpurchase.R;

public class CarPurchaseListActivity_ViewBinding implements Unbinder {
    private CarPurchaseListActivity target;

    @UiThread
    public CarPurchaseListActivity_ViewBinding(CarPurchaseListActivity target) {
        // Searches the window's whole decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarPurchaseListActivity_ViewBinding(CarPurchaseListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another view type, so the
        // layout and the field types must match.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarPurchaseListActivity target = this.target;
        // Bindings can be cleared once only; a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mSimpleRefreshLayout = null;
    }
}
