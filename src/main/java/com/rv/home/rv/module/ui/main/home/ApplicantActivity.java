/*
 * Hosts the applicant web page and passes data between it and native screens. loadData reads an
 * ApplyModule from the "bean" extra set by getIntent. Once the page is ready, initCompleteAfter
 * wraps it as a "shuntingApply" command and calls the page's callback(). The page calls back into
 * checkOut, which sends the user to login when there is no token, or otherwise to
 * ApplicantCheckOutActivity with the module the page returns.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.frame.rv.config.RvFrameConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.util.JsonUtil;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.ApplyModule;
import com.selvonix.okgo.OkGoUtil;

public class ApplicantActivity extends BaseWebViewActivity<CommonPresenter> {
    private ApplyModule dataBean;

    @Override
    protected String setTitle() {
        return mActivity.getString(R.string.rv_applicant_title);
    }

    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_CAR_Applicant;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Null when the extra is missing; the page then receives a command whose data is null.
        dataBean = (ApplyModule) intent.getSerializableExtra("bean");
    }

    /**
     * The "bean" key must match the one read in loadData.
     */
    public static Intent getIntent(Context context, ApplyModule bean) {
        return new Intent(context, ApplicantActivity.class)
                .putExtra("bean", bean);
    }

    /**
     * Called by page JavaScript on the WebView's bridge thread rather than the UI thread.
     */
    @JavascriptInterface
    public void checkOut(String json) {
        LogUtil.d("checkOut", json);
        // With no stored token, this sets the login type flag to 1, opens login and returns
        // without parsing the JSON.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            RvFrameConfig.RvFrameInfo.TYPE_LOGIN = 1;
            startActivity(LoginRvActivity.getIntent(mActivity, 0));
            return;
        }
        NativeToJsBean<ApplyModule> gson = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<ApplyModule>>() {
        }.getType());
        // Only the "checkOut" command navigates; any other command is ignored.
        if (gson.getCmd().equals("checkOut")) {
            startActivity(ApplicantCheckOutActivity.getIntent(mActivity, gson.getData()));
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }

    @Override
    public void initCompleteAfter() {
        LogUtil.d("JavaScript:initComplete", "");
        NativeToJsBean<ApplyModule> bean = new NativeToJsBean<>("shuntingApply", dataBean);
        String data = new Gson().toJson(bean);
        // Posting to the WebView runs the script on the UI thread, which evaluateJavascript
        // requires.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JavaScript:data", data);
                // The JSON goes to the page's callback() as a single-quoted string argument, with its
                // backslashes and quotes escaped.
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
