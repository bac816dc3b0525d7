/*
 * Shows a popup window with a vertical list of car attribute child entries. The popup closes when
 * the dismiss area is tapped or an item is chosen. helper builds the list and its adapter, so
 * setNewData and setOnItemClick do nothing until the base class has called helper. showPopupWindow
 * anchors the popup below a view and, on newer API levels, sizes it to reach the bottom of the
 * screen.
 */
package com.rv.home.rv.module.ui.main.home.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.dialog.BasePopupWindow;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.adapter.CarAttributeAdapter;
import com.rv.home.rv.module.ui.main.home.bean.CarAttributeListBean;

import java.util.List;

public class CarAttributePw extends BasePopupWindow {
    /**
     * Stays null until helper runs; the public setters check it before use.
     */
    public CarAttributeAdapter attributeAdapter;

    public CarAttributePw(@NonNull Activity activity) {
        super(activity);
        // Outside touches do not close the popup, so the fl_dismiss area and item clicks are the
        // ways to close it.
        setOutsideTouchable(false);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_pw_car_attr;
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        holder.setOnClickListener(R.id.fl_dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        attributeAdapter = new CarAttributeAdapter();
        recyclerView.setAdapter(attributeAdapter);
        // This default listener only dismisses. setOnItemClick replaces it entirely, so a caller's
        // listener must call dismiss itself if the popup should still close.
        attributeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
            }
        });
    }

    /**
     * Silently ignored before helper has created the adapter, or when data is null.
     */
    public void setNewData(List<CarAttributeListBean.DataBean.CataBean.ChildrenBean> data) {
        if (attributeAdapter == null || data == null) return;
        attributeAdapter.setNewData(data);
    }


    /**
     * Replaces the dismiss-only listener set in helper. A null listener, or a call made before
     * helper, leaves the current listener in place.
     */
    public void setOnItemClick(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (attributeAdapter == null || onItemClickListener == null) return;
        attributeAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void showPopupWindow(View v) {
        // On API 24 and up, the height is the screen height minus the anchor's visible bottom
        // edge. For example, a 1920-pixel screen and an anchor ending at 300 give 1620, so the
        // popup fills from the anchor down. Older levels keep the default height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            v.getGlobalVisibleRect(visibleFrame);
            int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            this.showAsDropDown(v, 0, 0);
        } else {
            this.showAsDropDown(v, 0, 0);
        }
    }


    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN    //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
