/*
 * Connects ChooseAVisitorActivity's three annotated fields to views in its layout. Clicks on the
 * confirm button go to onViewClicked through a debouncing listener. The binding holds the target
 * and the button until unbind, which clears the fields, removes the listener and throws if called
 * a second time.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class ChooseAVisitorActivity_ViewBinding implements Unbinder {
    private ChooseAVisitorActivity target;
    private View view7f0c0063;

    @UiThread
    public ChooseAVisitorActivity_ViewBinding(ChooseAVisitorActivity target) {
        // The window's decor view is the root searched for every bound id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseAVisitorActivity_ViewBinding(final ChooseAVisitorActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvSelelctResult = Utils.findRequiredViewAsType(source, R.id.tv_select_result, "field 'tvSelelctResult'", TextView.class);
        // The confirm view is looked up once and serves as both the field and the click source. It
        // is kept in view7f0c0063 so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfim' and method 'onViewClicked'");
        target.btnConfim = Utils.castView(view, R.id.btn_confirm, "field 'btnConfim'", Button.class);
        view7f0c0063 = view;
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
        ChooseAVisitorActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvSelelctResult = null;
        target.btnConfim = null;

        view7f0c0063.setOnClickListener(null);
        view7f0c0063 = null;
    }
}
