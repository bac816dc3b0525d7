/*
 * Builds a full-width dialog anchored to the bottom of the screen around a new PayPassView and
 * shows it from the constructor. Callers reach the view through getPayViewPass to attach
 * listeners.
 */
package com.valnotec.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.valnotec.wallet.R;
import com.valnotec.wallet.view.PayPassView;

/**
 * 底部弹出的支付密码框，创建即显示（调用方只设置监听，不再调用 show）。
 */
public class PayPassDialog extends Dialog {

    private final PayPassView payPassView;

    public PayPassDialog(@NonNull Context context) {
        super(context, R.style.WrapperBaseDialog);
        // Must come before setContentView, because Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payPassView = new PayPassView(context);
        setContentView(payPassView);
        Window window = getWindow();
        if (window != null) {
            // The width fills the screen and the height wraps the keypad, overriding the window
            // size the dialog theme would otherwise give.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }

    /**
     * 点击框外是否关闭
     */
    public void setOutColse(boolean close) {
        setCanceledOnTouchOutside(close);
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }
}
