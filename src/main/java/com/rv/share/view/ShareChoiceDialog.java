/*
 * Presents a bottom sheet of share options and passes the tapped option to a ShareListener.
 * Callers use Builder, whose setters write the visibility flags and the listener straight into one
 * dialog instance. Builder.create() then inflates the layout, gives each enabled option its icon,
 * makes it visible and wires every option to onClick. The flags are read only inside create(), so
 * they must be set before it; changing them afterwards has no effect until create() runs again.
 * show() displays the sheet, and each tap calls at most one listener method and then dismisses the
 * sheet.
 */
package com.rv.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.rv.component.utils.DisplayUtil;
import com.rv.share.R;

public class ShareChoiceDialog implements View.OnClickListener {
    private Context mContext;
    private BottomSheetDialog dialog;
    /**
     * These views come from dialog_share_choice and stay null until create() runs.
     */
    private TextView tvCopy,tvWx,tvWXC,tvQQ,tvBill,tvCancle;

    /**
     * Read only in create(): true makes the matching option visible with its icon, and false
     * leaves the option as the layout declares it.
     */
    private boolean isShowCopy = false;
    private boolean isShowBill = false;
    private boolean isShowWx = false;
    private boolean isShowWxC = false;
    private boolean isShowQQ = false;


    private ShareListener listener;


    /**
     * Icon edge length in dp. create() passes it through DisplayUtil.dip2px for both width and
     * height, so every icon is square.
     */
    private int drawableSize = 50;

    private ShareChoiceDialog(Context context){
        mContext = context;
        dialog = new BottomSheetDialog(context);
    }

    private void create(){
        View view = View.inflate(mContext, R.layout.dialog_share_choice,null);
        tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        tvWx = (TextView) view.findViewById(R.id.tv_weixin);
        tvWXC = (TextView) view.findViewById(R.id.tv_weixin_circle);
        tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        tvBill = (TextView) view.findViewById(R.id.tv_bill);
        tvCancle = (TextView)  view.findViewById(R.id.tv_cancel);
        if (isShowCopy){
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_share_copy);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon would have zero size.
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, drawableSize),DisplayUtil.dip2px(mContext, drawableSize));
            tvCopy.setCompoundDrawables(null,drawable,null,null);
            tvCopy.setVisibility(View.VISIBLE);
        }

        if (isShowWx){
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_share_wx);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, drawableSize),DisplayUtil.dip2px(mContext, drawableSize));
            tvWx.setCompoundDrawables(null,drawable,null,null);
            tvWx.setVisibility(View.VISIBLE);
        }

        if (isShowWxC){
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_share_cir);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, drawableSize),DisplayUtil.dip2px(mContext, drawableSize));
            tvWXC.setCompoundDrawables(null,drawable,null,null);
            tvWXC.setVisibility(View.VISIBLE);
        }

        if (isShowQQ){
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_share_qq);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, drawableSize),DisplayUtil.dip2px(mContext, drawableSize));
            tvQQ.setCompoundDrawables(null,drawable,null,null);
            tvQQ.setVisibility(View.VISIBLE);
        }

        if (isShowBill){
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_share_bill);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, drawableSize),DisplayUtil.dip2px(mContext, drawableSize));
            tvBill.setCompoundDrawables(null,drawable,null,null);
            tvBill.setVisibility(View.VISIBLE);
        }

        tvCopy.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        tvWXC.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvBill.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        dialog.setContentView(view);
        // A back press can close the sheet, and that path calls no listener method.
        dialog.setCancelable(true);
    }



    public void show(){
        dialog.show();
    }



    @Override
    public void onClick(View view) {
        // Maps the tapped view id to one listener method. With no listener set, tapping an option
        // only closes the sheet.
        int id = view.getId();
        if (id == R.id.tv_copy){
            if (listener != null){
                listener.copyShare();
            }
        } else if (id == R.id.tv_weixin){
            if (listener != null){
                listener.wxShare();
            }
        } else if (id == R.id.tv_weixin_circle){
            if (listener != null){
                listener.wxCShare();
            }
        } else if (id == R.id.tv_qq){
            if (listener != null){
                listener.qqShare();
            }
        } else if (id == R.id.tv_bill){
            if (listener != null){
                listener.billShare();
            }
        } else if (id == R.id.tv_cancel){
            dialog.dismiss();
        }

        // Runs for every id, so the sheet closes after any tap, including cancel.
        dialog.dismiss();
    }




    /**
     * Each Builder wraps exactly one dialog. Its setters change that dialog directly and return
     * the Builder so calls can be chained.
     */
    public static class Builder{

        private ShareChoiceDialog dialog;
        public Builder(Context context){
            dialog = new ShareChoiceDialog(context);
        }

        public Builder setShareListener(ShareListener val){
            dialog.listener = val;
            return this;
        }

        public Builder setCopyVisiable(boolean val){
            dialog.isShowCopy = val;
            return this;
        }

        public Builder setBillVisiable(boolean val){
            dialog.isShowBill = val;
            return this;
        }

        public Builder setWxVisiable(boolean val){
            dialog.isShowWx = val;
            return this;
        }

        public Builder setWxCVisiable(boolean val){
            dialog.isShowWxC = val;
            return this;
        }

        public Builder setQQVisiable(boolean val){
            dialog.isShowQQ = val;
            return this;
        }



        /**
         * Builds the views from the flags set so far and returns the same instance on every call.
         * A repeat call inflates a new view and replaces the content.
         */
        public ShareChoiceDialog create(){
            dialog.create();
            return dialog;
        }

    }

    public interface ShareListener{

        void billShare();

        void qqShare();

        void wxCShare();

        void wxShare();

        void copyShare();

        void close();

    }
}
