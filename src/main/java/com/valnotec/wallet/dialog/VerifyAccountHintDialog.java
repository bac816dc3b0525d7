/*
 * Centered hint dialog that wraps both width and height around rv_dialog_verify_account_hint.
 * Unlike the bottom and binding dialogs, it does not stretch to full width.
 */
package com.valnotec.wallet.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.valnotec.wallet.R;

public class VerifyAccountHintDialog extends BaseDialog {

    public VerifyAccountHintDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_verify_account_hint;
    }
}
