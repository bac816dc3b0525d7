/*
 * Binds the four views of the verification step from the inflated layout and clears them in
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

public class BindPhoneSecondFragment_ViewBinding implements Unbinder {
    private BindPhoneSecondFragment target;

    @UiThread
    public BindPhoneSecondFragment_ViewBinding(BindPhoneSecondFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is read and cleared first, so a second unbind throws before touching any
        // field.
        BindPhoneSecondFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these drops the fragment's references to the old views. The countdown itself is
        // disposed separately, in the fragment's onDestroyView.
        target.tvPhone = null;
        target.tvGetCode = null;
        target.etPhoneCode = null;
        target.btnNext = null;
    }
}
