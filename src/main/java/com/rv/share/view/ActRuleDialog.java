/*
 * Dialog subclass that only passes a context, and optionally a theme resource, to the platform
 * Dialog constructors.
 */
package com.rv.share.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class ActRuleDialog extends Dialog {
    public ActRuleDialog(@NonNull Context context) {
        super(context);
    }

    public ActRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
