/*
 * Shows a non-cancelable dialog with two buttons, one to view the agreement and one to disagree.
 * Each button reports through PrivacyListener and then dismisses the dialog. A Builder takes the
 * context and listener; create() inflates the layout, wires the buttons and returns the dialog,
 * and show() also displays it. The click handlers read the Builder's dialog field, so one Builder
 * should create one dialog.
 */
package com.fendelia.rv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;

public class PrivacySecondTipsDialog extends BaseDialog {

    /**
     * Sizes the window to full width and content height, centered, matching the themed constructor
     * that the Builder uses.
     */
    public PrivacySecondTipsDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public PrivacySecondTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_privacy_second_tips;
    }

    public static class Builder {
        private Context mContext;
        private PrivacySecondTipsDialog dialog;
        private PrivacyListener mListener;

        private TextView txtContent;
        private Button btnDisagree, btnWatchAgreement;

        public interface DownloadListener {
            void download();
        }

        public Builder(Context context, PrivacyListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder show() {
            create().show();
            return this;
        }

        /**
         * Inflates with no parent, attaches the layout and looks up both buttons by id. Both ids
         * must exist in the layout, or the listener setup below fails on a null view.
         */
        public PrivacySecondTipsDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PrivacySecondTipsDialog(mContext, R.style.DialogActivityTheme);
            View layout = inflater.inflate(R.layout.dialog_privacy_second_tips, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            btnDisagree = layout.findViewById(R.id.btn_disagree);
            btnWatchAgreement = layout.findViewById(R.id.btn_watch_agreement);

            // Either button notifies the listener and then closes the dialog; a null listener only
            // skips the callback.
            btnWatchAgreement.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.watchAgreement();
                }
                dialog.dismiss();
            });

            btnDisagree.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.disAgree();
                }
                dialog.dismiss();
            });

            // Not cancelable, so the back key and outside taps are ignored and the buttons are the
            // only exits.
            dialog.setCancelable(false);
            // Sets the already inflated layout as the full content, replacing the view added
            // through addContentView.
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Both callbacks run on the click, just before the dialog is dismissed.
     */
    public interface PrivacyListener {
        void watchAgreement();

        void disAgree();
    }

}
