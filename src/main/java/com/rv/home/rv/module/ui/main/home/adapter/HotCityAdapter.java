/*
 * Adapter for a list or grid widget that shows each HotCityBean's hotCityName in an
 * rv_item_hot_city row. getView inflates a row only when no recycled convertView is passed. The
 * list is kept by reference, so later changes to it show only after notifyDataSetChanged.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HotCityBean;

import java.util.List;

/**
 * Grid of hot cities on the city picker.
 */
public class HotCityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HotCityBean> mCities;

    public HotCityAdapter(Context context, List<HotCityBean> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and getItem is not reached
        // through it.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public HotCityBean getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rv_item_hot_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hot_city_name)).setText(getItem(position).hotCityName);
        return convertView;
    }
}
