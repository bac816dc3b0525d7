/*
 * Promotion pop-up built through a nested Builder. The builder holds a context, a click listener
 * and an optional activity. create() inflates dialog_promotion, loads the activity's background
 * image into it with Glide and wires the clicks. A tap anywhere on the layout goes to the caller's
 * listener, while the close icon dismisses the dialog.
 */
package com.rv.share.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.bean.ActBean;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.share.R;
import com.rv.share.utils.TransformationUtils;

public class PromotionDialog extends BaseDialog {

    public PromotionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * This constructor also passes full width, wrapped height and centre gravity to
     * setDialogParams; the builder uses it with DialogActivityTheme.
     */
    public PromotionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }



    @Override
    public int getViewLayout() {
        return R.layout.dialog_promotion;
    }

    public static class Builder {
        private Context mContext;
        private ImageView imgBg;
        private ImageView imgClose;
        private View.OnClickListener mListener;
        private ActBean.Act act;

        public Builder(Context context, View.OnClickListener listener) {
            this.mContext = context;
            this.mListener = listener;
        }

        /**
         * Builds and shows a new dialog on each call; it returns the builder, not the dialog, so
         * the caller gets no handle to the shown dialog.
         */
        public Builder show(){
            create().show();
            return this;
        }

        /**
         * Must be called before create or show, since the activity is read only inside create.
         */
        public Builder setData(ActBean.Act act){
            this.act  = act;
            return this;
        }

        public PromotionDialog create(){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final PromotionDialog dialog = new PromotionDialog(mContext, R.style.DialogActivityTheme);
            View layout = inflater.inflate(R.layout.dialog_promotion, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            imgBg = (ImageView) layout.findViewById(R.id.img_bg);
            // The image loads only when an activity with a non-empty background URL is set; while
            // it loads and on failure, Glide shows the placeholder and error drawables.
            if(act !=null && !TextUtils.isEmpty(act.getBackground())){
                GlideOptions options = GlideOptions
                        .placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
                Glide.with(mContext).asBitmap()
                        .load(act.getBackground())
                        .apply(options)
                        .into(new TransformationUtils(imgBg));
            }
            imgClose = (ImageView) layout.findViewById(R.id.img_close);
            // Taps on the whole layout, image included, go to the caller's listener, which decides
            // whether to dismiss.
            layout.setOnClickListener(mListener);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The back key can close it as well.
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
