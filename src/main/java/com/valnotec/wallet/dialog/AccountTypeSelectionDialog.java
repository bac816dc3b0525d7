/*
 * Bottom-anchored dialog that spans the full width, wraps its content height and inflates
 * rv_dialog_account_type_selection. Its helper override only defers to BaseDialog, so no views are
 * wired here.
 */
package com.valnotec.wallet.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.valnotec.wallet.R;

public class AccountTypeSelectionDialog extends BaseDialog {

    public AccountTypeSelectionDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_account_type_selection;
    }
}
