/*
 * Binds CampSearchActivity's annotated view fields and its click handler to the views of a layout.
 * The constructor looks up each required view under the source root, assigns the two fields and
 * hooks the back and search buttons to onViewClicked. unbind undoes every step and may run only
 * once.
 */
package com.rv.camp.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.camp.R;

public class CampSearchActivity_ViewBinding implements Unbinder {
    private CampSearchActivity target;

    /**
     * Back button, kept so unbind can detach its listener.
     */
    private View view2131296278;

    /**
     * Search button, kept so unbind can detach its listener.
     */
    private View view2131296806;

    @UiThread
    public CampSearchActivity_ViewBinding(CampSearchActivity target) {
        // By default the window's decor view is the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CampSearchActivity_ViewBinding(final CampSearchActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the view is missing or has the wrong type; the description
        // string names the field in that error.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296278 = view;
        // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        view2131296806 = view;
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
        CampSearchActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of touching views that are
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.rvContent = null;

        view2131296278.setOnClickListener(null);
        view2131296278 = null;
        view2131296806.setOnClickListener(null);
        view2131296806 = null;
    }
}
