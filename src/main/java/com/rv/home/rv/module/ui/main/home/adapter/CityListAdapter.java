/*
 * Builds the city picker from three item types: letter headers, one hot-city block and single
 * cities. The hot block holds a grid with its own HotCityAdapter, the current-location text and a
 * relocate button. Grid taps and relocate taps go to the GridClickListener passed in. The location
 * TextView from the last hot-block bind is kept so that setCurrentCity can update it in place, and
 * getSelectIndex maps an index letter to the list position of its header.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.bean.MultiItemBean;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.CityHeadBean;
import com.rv.home.rv.module.ui.main.home.bean.HotCityBean;
import com.rv.home.rv.module.ui.main.home.bean.HotCityListBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;

import java.util.List;

public class CityListAdapter extends BaseMultiItemQuickAdapter<MultiItemBean, BaseViewHolder> {

    public static final int TYPE_INDEX_HEAD = 1;
    public static final int TYPE_INDEX_HOT = 2;
    public static final int TYPE_INDEX_CITY = 3;
    private GridClickListener mListener;
    /**
     * Null until the hot block is first bound; after that it holds the view from the most recent
     * bind.
     */
    private TextView tvCurrent;
    private String currentCity;

    public CityListAdapter(List<MultiItemBean> data, GridClickListener listener, String currentCity) {
        super(data);
        mListener = listener;
        this.currentCity = currentCity;
        addItemType(TYPE_INDEX_HOT, R.layout.rv_list_hot_city);
        addItemType(TYPE_INDEX_HEAD, R.layout.rv_item_head);
        addItemType(TYPE_INDEX_CITY, R.layout.rv_item_city);
    }

    /**
     * If the hot block has not been bound yet, only the field changes, and convert shows the new
     * text when the block binds.
     */
    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
        if (tvCurrent != null) {
            // A null or empty city shows the location-failed text instead of a city name.
            tvCurrent.setText(TextUtils.isEmpty(this.currentCity) ? "定位失败" : "当前定位城市: " + this.currentCity);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemBean multiItemBean) {
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_INDEX_HEAD:
                CityHeadBean headEntity = (CityHeadBean) multiItemBean;
                baseViewHolder.setText(R.id.tv_head, headEntity.headName);
                break;
            case TYPE_INDEX_HOT:
                HotCityListBean entity = (HotCityListBean) multiItemBean;
                tvCurrent = baseViewHolder.itemView.findViewById(R.id.tv_current_city);
                tvCurrent.setText(TextUtils.isEmpty(currentCity) ? "定位失败" : "当前定位城市: " + currentCity);
                TextView tvRelocation = baseViewHolder.itemView.findViewById(R.id.tv_relocation);
                tvRelocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.reRelocation();
                        }
                    }
                });
                // Each bind builds a new grid adapter from the block's hot-city list, so new list
                // data appears once the row is rebound.
                HotCityAdapter adapter = new HotCityAdapter(mContext, entity.getLists());

                GridView gdvHotCity = baseViewHolder.itemView.findViewById(R.id.gdv_hot_city);
                gdvHotCity.setAdapter(adapter);

                gdvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListener != null) {
                            // The bean is read from the grid adapter by the tapped position, so
                            // the listener receives the tapped city.
                            HotCityBean bean = (HotCityBean) adapter.getItem(position);
                            mListener.click(bean);
                        }
                    }
                });
                break;
            case TYPE_INDEX_CITY:
                ListsBean city = (ListsBean) multiItemBean;
                baseViewHolder.setText(R.id.tv_city, city.getName());
                break;
        }
    }


    /**
     * get showing letter position.
     */
    public int getSelectIndex(String title) {
        // The two fixed titles both return 0, the top of the list. equals is called on title
        // before the empty check, so title must not be null.
        if (title.equals("定位") || title.equals("热门")) {
            return 0;
        }
        if (TextUtils.isEmpty(title)) {
            return -1;
        }
        // Only header items are compared; the result is the index of the first header whose name
        // matches (a "B" header at index 14 returns 14), or -1 when no header matches.
        for (MultiItemBean bean : getData()) {
            if (bean.getItemType() == TYPE_INDEX_HEAD) {
                CityHeadBean head = (CityHeadBean) bean;
                if (head.headName.equals(title)) {
                    return getData().indexOf(bean);
                }
            }
        }
        return -1;
    }


    /**
     * Callbacks from the hot block: click receives a tapped hot city and reRelocation is called
     * for the relocate button; both are skipped when the listener is null.
     */
    public interface GridClickListener {
        void click(HotCityBean hotCity);

        void reRelocation();
    }

}
