/*
 * Shows a captcha dialog in which the user taps a named character inside a picture. Builder
 * inflates the layout, writes the hint, decodes the Base64 image and hands it to Glide with a
 * TransformationUtils target. That target reports the display scale through transforationListener,
 * which stores it in sy. Taps on VerifyImageView are divided by sy and passed to
 * VerifyListener.verify, so the listener gets coordinates in the original image's pixels. create()
 * must run before change() or showPic() can reach the views.
 */
package com.rv.home.rv.module.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.bean.VerifyDataBean;
import com.rv.home.rv.module.ui.login.view.VerifyImageView;
import com.rv.home.rv.until.TransformationUtils;

/**
 * Dialog shell whose content is the dialog_verfy layout. Builder creates it and wires its views.
 */
public class VerifyDialog extends BaseDialog {
    public VerifyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets full width, wrapped height and centered gravity. Builder uses it,
     * so built dialogs always get that size.
     */
    public VerifyDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setDialogParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_verfy;
    }


    /**
     * Keeps the created dialog, its views and the current challenge between calls, so change() can
     * redraw the same dialog in place.
     */
    public static class Builder {
        VerifyDataBean.VerifyData verifyData;
        private Context mContext;
        VerifyImageView verifyView;
        VerifyDialog dialog;
        VerifyListener listener;
        LinearLayout llControl;
        TextView tvHint;

        /**
         * Scale reported for the displayed image. It starts at 1, so a tap that comes before any
         * report is passed on unchanged.
         */
        private float sy = 1;

        public Builder(Context context, VerifyDataBean.VerifyData verifyData) {
            this.mContext = context;
            this.verifyData = verifyData;
        }


        public void setListener(VerifyListener listener) {
            this.listener = listener;
        }

        /**
         * Swaps in a new challenge and redraws the hint and picture in the existing views without
         * creating a new dialog.
         */
        public void change(VerifyDataBean.VerifyData verifyData) {
            this.verifyData = verifyData;
            showPic();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public VerifyDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The themed constructor is used so its setDialogParams sizing applies.
            dialog = new VerifyDialog(mContext, R.style.DialogActivityTheme);
            View layout = inflater.inflate(R.layout.dialog_verfy, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            verifyView = layout.findViewById(R.id.verfyview);
            // The touch callback is attached here, so taps only reach listener on views made by
            // this create() call.
            verifyView.setVerifyListenter(verifyListenter);
            llControl = layout.findViewById(R.id.ll_control);
            tvHint = layout.findViewById(R.id.tv_hint);
            // Runs only after the views are looked up, because it writes to tvHint and loads into
            // verifyView.
            showPic();
            // The change-picture button only asks the listener for a new challenge; the listener
            // is expected to pass it back through change().
            layout.findViewById(R.id.ll_change_pic).setOnClickListener(v -> {
                if (listener != null) {
                    listener.freshen();
                }
            });
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                if (listener != null) {
                    listener.cancel();
                }
                // Cancel notifies the listener first and then closes the dialog. The freshen
                // button leaves the dialog open.
                dialog.dismiss();
            });
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }

        // Maps the touch point back to the original image scale
        public VerifyImageView.TouchVerifyListenter verifyListenter = (x, y) -> {
            if (null != listener) {
                // Example: with sy = 0.5 (image shown at half size), a tap at (120, 80) becomes
                // (240, 160). The int casts below drop any fraction.
                float scaledX = x / sy;
                float scaledY = y / sy;
                listener.verify((int) scaledX, (int) scaledY);
            }
        };

        public void showPic() {
            if (tvHint != null) {
                if (verifyData != null) {
                    // The hint shows only the first word of the list. If the list is null or
                    // empty, tvHint keeps whatever text it had before.
                    if (verifyData.getWordList() != null && verifyData.getWordList().size() > 0) {
                        SpannableString spannableString = new SpannableString("请点击图片中的 “" + verifyData.getWordList().get(0) + "” 字");
                        ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.parseColor("#f64747"));
                        // The fixed prefix before the word is nine characters long, so indexes 9
                        // to 10 color only the word's first character. A longer word has only its
                        // first character in red.
                        spannableString.setSpan(colorSpanRed, 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvHint.setText(spannableString);
                    }
                }
            }
            // stringToBitmap returns null for an empty string, and Glide is then given a null
            // bitmap.
            Bitmap bitmap = stringToBitmap(verifyData.getOriginalImageBase64());
            GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                    .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
            Glide.with(mContext)
                    .asBitmap()
                    .load(bitmap)
                    .apply(options)
                    .into(new TransformationUtils(verifyView, transforationListener));
        }

        /**
         * Base64.decode throws IllegalArgumentException on malformed input.
         * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
         */
        public Bitmap stringToBitmap(String string) {
            //将字符串转换成Bitmap类型
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }

        /**
         * Stores the scale reported by the Glide target; verifyListenter reads it on every tap.
         */
        private TransformationUtils.TransforationListener transforationListener = suo -> sy = suo;
    }

    /**
     * verify gets image-pixel coordinates, cancel runs before the dialog closes, and freshen runs
     * on the change-picture button.
     */
    public interface VerifyListener {
        public void verify(int x, int y);

        public void cancel();

        public void freshen();

    }
}
