package com.fendelia.discovery.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.discovery.R;
import com.fenvolia.wrapper.dialog.BasePopupWindow;

/**
 * The "+" menu of the discovery tab: post photos (tv_pat), record a short video (tv_short_video),
 * ask a question (tv_ask_questions). The owner sets the click handling in helper().
 */
public class AddDiscoveryContentPw extends BasePopupWindow {

    public AddDiscoveryContentPw(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getViewLayout() {
        return R.layout.pw_add_discovery_content;
    }

    /** Shows the menu below anchor, moved left by x pixels. */
    public void showPopupWindow(View anchor, int x) {
        if (!isShowing()) {
            showAsDropDown(anchor, -x, 0);
        }
    }
}
