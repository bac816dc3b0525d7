/*
 * Binds the four views of the new-number step from the inflated layout and nulls them again in
 * unbind.
 */
package com.rv.rvmine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class BindPhoneThirdFragment_ViewBinding implements Unbinder {
    private BindPhoneThirdFragment target;

    @UiThread
    public BindPhoneThirdFragment_ViewBinding(BindPhoneThirdFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading and clearing the target first makes a second unbind throw before any field is
        // touched.
        BindPhoneThirdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the fragment's references to the old views.
        target.etPhone = null;
        target.etPhoneCode = null;
        target.tvGetCode = null;
        target.btnNext = null;
    }
}
