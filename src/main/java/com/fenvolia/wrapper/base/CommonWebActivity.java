/*
 * Opens a general web page: getIntent packs the title, url and optional data into extras, initData
 * reads them back under the same keys, and setTitle and initUrl hand the title and url to the base
 * class.
 */
package com.fenvolia.wrapper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.wrapper.base.presenter.CommonPresenter;

/**
 * 通用WebViewActivity
 */

public class CommonWebActivity extends BaseWebViewActivity<CommonPresenter> {
    private String mtitle;
    private String murl;

    public static Intent getIntent(Context context, String url, String title) {
        return new Intent(context, CommonWebActivity.class).putExtra("title", title).putExtra("url", url);
    }
    /**
     * Adds a "data" extra; with the shorter overload that extra reads back as null.
     */
    public static Intent getIntent(Context context, String url, String title,String data) {
        return new Intent(context, CommonWebActivity.class).putExtra("title", title).putExtra("url", url).putExtra("data",data);
    }
    @Override
    protected String setTitle() {
        return mtitle;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        mtitle = intent.getStringExtra("title");
        murl = intent.getStringExtra("url");
        // Fills the inherited data field.
        data = intent.getStringExtra("data");
    }

    @Override
    protected String initUrl() {
        return murl;
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        super.onShowResult(requestCode, baseBean);
    }
}
