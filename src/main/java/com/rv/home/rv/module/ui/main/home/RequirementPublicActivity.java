/*
 * Hosts a requirement-publishing web page and shares a CarDetailModule with it. initData parses
 * the JSON in dataStr and takes the page title and url from it, falling back to a fixed address.
 * After base setup the module is pushed to the page as the releaseRequirements event. The page
 * calls releaseTime or releaseCompany through the JavaScript bridge to open the date picker or the
 * shop picker. Their results update the module in onActivityResult and are pushed back as
 * releaseApply. Every push goes through initCallBack, which wraps the event and module in a
 * NativeToJsBean and calls the page's callback function.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.CarDetailModule;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.home.rv.module.ApiConfig;

@Route(path = "/main/home/RequirementPublicActivity")
public class RequirementPublicActivity extends BaseWebViewActivity<CommonPresenter> {
    @Autowired
    String dataStr;

    /**
     * Null until initData parses dataStr; the callbacks, pickers and result handling all read or
     * write this object.
     */
    CarDetailModule dataBean = null;
    /**
     * Empty until initData sets it; initUrl returns whatever this holds when the base class asks
     * for it.
     */
    private String url = "";

    @Override
    protected String setTitle() {
        return "发布需求";
    }

    @Override
    public void onShowResult(int dataType, BaseBean bean) {
    }


    private void initCallBack(String event) {
        // Gson serializes the whole current module with the event name, so the page receives every
        // field on each push, not only the changed ones.
        NativeToJsBean bean = new NativeToJsBean(event, dataBean);
        final String data = new Gson().toJson(bean);

        // Posting queues the script on the WebView's thread, so it runs on the UI thread no matter
        // which caller reached this point.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JavaScript:data", data);
                // The JSON goes in as a single-quoted string argument to callback, with jsString
                // applied to it before it is embedded.
                mWebView.evaluateJavascript("JavaScript:callback('" + jsString(data) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtil.d("JavaScript:onReceiveValue", data);
                    }
                });
            }
        });
    }

    @Override
    protected void initCompleteAfter() {
        super.initCompleteAfter();
        // Pushes the parsed module to the page under the releaseRequirements event once base setup
        // has completed.
        initCallBack("releaseRequirements");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 109 only a result code of 200 is accepted. The begin and end date strings
        // are converted to millisecond timestamps before releaseApply is pushed.
        if (resultCode == 200 && requestCode == 109) {
            //租期
            String begDate = data.getStringExtra("begDate");
            String endDate = data.getStringExtra("endDate");
            dataBean.setStartDateTamp(DateUtils.StringToTimeMillis2(begDate));
            dataBean.setEndDateTamp(DateUtils.StringToTimeMillis2(endDate));
            initCallBack("releaseApply");

        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            //取车公司
            String name = data.getStringExtra("company");
            // company_id defaults to 1 and id defaults to 0 when missing. The same company id
            // becomes both the start and the end company, and location becomes the start city
            // name.
            int id = data.getIntExtra("company_id", 1);
            int cityId = data.getIntExtra("id", 0);
            String location = data.getStringExtra("location");
            dataBean.setStartCityName(location);
            dataBean.setCityId(cityId);
            dataBean.setStartCompanyId(id);
            dataBean.setEndCompanyId(id);
            initCallBack("releaseApply");
        }
    }

    /**
     * 选择租期
     */
    @JavascriptInterface
    public void releaseTime() {
        // Bridge methods are called off the UI thread, so navigation moves onto it. The current
        // start and end timestamps are formatted as the calendar's initial dates, and the choice
        // comes back as request 109.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/plugin/calendar/CalendarActivity").withString("begDate",
                        DateUtils.timestampToString1(dataBean.getStartDateTamp()))
                        .withString("endDate", DateUtils.timestampToString1(dataBean.getEndDateTamp()))
                        .navigation(mActivity, 109);
            }
        });
    }

    /**
     * 编辑底部公司
     */
    @JavascriptInterface
    public void releaseCompany() {
        // Opens the shop picker with the module's coordinates, start city name and shopType 1; the
        // chosen shop comes back as request 110.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 跳转编辑取车公司
                ARouter.getInstance().build("/main/home/SelectShopActivity")
                        .withDouble("mLat", dataBean.getmLat()).withDouble("mLon", dataBean.getmLng())
                        .withString("cityName", dataBean.getStartCityName())
                        .withDouble("mLat", dataBean.getmLat()).withDouble("mLon", dataBean.getmLng())
                        .withInt("shopType", 1)
                        .navigation(mActivity, 110);
            }
        });
    }

    @Override
    protected String initUrl() {
        return url;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent mIntent) {
        super.initData(savedInstanceState, mIntent);
        // Without dataStr the method returns early, so dataBean stays null and url stays empty.
        if (null == dataStr || TextUtils.isEmpty(dataStr)) return;
        // fastjson maps the JSON onto CarDetailModule. Its title replaces the title bar text only
        // when it is non-empty.
        dataBean = JSON.parseObject(dataStr, CarDetailModule.class);
        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                titleView.setTitle(dataBean.getTitle());
            }
            // A non-empty url from the data takes priority; otherwise the fixed
            // requirement-publishing address is used.
            if (!TextUtils.isEmpty(dataBean.getUrl())) {
                url = dataBean.getUrl();
            } else {
                url = ApiConfig.HTTP_URL_Requirement_Public;

            }
        }
    }
}
