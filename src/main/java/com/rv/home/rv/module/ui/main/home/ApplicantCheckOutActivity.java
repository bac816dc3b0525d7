/*
 * Hosts the applicant checkout web page. It receives the ApplyModule that
 * ApplicantActivity.checkOut got from its page, under the "bean" extra. When the page is ready, it
 * sends the module back as a "shuntingApply" command through callback(). No JavaScript interface
 * methods are declared here, so this class only pushes data to the page.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ApplyModule;

public class ApplicantCheckOutActivity extends BaseWebViewActivity<CommonPresenter> {
    private ApplyModule dataBean;

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        super.initView(savedInstanceState, mTitleView, intent);
    }

    @Override
    protected String setTitle() {
        return mActivity.getString(R.string.rv_applicant_title);
    }

    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_CAR_Applicant_Checkout;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Null if the activity is started without the "bean" extra, in which case the page gets
        // null data.
        dataBean = (ApplyModule) intent.getSerializableExtra("bean");
    }

    /**
     * Called from ApplicantActivity.checkOut; the "bean" key must match loadData.
     */
    public static Intent getIntent(Context context, ApplyModule bean) {
        return new Intent(context, ApplicantCheckOutActivity.class)
                .putExtra("bean", bean);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }

    @Override
    public void initCompleteAfter() {
        // Uses the same "shuntingApply" command name as the applicant page, so the checkout page
        // gets the module in the same wrapper.
        NativeToJsBean<ApplyModule> bean = new NativeToJsBean<>("shuntingApply", dataBean);
        String data = new Gson().toJson(bean);
        // Posted so the script runs on the UI thread, as evaluateJavascript requires.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JavaScript:data", data);
                // The JSON goes to the page's callback() wrapped in single quotes, with its backslashes
                // and quotes escaped.
                mWebView.evaluateJavascript("JavaScript:callback('" + jsString(data) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.d("JavaScript:onReceiveValue", data);
                    }
                });
            }
        });
    }
}
