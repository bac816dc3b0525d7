/*
 * Wraps one WheelView3, found by the id hour inside the given view, and fills it with the given
 * strings through ArrayWheelAdapter. The selected string is kept in time. The wheel's
 * item-selected callback and setCurrentItem update it, and getTime reads it. setPicker must run
 * first, because it looks up the wheel that the other calls use.
 */
package com.rv.plugin.calendar;

import android.view.View;

import com.rv.plugin.calendar.adapter.ArrayWheelAdapter;
import com.rv.plugin.calendar.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 选择时间
 */
public class WheelTime2 {
    private ArrayList<String> timeList;
    private WheelView3 wv_hours;
    private View view;
    /**
     * Null until an item is selected or setCurrentItem runs.
     */
    private String time;


    public WheelTime2(View view, ArrayList<String> timeList) {
        this.view = view;
        this.timeList = timeList;
        setView(view);
    }

    /**
     * Binds the adapter, the selection listener and a text size of 24 to the hour wheel.
     */
    public void setPicker(int END_TIME) {

        // 时
        wv_hours = (WheelView3) view.findViewById(R.id.hour); //列表

        wv_hours.setAdapter(new ArrayWheelAdapter<>(timeList, timeList.size())); //设置数据

        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index is used directly as a list index, so the adapter's items must
                // match timeList in length and order.
                time = timeList.get(index);
                System.out.println("wv_hours--->" + index);
                System.out.println("wv_hours-------->" + wv_hours.getCurrentItem());

            }
        };
        wv_hours.setOnItemSelectedListener(listener);
        wv_hours.setTextSize(24.0F);

    }
    public void setCyclic(boolean cyclic) {
        wv_hours.setCyclic(cyclic);
    }

    /**
     * 设置前 初始化加载数据
     */
    public void setCurrentItem(int index) {
        wv_hours.setCurrentItem(index);
        // Keeps getTime in step with a selection made in code; an index outside timeList throws.
        time = timeList.get(index);
    }


    public String getTime() {
        return time;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
