/*
 * Builds an order query from the search inputs and opens the rental list screen with it. City ids
 * above zero are used directly. If either id is missing, the cities are looked up by name in the
 * bundled city.json asset. The driver type is always 2 (self-drive). goodsType, lat and lng go
 * only into the launch intent and are not set on the order bean.
 */
package com.rv.home.rv.module.ui.main.home.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.UtilsManager;
import com.rv.component.utils.DateUtils;
import com.rv.home.rv.module.ui.main.home.CarRentalListActivity;
import com.rv.home.rv.module.ui.main.home.bean.CityPickerBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;

public class CarRentPresenter extends CommonPresenter {
    public CarRentPresenter() {
        super();
    }

    public void sendData(int startCityId, int endCityId, int watchStartCompanyId, int watchEndCompanyId, double lat, double lng, String startCityName, String startAddr, String endCityName, String endAddr, String startTime,
                         String endTime, long chooseNumberOfDays, String begDate, String endDate, int goodsType) {
        OrderDataBean mOrderDataBean;
        mOrderDataBean = new OrderDataBean();
        if (startCityId > 0) {
            mOrderDataBean.setStartCity(startCityId);
        }
        if (endCityId > 0) {
            mOrderDataBean.setEndCity(endCityId);
        }
        // In the lookup a matching start name overwrites the start city even when startCityId was
        // already positive, while the end city is filled only when endCityId is not. Example:
        // startCityId 10, endCityId 0, and a start name whose entry has id 12 gives start city 12.
        // If several entries share a name, the last one wins.
        if (endCityId <= 0 || startCityId <= 0) {
            //gson要解析的Json文件
            String cityData = UtilsManager.getInstance().getJson(getPresenterContext(), "city.json");
            //gson解析json
            Gson gson = new Gson();
            CityPickerBean cityPickerBean = gson.fromJson(cityData, CityPickerBean.class);

            //重新整理数据
            for (CityPickerBean.CityBean info : cityPickerBean.getCity()) {
                for (ListsBean listsBean : info.getLists()) {
                    if (!TextUtils.isEmpty(startCityName) && startCityName.equals(listsBean.getName())) {
                        mOrderDataBean.setStartCity(listsBean.getId());
                    }
                    if (endCityId <= 0 && !TextUtils.isEmpty(endCityName) && endCityName.equals(listsBean.getName())) {
                        mOrderDataBean.setEndCity(listsBean.getId());
                    }
                }
            }

        }

        // The long day count is turned into an int by way of its decimal text, so 3 becomes "3"
        // and then 3.
        mOrderDataBean.setDayNum(Integer.valueOf(chooseNumberOfDays + ""));
        mOrderDataBean.setStartCityName(startCityName);
        mOrderDataBean.setStartAddr(startAddr);
        mOrderDataBean.setStartTime(DateUtils.StringToTimeMillis2(startTime));
        mOrderDataBean.setEndTime(DateUtils.StringToTimeMillis2(endTime));
        mOrderDataBean.setEndCityName(endCityName);
        mOrderDataBean.setEndCompanyId(watchEndCompanyId);
        mOrderDataBean.setEndAddr(endAddr);
        mOrderDataBean.setDriverType(2);//自驾
        mOrderDataBean.setStartCompanyId(watchStartCompanyId);
        // The list screen is started through the presenter's context.
        getPresenterContext().startActivity(CarRentalListActivity.getIntent(getPresenterContext(), lat, lng, false, mOrderDataBean, begDate, endDate, goodsType));

    }
}
