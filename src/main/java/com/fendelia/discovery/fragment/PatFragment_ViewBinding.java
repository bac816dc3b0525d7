/*
 * Butter Knife binding that finds rv_content and refresh in the root view and assigns them to
 * PatFragment's fields. unbind clears those fields again, which is what the fragment's null checks
 * on rvContent detect once the views are gone.
 */
package com.fendelia.discovery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fendelia.discovery.R;

public class PatFragment_ViewBinding implements Unbinder {
    private PatFragment target;

    @UiThread
    public PatFragment_ViewBinding(PatFragment target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.mSimpleRefreshLayout = null;
    }
}
