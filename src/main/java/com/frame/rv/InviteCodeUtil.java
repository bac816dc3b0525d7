/*
 * Reads a trimmed invite code from an EditText, and returns a string chosen by BuildConfig.DEBUG.
 */
package com.frame.rv;

import android.widget.EditText;

public class InviteCodeUtil {

    public static String getInviteCode(EditText et) {
        return et.getText().toString().trim();
    }

    public static String getApplicationID() {
        return BuildConfig.DEBUG ? "" : "";
    }
}
