/*
 * Dialog pinned to the right edge, full height and as wide as its content, showing the
 * rv_dialog_select_attribute layout with no behaviour of its own.
 */
package com.rv.home.rv.module.ui.main.home.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.rv.home.R;

public class SelectAttributeDialog extends BaseDialog {
    public SelectAttributeDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_select_attribute;
    }

}
