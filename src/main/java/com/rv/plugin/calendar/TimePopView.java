/*
 * A picker popup on BasePickerView. It inflates popview_time2 into contentContainer and tags the
 * submit and cancel buttons so a single onClick can tell them apart. The choices come from one
 * WheelTime2 built from the given strings. Submit passes the wheel's current string to
 * OnTimeSelectListener and dismisses; cancel only dismisses.
 */
package com.rv.plugin.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 时间选择起
 */
public class TimePopView extends BasePickerView implements View.OnClickListener {
    WheelTime2 wheelTime;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnTimeSelectListener timeSelectListener;

    private View btnSubmit, btnCancel;
    private TextView tvTitle;

    public TimePopView(Context context, ArrayList<String> types, OnTimeSelectListener timeSelectListener) {
        super(context);
        this.timeSelectListener = timeSelectListener;
        LayoutInflater.from(context).inflate(R.layout.popview_time2, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //顶部标题 显示的时候用
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // ----时间转轮
        final View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime2(timepickerview, types);
        // setPicker has to run here, before setCyclic or setCurrentItem, because it assigns the
        // wheel those calls use.
        wheelTime.setPicker(28);
    }

    //设置是否循环
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    /**
     * 设置前 初始化加载数据
     */
    public void setCurrentItem(int index) {
        // Also sets the string that submit returns; index must lie within the types list.
        wheelTime.setCurrentItem(index);
    }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Any click not tagged cancel counts as submit.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                // getTime returns null until a wheel item is selected or setCurrentItem runs.
                timeSelectListener.onTimeSelect(wheelTime.getTime());
            }
            dismiss();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public void setTitle(String title) {
        // Writes to the tvTitle view found in popview_time2.
        tvTitle.setText(title);
    }



}
