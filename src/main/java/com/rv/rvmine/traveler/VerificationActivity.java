/*
 * Web page screen for seller verification that also scans QR codes. initData takes the title, URL
 * and optional data from the intent, and setTitle and initUrl hand the title and URL to the
 * inherited web view setup. Tapping iv_fabu calls the inherited processPicker, and the
 * PermissionCallback override opens CaptureActivity for a result. onActivityResult parses the
 * scanned text and, for type 1, opens a verification page for the scanned number.
 */
package com.rv.rvmine.traveler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.base.utils.tools.java.HttpUtils;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.qrcode.android.CaptureActivity;
import com.rv.home.rv.module.ApiConfig;
import com.rv.rvmine.R;

import java.util.Map;

/**
 * 卖家核销页面
 */
public class VerificationActivity extends BaseWebViewActivity<CommonPresenter> {
    private String mtitle;
    private String murl;
    /**
     * Request code that onActivityResult checks so that only scanner results are processed.
     */
    private int REQUEST_CODE_SCAN = 1111;

    public static Intent getIntent(Context context, String url, String title) {
        return new Intent(context, VerificationActivity.class)
                .putExtra("title", title)
                .putExtra("url", url);
    }

    /**
     * Adds a data extra on top of the title and URL extras; initData reads it into the inherited
     * data field, which is null when the extra is absent.
     */
    public static Intent getIntent(Context context, String url, String title, String data) {
        return getIntent(context, url, title).putExtra("data", data);
    }

    @Override
    protected String setTitle() {
        return mtitle;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        LogUtil.d("VerificationActivity");
        mtitle = intent.getStringExtra("title");
        murl = intent.getStringExtra("url");
        data = intent.getStringExtra("data");
    }

    @Override
    protected String initUrl() {
        return murl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The data parameter here is the result intent, which shadows the inherited data
                // field.
                String codedContent = data.getStringExtra("codedContent");
                LogUtil.d("QrResult:data", codedContent);
                Map<String, String> map = HttpUtils.urlSplit(codedContent);
                if (map.containsKey("type")) {
                    int type;
                    try {
                        // A missing or non-numeric type value makes valueOf throw
                        // NumberFormatException, and the result is then ignored.
                        type = Integer.valueOf(map.get("type")).intValue();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // type=1：核销
                    if (type == 1) {
                        // For example, a scan whose parsed map holds type 1 and no A1 fills A1
                        // into the merchant certification URL, which then opens in
                        // CommonWebActivity.
                        String url = String.format(ApiConfig.HTTP_URL_Merchant_TRAFFICECERTIFICATION, map.get("no"));
                        LogUtil.d("QrResult:data",url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(CommonWebActivity.getIntent(mActivity,url,"扫码核销"));
                            }
                        });
                    }
                }
            }
        }
    }
    @Override
    public void onShowResult(int flag, BaseBean baseBean) {
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_verification;
    }

    @OnClick(R.id.iv_fabu)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_fabu) {
            processPicker();
        }
    }

    @Override
    protected void PermissionCallback() {
        super.PermissionCallback();
        // Runs the inherited callback first, then starts the scanner for a result.
        toScan();
    }

    private void toScan() {
        startActivityForResult(new Intent(mActivity, CaptureActivity.class), REQUEST_CODE_SCAN);
    }
}
