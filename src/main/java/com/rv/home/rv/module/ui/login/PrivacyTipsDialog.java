/*
 * Shows a fixed privacy layout as a centred, full-width dialog that closes only through its two
 * buttons. Each button dismisses the dialog and then reports the choice to an optional listener.
 * The Builder is the only place that sets that listener.
 */
package com.rv.home.rv.module.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.home.R;

/**
 * Asks the user to accept the privacy policy before registering; the listener decides what a
 * refusal does.
 */
public class PrivacyTipsDialog extends BaseDialog {
    private PrivacyListener listener;

    public PrivacyTipsDialog(@NonNull Context context) {
        super(context, R.style.DialogActivityTheme);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Back key and outside taps cannot close it, so every close goes through agree or
        // disagree.
        setCancelable(false);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_privacy_tips;
    }

    @Override
    public void helper(ViewHolder holder) {
        holder.setOnClickListener(R.id.btn_agree, v -> {
            // The dialog closes first; with no listener a tap only closes it.
            dismiss();
            if (listener != null) {
                listener.agree();
            }
        });
        holder.setOnClickListener(R.id.btn_disagree, v -> {
            dismiss();
            if (listener != null) {
                listener.disAgree();
            }
        });
    }

    public interface PrivacyListener {
        void agree();

        void disAgree();
    }

    public static class Builder {
        private final Context mContext;
        private final PrivacyListener mListener;

        public Builder(Context context, PrivacyListener listener) {
            mContext = context;
            mListener = listener;
        }

        public PrivacyTipsDialog show() {
            PrivacyTipsDialog dialog = new PrivacyTipsDialog(mContext);
            // The listener is set before show, so a tap can never reach a null listener that the
            // caller meant to supply.
            dialog.listener = mListener;
            dialog.show();
            return dialog;
        }
    }
}
