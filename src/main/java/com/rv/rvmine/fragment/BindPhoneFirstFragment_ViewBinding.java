/*
 * Binds the fragment's phone label and update button from the inflated view, and releases them
 * again in unbind.
 */
package com.rv.rvmine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class BindPhoneFirstFragment_ViewBinding implements Unbinder {
    private BindPhoneFirstFragment target;

    @UiThread
    public BindPhoneFirstFragment_ViewBinding(BindPhoneFirstFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // has another type.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.btnUpdatePhone = Utils.findRequiredViewAsType(source, R.id.btn_update_phone, "field 'btnUpdatePhone'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // twice.
        BindPhoneFirstFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.btnUpdatePhone = null;
    }
}
