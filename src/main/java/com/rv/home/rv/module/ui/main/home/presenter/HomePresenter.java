/*
 * Handles navigation from home page entries and turns the home search form into a rental list
 * query. toTarget opens http links in one of two web view screens and "app:" links as an activity
 * named in the link, with query pairs copied into intent extras. Links marked "login=1" first pass
 * through isLogin, which opens the login screen and stops the navigation when no token is stored.
 * sendData builds the order bean in the same way as the rental presenter and also stores goods
 * type and coordinates on it.
 */
package com.rv.home.rv.module.ui.main.home.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.UtilsManager;
import com.rv.component.utils.DateUtils;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.CarRentalListActivity;
import com.rv.home.rv.module.ui.main.home.bean.CityPickerBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;
import com.selvonix.okgo.OkGoUtil;

public class HomePresenter extends CommonPresenter {
    public HomePresenter() {
        super();
    }

    /**
     * 设置页面跳转,同时如果是h5页面则使用webview打开
     *
     * @param pageUrl   目标地址
     * @param headTitle 标题
     */
    public void toTarget(Context activity, String pageUrl, String headTitle, String type) {

        //是否登录页面
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("login=1")) {
            // When no token is stored, isLogin has already opened the login screen, and the
            // original target is dropped, not resumed.
            if (!isLogin(activity)) {
                return;
            }
        }

        // An empty link does nothing, and so does any link that starts with neither "http" nor
        // "app:".
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        // Also matches "https" links. "type=2" anywhere in the link picks the pre-card web view.
        // Both screens are named by class-name strings in this app's package, so a renamed class
        // breaks only at runtime.
        if (pageUrl.startsWith("http")) {
            ComponentName component = null;

            if (pageUrl.contains("type=2")) {
                component = new ComponentName(activity,
                        "com.rv.share.PreCardWebViewActivity");
            } else {
                component = new ComponentName(activity,
                        "com.rv.share.WebViewActivity");
            }
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.putExtra("url", pageUrl);
            intent.putExtra("title", headTitle);//标题名称
            // The type argument is passed under the key "id".
            intent.putExtra("id", type);
            activity.startActivity(intent);
        } else if (pageUrl.startsWith("app:")) {
            ComponentName component = null;
            String[] params = null;//路由参数
            String className = "";
            if (pageUrl.contains("?")) {//app:com.rv.user.user.ui.home.SelectRVTypeActivity?
                // Example: "app:com.x.FooActivity?a=1&b=2" gives class "com.x.FooActivity" and
                // params ["a=1", "b=2"], which become string extras a="1" and b="2".
                className = pageUrl.substring(pageUrl.indexOf(":") +
                        1, pageUrl.indexOf("?"));//截取className
                params = pageUrl.substring(pageUrl.indexOf
                        ("?") + 1).split("&");//截取路由参数
            } else {
                className = pageUrl.substring(pageUrl.indexOf(":") +
                        1);//截取className
            }
            // A bare "app:" yields an empty class name and opens nothing.
            if (!TextUtils.isEmpty(className)) {
                component = new ComponentName(activity,
                        className);
                Intent intent = new Intent();
                intent.setComponent(component);
                //解析路由参数
                if (params != null && params.length > 0) {
                    for (String param : params) {
                        String pair[] = param.split("=");
                        // Pieces without exactly one '=', such as "c" or "d=1=2", are skipped.
                        if (pair.length == 2) {
                            intent.putExtra(pair[0], pair[1]);
                        }
                    }
                }
                activity.startActivity(intent);
            }
        }

    }


    /**
     * 是否登录
     */
    public boolean isLogin(Context activity) {
        // Starting the login screen is a side effect, so callers that only want to test the state
        // will still navigate.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            activity.startActivity(LoginRvActivity.getIntent(activity, 0));//注意跳转
            return false;
        } else {
            return true;
        }
    }


    /**
     * 首页搜索
     */

    public void sendData(int startCityId, int endCityId, int watchStartCompanyId, int watchEndCompanyId, double lat, double lng, String startCityName, String startAddr, String endCityName, String endAddr, String startTime,
                         String endTime, long chooseNumberOfDays, String begDate, String endDate, int carsSearchType) {
        OrderDataBean mOrderDataBean;
        mOrderDataBean = new OrderDataBean();
        if (startCityId > 0) {
            mOrderDataBean.setStartCity(startCityId);
        }
        if (endCityId > 0) {
            mOrderDataBean.setEndCity(endCityId);
        }
        // The city lookup follows the same rules as in CarRentPresenter: a start-name match
        // overwrites even a positive startCityId, and the end city is filled only when endCityId
        // is not positive.
        if (startCityId <= 0 || endCityId <= 0) {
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

        mOrderDataBean.setDayNum(Integer.valueOf(chooseNumberOfDays + ""));
        mOrderDataBean.setStartCityName(startCityName);
        mOrderDataBean.setStartAddr(startAddr);
        mOrderDataBean.setStartTime(DateUtils.StringToTimeMillis2(startTime));
        mOrderDataBean.setEndTime(DateUtils.StringToTimeMillis2(endTime));
        mOrderDataBean.setEndCityName(endCityName);
        mOrderDataBean.setEndCompanyId(watchEndCompanyId);
        mOrderDataBean.setEndAddr(endAddr);
        mOrderDataBean.setDriverType(2);//自驾
        // Unlike CarRentPresenter, goods type and coordinates are stored on the bean as well as
        // passed to the intent.
        mOrderDataBean.setGoodsType(carsSearchType);
        mOrderDataBean.setLat(lat);
        mOrderDataBean.setLng(lng);
        mOrderDataBean.setStartCompanyId(watchStartCompanyId);
        getPresenterContext().startActivity(CarRentalListActivity.getIntent(getPresenterContext(), lat, lng, false, mOrderDataBean, begDate, endDate, carsSearchType));

    }


}
