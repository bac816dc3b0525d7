package com.rv.rvmine.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolia.wrapper.dialog.BasePopupWindow;
import com.rv.rvmine.R;

/**
 * Small "删除" bubble shown over a long-pressed row; the button runs the given listener.
 */
public class DeletePopupWindow extends BasePopupWindow {

    public DeletePopupWindow(Activity activity, View.OnClickListener deleteListener) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_delete_traveler).setOnClickListener(deleteListener);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_pw_delete_traveler;
    }
}
