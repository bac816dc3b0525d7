/*
 * Hosts the "my applications" web page and routes the page's actions to native screens. Once the
 * page is ready, it sends a "rentOrder" command with empty data through callback(). The page calls
 * vehicleApplyCheckout to open order confirmation with a CarOrderModule. It calls rentOrder to
 * open the order detail screen for an order number.
 */
package com.rv.home.rv.module.ui.main.home;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.util.JsonUtil;
import com.rv.component.utils.LogUtil;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ApplicationDetailModule;
import com.rv.home.rv.module.ui.main.home.order.OrderDetailActivity;

public class ApplicationOrderActivity extends BaseWebViewActivity<CommonPresenter> {

    @Override
    protected String setTitle() {
        return "我的申请";
    }

    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_CAR_Applicant_Order;
    }

    /**
     * Called from page JavaScript on the bridge thread. The page's data object is passed whole to
     * ConfirmOrderActivity.
     */
    @JavascriptInterface
    public void vehicleApplyCheckout(String json) {
        LogUtil.d("vehicleApplyCheckout", json);
        NativeToJsBean<CarOrderModule> gson = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<CarOrderModule>>() {
        }.getType());
        startActivity(ConfirmOrderActivity.getIntent(mActivity, gson.getData()));
    }

    /**
     * Only the order number from the parsed detail is passed on. The screen is started for a
     * result with request code 1.
     */
    @JavascriptInterface
    public void rentOrder(String json) {
        LogUtil.d("rentOrder", json);
        NativeToJsBean<ApplicationDetailModule> gson = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<ApplicationDetailModule>>() {
        }.getType());
        startActivityForResult(OrderDetailActivity.getIntent(mActivity, gson.getData().getOrderNo()), 1);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }

    @Override
    protected void initCompleteAfter() {
        // The data is an empty string, so this command carries only its name.
        NativeToJsBean<String> bean = new NativeToJsBean<>("rentOrder", "");
        String data = new Gson().toJson(bean);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JavaScript:data", data);
                // Here the JSON is placed between the single quotes as it stands, without the
                // jsString step the applicant pages use.
                mWebView.evaluateJavascript("JavaScript:callback('" + data + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.d("JavaScript:onReceiveValue", data);
                    }
                });
            }
        });
    }
}
