/*
 * Shows the invoicing announcement as a BaseDialog that inflates rv_dialog_invoicing_announcement.
 */
package com.valnotec.invoice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.valnotec.invoice.R;

/**
 * 说明：开票公告
 */

public class InvoicingAnnouncementDialog extends BaseDialog {

    public InvoicingAnnouncementDialog(@NonNull Context context) {
        super(context);
        // Stretches the dialog to full screen width, sizes its height to the content and centres
        // it.
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_invoicing_announcement;
    }
}
