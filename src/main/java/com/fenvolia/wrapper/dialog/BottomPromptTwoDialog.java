package com.fenvolia.wrapper.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.util.ViewHolder;

/**
 * Bottom sheet with two buttons: {@code btn1} ("保存图片", save the picture) and {@code btn2}
 * ("取消", cancel). Both close the sheet unless a subclass sets its own click listener in
 * {@link #helper(ViewHolder)}.
 */
public class BottomPromptTwoDialog extends BaseDialog {

    public BottomPromptTwoDialog(@NonNull Context context) {
        super(context);
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public int getViewLayout() {
        return R.layout.wrapper_widget_dialog_prompt_two;
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, R.id.btn1, R.id.btn2);
    }
}
