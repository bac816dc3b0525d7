/*
 * Dialog that pre-fills a phone field, checks the entry on confirm and then passes the result to
 * the listener before closing, while cancel only closes it. Invalid non-empty input shows a toast
 * and leaves the dialog open so the user can correct it.
 */
package com.rv.member.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rv.component.utils.StringUtils;
import com.rv.member.R;

/**
 * Asks for the phone number of whoever recommended the membership; a valid mainland number (or
 * an empty field, which clears it) is handed to the listener.
 */
public class InviterPhoneDialog extends Dialog {

    /**
     * Receives the trimmed number, or null when the field was left empty.
     */
    public interface InputListener {
        void input(String str);
    }

    private final String phone;
    private final InputListener listener;

    public InviterPhoneDialog(Context context, String phone, InputListener listener) {
        super(context, R.style.DialogActivityTheme);
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inviter_phone);
        final EditText etPhone = findViewById(R.id.et_inviter_phone);
        // A null or empty prefill leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        findViewById(R.id.tv_inviter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_inviter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etPhone.getText().toString().trim();
                // Empty input skips the phone check, so it is accepted here and later reported as
                // null rather than rejected.
                if (!TextUtils.isEmpty(str) && !StringUtils.isChinaPhone(str)) {
                    Toast.makeText(getContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // Empty text is mapped to null, so the listener never receives an empty
                    // string.
                    listener.input(TextUtils.isEmpty(str) ? null : str);
                }
                // The dialog is dismissed only after a valid or empty entry, because the early
                // return above keeps it open on bad input.
                dismiss();
            }
        });
    }
}
