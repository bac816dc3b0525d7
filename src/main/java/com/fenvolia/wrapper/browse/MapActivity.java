/*
 * Lets the user pick a location on a map and hands it back to the caller as a MapBean. The
 * starting point is the latitude and longitude already in the incoming bean, or else one device
 * location fix taken after location permission is granted; the user can then tap anywhere on the
 * map to move it. Each new point is written into dataBean, the camera animates there, and a
 * reverse geocode starts whose result fills in the address label and redraws the single marker.
 * Tapping the navigation row finishes with dataBean in the result intent, and onDestroy releases
 * the map, the locator and the geocoder.
 */
package com.fenvolia.wrapper.browse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.R2;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.MapBean;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.MapUtil;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.frame.base.url.Constance;
import com.rv.component.utils.LogUtil;
import com.selvonix.okgo.OkGoUtil;

public class MapActivity extends BaseStatusActivity<CommonPresenter> {

    @BindView(R2.id.bmapView)
    MapView mMapView;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.rl_navigation)
    RelativeLayout rlNavigation;

    BaiduMap mBaiduMap;

    MapBean dataBean;

    /**
     * Request code for opening the app-details settings screen; when that screen returns,
     * onActivityResult re-runs the permission flow.
     */
    public static final int CODE_REQUEST_POISITION = 1000;
    private LocationManager locationManager;

    /**
     * Builds the launch intent. The requestCode extra is later echoed back as the result code by
     * onViewClicked.
     */
    public static Intent getIntent(Context context, MapBean mapBean, int requestCode) {
        return new Intent(context, MapActivity.class)
                .putExtra("bean", mapBean)
                .putExtra("requestCode", requestCode);
    }

    int requestCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing true lets permissionProcess show the settings dialog again if permission is
        // still refused after the user comes back from settings.
        if (requestCode == CODE_REQUEST_POISITION) {
            permissionProcess(true);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_detail_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        LogUtil.d("MapActivity", "initView");
        titleView.setTitle("位置选择");
        dataBean = (MapBean) intent.getSerializableExtra("bean");
        // A missing extra yields an empty bean, so every later read and write of dataBean has a
        // target.
        if (null == dataBean) {
            dataBean = new MapBean();
        }
        // Constance.MapRequestCode is used as the result code when the caller passed none.
        requestCode = intent.getIntExtra("requestCode", Constance.MapRequestCode);
        initMap();
    }

    @OnClick(R2.id.rl_navigation)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_navigation) {
            Intent intent = new Intent();
            intent.putExtra("bean", dataBean);
            // The result code is the requestCode value passed in by the caller, not RESULT_OK, so
            // the caller must compare resultCode against that value.
            setResult(requestCode, intent);
            finish();
        }
    }

    GeoCoder mCoder;

    private void initMap() {
        LogUtil.d("MapActivity", "initMap");
        // The geocoder must exist before any map tap or location callback, because both call
        // mCoder.reverseGeoCode.
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LogUtil.d("onGetGeoCodeResult", "");
                // On a failed or empty lookup, the address and marker are left as they were.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                String address = geoCodeResult.getAddress();
                dataBean.setAddrDetail(address);
                LogUtil.d("onGetGeoCodeResult", geoCodeResult.getAddress());
                showMarker();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
                LogUtil.d("onGetReverseGeoCodeResult", "");
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                String address = geoCodeResult.getAddress();
                LogUtil.d("onGetReverseGeoCodeResult", JSON.toJSONString(geoCodeResult.toString()));
                dataBean.setAddrDetail(address);
                showMarker();
            }
        });
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Overlays are cleared at once so the old marker disappears before the new address
                // arrives; showMarker then draws the new one.
                mBaiduMap.clear();
                dataBean.setLongitude(latLng.longitude);
                dataBean.setLatitude(latLng.latitude);
                mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()))
                        .newVersion(1).radius(500));
                updateMap(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Only a positive latitude counts as a preset position. A bean with latitude 0 or below
        // goes through the permission and GPS path instead.
        if (dataBean.getLatitude() > 0) {
            LogUtil.d("MapActivity", "Start intiMapLocation");
            intiMapLocation(dataBean.getLatitude(), dataBean.getLongitude());
        } else {
            LogUtil.d("MapActivity", "Start permissionProcess");
            // With false, a refusal on this first request ends quietly with no dialog.
            permissionProcess(false);
        }
    }

    //百度定位
    private LatLng locationLatLng = null;

    private void initGps() {
        LogUtil.d("MapActivity", "initGps");
        // This LocationManager is the app's own class from the util package, not
        // android.location.LocationManager. Its listener copies the fix into dataBean, geocodes it
        // and moves the camera.
        locationManager = new LocationManager(this, new BDAbstractLocationListener() {
            /**
             * 定位请求回调函数
             */
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                if (bdLocation != null) {
                    LogUtil.d("MapActivity", "bdLocation" + JSON.toJSONString(bdLocation));
                    locationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    dataBean.setLatitude(bdLocation.getLatitude());
                    dataBean.setLongitude(bdLocation.getLongitude());
                    mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()))
                            .newVersion(1).radius(500));
                    updateMap(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()));
                }
                // Location stops after the first callback, even a null one, so the device position
                // is applied at most once per initGps call.
                locationManager.stopLocation();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void permissionProcess(boolean isCallback) {
        LogUtil.d("MapActivity", "permissionProcess");
        // Runtime permission requests exist from API 23 on. On older versions location starts
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermission(mActivity)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            // 所有权限均已通过
                            OkGoUtil.setPermissionStatu(1);
                            initGps();
                        } else {
                            // 未全部通过权限申请
                            if (!isCallback) {
                                return;
                            }
                            // The dialog is skipped when OkGoUtil reports location status 0.
                            // Otherwise the permission status is set to 0 and the user is offered
                            // the settings screen.
                            if (OkGoUtil.getLocationStatu() == 0) {
                                return;
                            }
                            OkGoUtil.setPermissionStatu(0);
                            // The dialog is not cancelable, so it closes only through one of its
                            // two buttons.
                            new AlertDialog.Builder(mActivity).setTitle("需要定位权限")
                                    .setMessage("位置权限已关闭，开启以便潮惠玩正常使用")
                                    .setNegativeButton("取消", (dialog, which) ->
                                            dialog.dismiss())
                                    .setPositiveButton("设置", (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                .setData(Uri.fromParts("package",
                                                        mActivity.getPackageName(),
                                                        null));
                                        /*注意就是"package",这里是全部小写*/
                                        mActivity.startActivityForResult(intent, CODE_REQUEST_POISITION);
                                        dialog.dismiss();
                                    }).setCancelable(false).show();
                        }
                    });
        } else {
            initGps();
        }
    }

    /** 检查 GPS 开启 */
    private boolean isGpsOpen() {
        // The class name is fully qualified because the app's own LocationManager is imported. The
        // method reports whether the system GPS provider is enabled.
        android.location.LocationManager locationManager
                = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onShowResult(int type, BaseBean baseBean) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: location updates stop first, the location layer is switched
        // off while mBaiduMap is still usable, and then the map view and geocoder are destroyed
        // and nulled before super.onDestroy.
        MapUtil.getInstance(mActivity).onDestroy();
        if (null != locationManager) {
            locationManager.onDestroy();
            locationManager = null;
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mCoder.destroy();
        mCoder = null;
        super.onDestroy();
    }

    boolean isFirstLoc = true;
    private boolean isTransferGps = false;

    /**
     * Animates the camera to latLng at zoom 18 without touching overlays or dataBean.
     */
    private void updateMap(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void intiMapLocation(double latitude, double longitude) {
        // Returns quietly if the map view is already gone, for example after onDestroy has nulled
        // it.
        if (null == mMapView) {
            return;
        }
        LogUtil.d("MapActivity", "intiMapLocation");
        // isFirstLoc makes this body run at most once; any later call leaves dataBean and the
        // camera unchanged.
        if (isFirstLoc) {
            isFirstLoc = false;
            //设置定位数据
            dataBean.setLatitude(latitude);
            dataBean.setLongitude(longitude);
            mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)).newVersion(1).radius(500));
            updateMap(new LatLng(dataBean.getLatitude(), dataBean.getLongitude()));
        }
    }

    /**
     * Called from both geocode callbacks. It clears all overlays and adds one marker at dataBean's
     * current point, so at most one marker is visible.
     */
    private void showMarker() {
        mBaiduMap.clear();
        // 定义自定义View标记(标题)
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvName.setText(dataBean.getAddrDetail());
            }
        });
        // 定义Maker坐标点
        LatLng point = new LatLng(dataBean.getLatitude(), dataBean.getLongitude());

        // 自定义 Marker 图标
        BitmapDescriptor bitMap = BitmapDescriptorFactory
                .fromResource(R.drawable.rv_map_shop);

        // 设置自定义 Marker View
        MarkerOptions markerOption = new MarkerOptions().position(point).icon(bitMap);
        // 在地图上添加自定义 Marker
        mBaiduMap.addOverlay(markerOption);

    }
}
