/*
 * Lets the user write a question with a title and a body of at most 500 characters, then posts it
 * to the server with the device's coordinates. On start it requests location permission on Android
 * 6.0 and above, and once permission is granted it starts a location request. The first fix stores
 * latitude and longitude in fields. The submit click validates both inputs and sends them through
 * the presenter. When onShowResult is called, the activity posts a DiscoveryAddEvent of type 3 on
 * RxBus and closes; if no fix arrived before submit, the coordinates sent are 0.
 */
package com.fendelia.discovery.other;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.Inc;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.bean.BodyAddImQuestion;
import com.fendelia.discovery.event.DiscoveryAddEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

@Route(path = "/discovery/other/PublishingProblemActivity")
public class PublishingProblemActivity extends BaseStatusActivity<DiscoveryPresenter> {


    /**
     * These fields are filled by the matching binding class; they are null before binding and
     * after unbind.
     */
    @BindView(R2.id.et_ask_title)
    EditText etAskTitle;
    @BindView(R2.id.et_ask_content)
    EditText etAskContent;
    @BindView(R2.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R2.id.tv_ask_ok)
    TextView tvAskOk;
    private LocationManager locationManager;
    /**
     * Written by the location callback on the first fix; both stay 0 until then and are the values
     * upQuestion sends.
     */
    private double latLatitude = 0;
    private double lonLongitude;
    private LatLng mLatLng;
    @Override
    protected int setLayout() {
        return R.layout.activity_publishing_problem;
    }
    @Override
    protected void initView(Bundle savedInstanceState, TitleView tvCenter, Intent intent) {
        tvCenter.setTitle("发布问题");
        // Only starts the permission request; the answer, and any location fix, arrive later
        // through callbacks.
        permissionProcess();



        etAskContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, so after the setText below the watcher runs again
                // on the truncated text.
                Editable editable = etAskContent.getText();
                int len = editable.toString().length();
                tvWordCount.setText(len + "/500");
                // Example: pasting 30 characters into 480 gives len 510, and the counter briefly
                // shows 510/500. The text is then cut to its first 500 characters, and a cursor
                // that was at 510 is moved back to 500.
                if (len > 500) {
                    showToast("超出字数限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 500);
                    // setText fires this watcher again; the nested call sees exactly 500
                    // characters, updates the counter to 500/500 and does not truncate, so the
                    // recursion stops one level deep.
                    etAskContent.setText(newStr);
                    editable = etAskContent.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        // Clamping keeps setSelection in range when the cursor sat in the removed
                        // tail.
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onShowResult(int tag, BaseBean t) {
        // The tag and t are not inspected; any call posts the event and closes the screen.
        DiscoveryAddEvent event = new DiscoveryAddEvent();
        event.setType(3);
        RxBus.post(event);
        finish();
    }



    @OnClick(R2.id.tv_ask_ok)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_ask_ok) {
            // Both inputs are trimmed, so text made only of spaces counts as empty and is
            // rejected, and the trimmed strings are what get sent.
            String title = etAskTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToast("问题标题不能为空！");
                return;
            }
            String content = etAskContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("问题内容不能为空！");
                return;
            }
            upQuestion(title, content);
        }
    }

    private void upQuestion(String title, String content) {
        // Sends a BodyAddImQuestion built from the title, the current coordinate fields, the
        // device name, the current time in milliseconds and the content, together with the token
        // header map.
        mPresenter.postBodyData("https://service.example", 0, "https://service.example/api/im/imQuestion/add",
                BaseBean.class, new BodyAddImQuestion(title, latLatitude, lonLongitude, Inc.getDeviceName(),
                        DateUtils.getCurTimeMillis(), content), getHeadMap(), true);
    }

    private Map<String, Object> getHeadMap() {
        Map<String, Object> headMap = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; otherwise the map stays
        // empty.
        if (OkGoUtil.getToken() != null) {
            headMap.put("Authorization", OkGoUtil.getToken());
        }
        return headMap;
    }

    private void permissionProcess() {
        // Below Android 6.0, location permissions are granted at install time, so the location
        // request starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当前系统大于等于6.0
            RxPermission rxPermission = new RxPermission(this);
            rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // On refusal, a dialog offering the app settings is shown and no location
                    // request starts, so the coordinates stay 0.
                    if (aBoolean) {
                        initGps();
                    } else {
                        new AppSettingsDialog.Builder(PublishingProblemActivity.this)
                                .setTitle("需要定位权限")
                                .setRationale("如果没有此权限，此应用程序可能无法正常工作,"
                                        + "是否打开设置修改该应用权限")
                                .build()
                                .show();
                    }
                }
            });
        } else {
            initGps();
        }
    }

    public void initGps() {
        locationManager = new LocationManager(this);
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                float radius = location.getRadius();    //获取定位精度，默认值为0.0f

                String coorType = location.getCoorType();
                //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

                int errorCode = location.getLocType();
                //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
                latLatitude = location.getLatitude();
                lonLongitude = location.getLongitude();
                //获取经纬度信息
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Stopping after the first callback makes this a single fix; later movement does
                // not update the fields.
                locationManager.stopLocation();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // locationManager stays null when permission was refused or never answered; stopping again
        // here also covers leaving the screen before the first fix arrives.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        super.onDestroy();
    }

}
