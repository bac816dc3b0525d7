/*
 * Hosts a web page and a publish button, and takes a single location fix once GPS is reported on.
 * loadData registers the fragment with GpsManager. A gpsChange(true) call leads to
 * permissionProcess, which on Android 6.0 and later asks for coarse and fine location and calls
 * initGps only when both are granted; on older versions it calls initGps directly. initGps
 * requests one fix, stores latitude and longitude through LocationRecord, then stops.
 * onDestroyView unregisters from GpsManager and onDestroy releases location resources. Tapping
 * publish opens the create screen only when a token exists, otherwise the login screen.
 */
package com.rv.tourism;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebFragment;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.rv.component.utils.LocationRecord;
import com.rv.tourism.presenter.TourismPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

public class TourismFragment extends BaseWebFragment<TourismPresenter>implements GpsManager.GpsChangeListener {

/**
 * Set from the raw coordinates of the latest fix; null until one arrives.
 */
private LatLng mLatLng;
/**
 * 0.0 until a fix arrives, then whatever LocationRecord returns for that fix's loc type and
 * coordinate.
 */
private double latLatitude = 0.0;
private double lonLongitude = 0.0;
@BindView(R2.id.iv_fabu)
ImageView iv_fabu;
private GeoCoder geoCoder;
private LocationManager locationManager;
    @Override
    public int getViewLayout() {
        return R.layout.activity_tourism;
    }

    /**
     * Stores position in the arguments under the "type" key.
     */
    public static TourismFragment getInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        TourismFragment workFragment = new TourismFragment();
        workFragment.setArguments(bundle);
        return workFragment;
    }

    @OnClick({R2.id.iv_fabu})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_fabu) {
            // openLoginIfLoggedOut() returns true when there is no token, after it has already opened the login
            // screen. In that case the create screen is not opened.
            if (openLoginIfLoggedOut()) {
                return;
            }
            ARouter.getInstance().build("/tourism/other/TravelCreateActivity").navigation(getActivity());
        }
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing token also opens the login screen.
     */
    private boolean openLoginIfLoggedOut() {
        String userToken = OkGoUtil.getToken();
        if (TextUtils.isEmpty(userToken)) {
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            return true;
        }
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (locationManager != null) {
            locationManager.stopLocation();//停止定位
            locationManager.onDestroy();
        }
    }
    @Override
    protected String initUrl() {
        return "https://chwplatform.meldavik.com/h5/view/activity/activity_list.html";
    }

    @Override
    protected void loadData(Bundle bundle) {
        // Pairs with unbindGpsListener in onDestroyView, so registration lasts as long as the
        // fragment's view.
        GpsManager.getInstance(_mActivity).bindGpsListener(this);
    }
    @Override
    public void gpsChange(boolean open) {
        // A report that GPS is closed does nothing here, and a request that is already running is
        // not stopped.
        if (open) {
            permissionProcess();
        }
    }

    /**
     * CheckResult is suppressed because the subscription returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void permissionProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//需要动态 申请权限拿到位置
            new RxPermission(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,//获取网络位置
                            Manifest.permission.ACCESS_FINE_LOCATION)//获取GPS位置
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // A denial ends the flow with no message. No fix is requested until
                            // the next gpsChange(true).
                            if (granted) {
                                initGps();
                            }
                        }
                    });
        } else {
            initGps();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GpsManager.getInstance(_mActivity).unbindGpsListener(this);
    }
    /**
     * Each call releases the previous LocationManager, creates a new one and replaces the field.
     * onDestroy releases the one held last.
     */
    public void initGps() {
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        final LocationManager manager = new LocationManager(getContext());
        locationManager = manager;
        manager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                float radius = bdLocation.getRadius();//获取定位精度，默认值为0.0f
                String coorType = bdLocation.getCoorType();//获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
                int errorCode = bdLocation.getLocType();//161：表示网络定位结果，61：表示GPS定位结果，66：表示离线定位结果
                //更新经纬度
                latLatitude = LocationRecord.getOrSavelatLatitude(getContext(), errorCode, bdLocation.getLatitude());
                lonLongitude = LocationRecord.getOrSaveLonLongitude(getContext(), errorCode, bdLocation.getLongitude());
                mLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Stops after the first callback, so each initGps call yields one fix. Stopping
                // the captured manager rather than the field targets this request, even if a later
                // initGps has replaced the field.
                manager.stopLocation();
            }
        });
    }
    @Override
    public void onShowResult(int requestId, BaseBean data) {

    }
}
