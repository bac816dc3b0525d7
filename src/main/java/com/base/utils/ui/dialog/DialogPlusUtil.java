/*
 * Builds DialogPlus builders that share one look: content as wide as the screen, as tall as its
 * content, on the rounded background drawable. The two overloads differ only in whether the
 * content comes from a layout id or an already built view. The builder is returned unbuilt, so
 * callers can add settings before creating and showing it.
 */
package com.base.utils.ui.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.base.utils.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * DialogPlus弹框工具类
 */
public class DialogPlusUtil {

    /**
     * 获取Dialog
     */
    public static DialogPlusBuilder getDialogPlus(Context context, @LayoutRes int itemViewId) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(itemViewId))
                .setContentWidth(MATCH_PARENT)
                .setContentHeight(WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.resource_drawable_selector_radius_background);
    }

    /**
     * 获取Dialog根布局 . 由上层传递进来
     */
    public static DialogPlusBuilder getDialogPlus(Context context, View itemView) {
        // Same settings as the layout-id overload, for a view the caller has already inflated and
        // filled.
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(itemView))
                .setContentWidth(MATCH_PARENT)
                .setContentHeight(WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.resource_drawable_selector_radius_background);
    }

}
