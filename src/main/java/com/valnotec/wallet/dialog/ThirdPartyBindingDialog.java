/*
 * Centered dialog, full screen width with wrapped height, showing the
 * rv_dialog_third_party_binding layout. It adds nothing to BaseDialog beyond these layout
 * parameters.
 */
package com.valnotec.wallet.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.valnotec.wallet.R;

/**
 * 第三方绑定信息
 */
public class ThirdPartyBindingDialog extends BaseDialog {

    public ThirdPartyBindingDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_third_party_binding;
    }
}
