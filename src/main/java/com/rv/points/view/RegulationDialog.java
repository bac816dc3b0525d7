/*
 * A dialog showing rules text under a title icon, with a close button, built through the nested
 * Builder. Builder stores the context and the optional content. create inflates the layout, fills
 * in the text, wires the close icon to dismiss, and returns the dialog without showing it.
 * Builder.show creates and shows in one step. Each create call builds a new dialog and overwrites
 * the Builder's view fields.
 */
package com.rv.points.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rv.component.utils.DisplayUtil;
import com.rv.points.R;

public class RegulationDialog extends Dialog {

    public RegulationDialog(@NonNull Context context) {
        super(context);
    }

    public RegulationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;
        private TextView tvRuler;
        private TextView tvTitle;
        private ImageView imgClose;
        private String content;

        private View.OnClickListener mListener;


        public Builder(Context context, View.OnClickListener listener){
            this.mContext = context;
            this.mListener = listener;
        }

        public Builder(Context context){
            this.mContext = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder show(){
            create().show();
            return this;
        }

        public RegulationDialog create(){

            final RegulationDialog dialog;

            // 获取LayoutInflater对象
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The theme is applied here because a dialog's theme cannot be changed after
            // construction.
            dialog = new RegulationDialog(mContext,R.style.DialogActivityTheme);
            // 自定义View
            View layout = inflater.inflate(R.layout.dialog_regulation, null);
            WindowManager.LayoutParams dm = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, dm);
            // tv文本
            tvRuler = (TextView) layout.findViewById(R.id.tv_ruler);
            // Null or empty content leaves the layout's own text in place.
            if(!TextUtils.isEmpty(content)){
                tvRuler.setText(content);
            }

            // 按钮响应事件
            imgClose = (ImageView) layout.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the final local dialog captured by this listener, so each dialog
                    // closes only itself.
                    dialog.dismiss();
                }
            });

            tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_point_ruler);
            // setCompoundDrawables draws the icon at its bounds exactly, so they are set to 20dp
            // square in pixels first, which is 60px at a density of 3.
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 20.0F), DisplayUtil.dip2px(mContext, 20.0F));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setVisibility(View.VISIBLE);



            // The back key can also cancel the dialog.
            dialog.setCancelable(true);
            // The inflated layout becomes the dialog's content again, this time with the window's
            // default layout parameters.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
