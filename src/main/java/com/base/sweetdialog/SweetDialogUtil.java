/*
 * Builds SweetAlert dialogs of a fixed type for a given context. Each named helper passes one
 * library type constant to getSweetDialog, which creates a new dialog on every call and does not
 * show it.
 */
package com.base.sweetdialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SweetDialogUtil {

    /**
     * Returns a fresh dialog on each call, so the caller owns it and must show it and later
     * dismiss it.
     */
    public static SweetAlertDialog getSweetDialog(Context context, int type) {
        return new SweetAlertDialog(context, type);
    }

    /**
     * 确认对话框
     */
    public static SweetAlertDialog getWarningDialog(Context context) {
        return getSweetDialog(context, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * 成功对话框
     */
    public static SweetAlertDialog getSuccessDialog(Context context) {
        return getSweetDialog(context, SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * 错误对话框
     */
    public static SweetAlertDialog getErrorDialog(Context context) {
        return getSweetDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    /**
     * 正常对话框
     */
    public static SweetAlertDialog getNormalDialog(Context context) {
        return getSweetDialog(context, SweetAlertDialog.NORMAL_TYPE);
    }

    /**
     * 旋转对话框
     */
    public static SweetAlertDialog getProgressDialog(Context context) {
        return getSweetDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }
}
