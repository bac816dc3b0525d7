/*
 * Builds a non-cancelable consent dialog whose body text gets clickable links to the privacy
 * policy and user agreement pages, and whose agree and disagree buttons report through
 * PrivacyListener. Callers construct a Builder with a context and a listener, then call show() or
 * create(). create() inflates the layout, wires the buttons, rewrites the text view with spans and
 * returns the dialog. The click handlers read the Builder's dialog field when clicked, so each
 * Builder is meant for one dialog. Agreeing only takes effect while the checkbox is ticked.
 */
package com.fendelia.rv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.rv.home.rv.module.ApiConfig;

public class PrivacyFirstTipsDialog extends BaseDialog {

    /**
     * Both constructors size the window to full width and content height, centered; the Builder
     * uses the themed one.
     */
    public PrivacyFirstTipsDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public PrivacyFirstTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_privacy_first_tips;
    }

    /**
     * Holds the context, the listener and the views found in the inflated layout. The button
     * handlers read the dialog field at click time, so calling create() again on the same Builder
     * makes the older dialog's buttons act on the newer one.
     */
    public static class Builder {
        private Context mContext;
        private PrivacyFirstTipsDialog dialog;
        private PrivacyListener mListener;

        private TextView txtContent;
        private Button btnDisagree, btnAgree;
        CheckBox cbGx;

        public interface DownloadListener {
            void download();
        }

        public Builder(Context context, PrivacyListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * Creates and shows in one step, and returns the Builder rather than the dialog.
         */
        public Builder show() {
            create().show();
            return this;
        }

        public PrivacyFirstTipsDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PrivacyFirstTipsDialog(mContext, R.style.DialogActivityTheme);
            // Inflated with no parent, so the root view takes the match-parent, wrap-content
            // params passed on the next line.
            View layout = inflater.inflate(R.layout.dialog_privacy_first_tips, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            txtContent = layout.findViewById(R.id.tv_tips_content);
            btnDisagree = layout.findViewById(R.id.btn_disagree);
            btnAgree = layout.findViewById(R.id.btn_agree);
            cbGx = (CheckBox) layout.findViewById(R.id.cb_gx_1);

            // Agreement requires the checkbox. When it is ticked, the listener (if any) is told
            // and the dialog closes; otherwise a short toast asks the user to tick it and the
            // dialog stays open.
            btnAgree.setOnClickListener(v ->{
                if (cbGx.isChecked()) {
                    if (mListener != null) {
                        mListener.agree();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(mContext, "请先勾选", Toast.LENGTH_SHORT).show();
                }
            });

            // Disagreeing needs no checkbox, and the dialog closes even when no listener was
            // given.
            btnDisagree.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.disAgree();
                }
                dialog.dismiss();
            });

            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The span offsets below are computed on this trimmed string, which is exactly what
            // gets appended, so they line up with the builder's text.
            String contentStr = txtContent.getText().toString().trim();
            spannable.append(contentStr);

            // Each linked phrase is 6 characters long (two title marks plus four characters),
            // hence the end offset mindex + 6; a phrase found at index 20 gets a span from 20 to
            // 26. If the phrase is absent, indexOf returns -1 and setSpan rejects the negative
            // start, so the layout text must contain both phrases.
            int mindex = contentStr.indexOf("《隐私政策》");
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    avoidHintColor(widget);
                    ARouter.getInstance().build("/module/basic/WebActivity")
                            .withString("title", "隐私政策").withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                            .withInt("type", 19).navigation();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.gray_FFB74B));
                    ds.setUnderlineText(false);
                }
            }, mindex, mindex + 6, 0);

            // The last occurrence is linked too, so a phrase mentioned twice has both copies
            // clickable. With a single occurrence, this span covers the same range as the first
            // one.
            mindex = contentStr.lastIndexOf("《隐私政策》");
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    avoidHintColor(widget);
                    ARouter.getInstance().build("/module/basic/WebActivity")
                            .withString("title", "隐私政策").withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                            .withInt("type", 19).navigation();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.gray_FFB74B));
                    ds.setUnderlineText(false);
                }
            }, mindex, mindex + 6, 0);

            // Follows the privacy-link pattern but opens the agreement page with its own title and
            // type extra, using the same URL constant.
            mindex = contentStr.indexOf("《用户协议》");
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    avoidHintColor(widget);
                    ARouter.getInstance().build("/module/basic/WebActivity")
                            .withString("title", "用户协议").withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                            .withInt("type", 15).navigation();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.gray_FFB74B));
                    ds.setUnderlineText(false);
                }
            }, mindex, mindex + 6, 0);

            mindex = contentStr.lastIndexOf("《用户协议》");
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    avoidHintColor(widget);
                    ARouter.getInstance().build("/module/basic/WebActivity")
                            .withString("title", "用户协议").withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                            .withInt("type", 15).navigation();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.gray_FFB74B));
                    ds.setUnderlineText(false);
                }
            }, mindex, mindex + 6, 0);


            // Without LinkMovementMethod the text view does not route taps to
            // ClickableSpan.onClick.
            txtContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The SPANNABLE buffer type keeps the text as a Spannable, so the clickable spans stay
            // attached when it replaces the plain layout text.
            txtContent.setText(spannable, TextView.BufferType.SPANNABLE);

            // The back key and outside taps cannot close the dialog, so the two buttons are the
            // only way out.
            dialog.setCancelable(false);
            // Sets the same inflated layout as the dialog's content, replacing what addContentView
            // attached earlier.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Makes the tap highlight transparent, so touching a link shows no colored background;
         * widgets that are not TextViews are left alone.
         */
        private void avoidHintColor(View widget) {
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Callbacks for the two buttons; each fires on the click, just before the dialog is dismissed.
     */
    public interface PrivacyListener {
        void agree();

        void disAgree();
    }

}
