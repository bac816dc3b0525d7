/*
 * Shows a web page in the shared web-view base activity, with its URL and title taken from a
 * bridge JSON string. getIntent stores that string as the "json" extra. initData parses it as
 * NativeToJsBean<UrlTitleModule> and keeps url and title in fields. initUrl and setTitle hand
 * those fields to the base class, and setTitle falls back to a fixed label when no title was
 * parsed.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.UrlTitleModule;
import com.fenvolia.wrapper.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * The vehicle's VR (panorama) page. The detail page hands over its bridge JSON
 * {cmd, data:{url, title}}.
 */
public class CarVRActivity extends BaseWebViewActivity<CommonPresenter> {
    private String mTitle;
    private String mUrl;

    public static Intent getIntent(Context context, String json) {
        return new Intent(context, CarVRActivity.class).putExtra("json", json);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        // The anonymous TypeToken subclass keeps the generic argument, so data parses as
        // UrlTitleModule rather than as a generic map.
        NativeToJsBean<UrlTitleModule> bean = JsonUtil.fromJson(intent.getStringExtra("json"),
                new TypeToken<NativeToJsBean<UrlTitleModule>>() {
                }.getType());
        // If parsing gives no bean or no data, both fields stay null, so initUrl returns null and
        // the default title is used.
        if (bean != null && bean.getData() != null) {
            mUrl = bean.getData().getUrl();
            mTitle = bean.getData().getTitle();
        }
    }

    @Override
    protected String setTitle() {
        return mTitle == null ? "VR看车" : mTitle;
    }

    @Override
    protected String initUrl() {
        return mUrl;
    }
}
