/*
 * Centered dialog sized to its content that supplies the gender-choice layout through
 * getViewLayout. setDialogParams runs in the constructor, so the size and gravity apply before the
 * dialog is shown.
 */
package com.rv.rvmine.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.rv.rvmine.R;

public class ChooseGenderDialog extends BaseDialog {
    public ChooseGenderDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_choose_gender;
    }
}
