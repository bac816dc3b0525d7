/*
 * Shows departure points with name and address and marks one as selected. setSelectPosition stores
 * the index and redraws every row. convert compares that index with the row item's position found
 * through mData.indexOf.
 */
package com.rv.tourism.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanTourDetailData;

public class TravelBookingDepartureAdapter extends BaseQuickAdapter<BeanTourDetailData.DataBeanX.TourDepartVo, BaseViewHolder> {


    /**
     * Starts at 0, so the first row is marked until setSelectPosition is called. An index outside
     * the list marks no row.
     */
    private int selectPosition;

    public TravelBookingDepartureAdapter() {
        super(R.layout.rv_item_travel_booking_departure);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanTourDetailData.DataBeanX.TourDepartVo data) {
        helper.setText(R.id.tv_company,data.getName());
        helper.setText(R.id.tv_address,data.getAddress());
        if (selectPosition == mData.indexOf(data)){
            helper.getView(R.id.iv_company_select).setSelected(true);
        }else {
            helper.getView(R.id.iv_company_select).setSelected(false);
        }
    }

    public void setSelectPosition(int position){
        selectPosition=position;
        notifyDataSetChanged();
    }
}
