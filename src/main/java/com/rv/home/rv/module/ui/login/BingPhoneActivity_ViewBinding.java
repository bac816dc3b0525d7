/*
 * Connects BingPhoneActivity's six view fields to its layout and sends clicks on the two clear
 * icons, the get-code text and the bind text to onViewClicked. Each clickable view is also kept in
 * a field of its own so that unbind can remove its listener. unbind nulls the activity's fields
 * and these references, and a second call throws. The one-argument constructor searches from the
 * activity window's decor view. DebouncingOnClickListener drops a click that follows another too
 * closely before doClick runs.
 */
package com.rv.home.rv.module.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class BingPhoneActivity_ViewBinding implements Unbinder {
    private BingPhoneActivity target;

    private View view7f0c014b;
    private View view7f0c014a;
    private View view7f0c035a;
    private View view7f0c031f;

    @UiThread
    public BingPhoneActivity_ViewBinding(BingPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BingPhoneActivity_ViewBinding(final BingPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // findRequiredView throws if the id is missing, and castView then checks the type; both
        // messages name the field and the click method.
        view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'ivClearPhone' and method 'onViewClicked'");
        target.ivClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'ivClearPhone'", ImageView.class);
        // The view is kept so that unbind can detach this listener.
        view7f0c014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, and onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_code, "field 'ivClearCode' and method 'onViewClicked'");
        target.ivClearCode = Utils.castView(view, R.id.iv_clear_code, "field 'ivClearCode'", ImageView.class);
        view7f0c014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        view7f0c035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
        target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
        view7f0c031f = view;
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
        BingPhoneActivity target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.ivClearPhone = null;
        target.etPhoneCode = null;
        target.ivClearCode = null;
        target.tvGetCode = null;
        target.tvBind = null;

        // Listeners are removed through the saved views, because the activity's fields were nulled
        // just above.
        view7f0c014b.setOnClickListener(null);
        view7f0c014b = null;
        view7f0c014a.setOnClickListener(null);
        view7f0c014a = null;
        view7f0c035a.setOnClickListener(null);
        view7f0c035a = null;
        view7f0c031f.setOnClickListener(null);
        view7f0c031f = null;
    }
}
