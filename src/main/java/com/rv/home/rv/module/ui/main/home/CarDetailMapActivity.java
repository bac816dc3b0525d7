/*
 * Shows one shop on a Baidu map, using the name, address, phone, image and coordinates read from
 * the launch intent. initView fills the header views and calls initMap, which turns on the
 * location layer and creates a LocationManager. Its listener handles each reported fix. The first
 * non-null fix sets the user's location data, drops the shop marker and centres on the shop. Later
 * fixes recentre on the user. The navigation row opens a picker that sends the shop coordinates to
 * Baidu Maps or Gaode Maps. The resume, pause and destroy callbacks are forwarded to the MapView.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.base.swipe.SwipeBackActivity;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.MapUtil;
import com.fenvolia.wrapper.util.TransformationUtil3;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.PickerDialog;
import com.rv.component.utils.LocationRecord;
import com.rv.home.R;

@Route(path = "/main/home/CarDetailMapActivity")
public class CarDetailMapActivity extends SwipeBackActivity<CommonPresenter> {
    @BindView(R.id.bmapView)
    MapView mMapView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_navigation)
    RelativeLayout rlNavigation;
    @BindView(R.id.ll_visible)
    LinearLayout llVisible;
    @BindView(R.id.iv_location_ico)
    ImageView iv_location_ico;
    /**
     * Obtained from mMapView in initMap. Because it is read in onDestroy, initMap must have run
     * before the activity is destroyed.
     */
    BaiduMap mBaiduMap;
    /**
     * Cleared only inside intiMapLocation after a non-null fix, so the marker is added at most
     * once per activity.
     */
    boolean isFirstLoc = true;
    /**
     * Set in initMap and nulled in onDestroy. Callers check for null, so a tap after teardown does
     * nothing.
     */
    private LocationManager locationManager = null;
    @Autowired
    String addrDetail;
    @Autowired
    String phone;
    @Autowired
    String name;
    @Autowired
    String img;

    @Override
    protected int setLayout() {
        return R.layout.rv_act_order_detail_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView toolbar, Intent intent) {
        toolbar.setTitle(mActivity.getString(R.string.rv_shop_map));
        showTitle(false);
        // Runs before the header texts are filled, so the listener exists before the user can tap
        // the location button.
        initMap();
        tvAddress.setText(String.format("%1$s%2$s", mActivity.getString(R.string.address), addrDetail));
        // A null or empty phone prints only the label. For example, with no phone extra the text
        // is just the contact label followed by nothing.
        tvPhone.setText(String.format("%1$s%2$s", mActivity.getString(R.string.contact_number), TextUtils.isEmpty(phone) ? "" : phone));
        tvName.setText(name);
        GlideOptions options = GlideOptions.placeholderOf(R.drawable.rv_common_icon_logo).error(R.drawable.rv_common_icon_logo).centerCrop();
        TransformationUtil3 transformationUtil = new TransformationUtil3(iv_location_ico);
        // The image URL is loaded as a bitmap into a TransformationUtil3 target wrapping
        // iv_location_ico. The logo shows while loading and on error.
        Glide.with(mActivity).asBitmap().load(img).apply(options).into(transformationUtil);

    }

    /**
     * 是否打开GPS
     */
    private boolean isGpsOpen() {
        android.location.LocationManager locationManager
                = (android.location.LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: the map helper and the locator are released, and the location
        // layer is switched off, before the MapView itself is destroyed.
        MapUtil.getInstance(mActivity).onDestroy();
        if (null != locationManager) {
            locationManager.onDestroy();
            locationManager = null;
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view makes intiMapLocation return early if a fix arrives after destruction.
        mMapView = null;
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_location, R.id.rl_navigation})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_location) {
            if (null != locationManager) {
                // Restarts location. The listener stops it again after one callback, so each tap
                // requests a fresh fix.
                locationManager.startLocation();
            }
        } else if (view.getId() == R.id.rl_navigation) {
            // Navigation targets the shop's intent coordinates, not the user's position.
            showPickerDialog(new LatLng(latitude, longitude), addrDetail);
        }
    }

    @Override
    public void onShowResult(int mode, BaseBean bean) {
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        /*****************地图定位 设置****************/

        locationManager = new LocationManager(this, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    // Remembered so the Gaode option can start from the latest real fix. It stays
                    // null until a non-null fix arrives.
                    locationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                // Stopping after every callback, including a null one, keeps locating one-shot per
                // start.
                locationManager.stopLocation();
                // After the first fix, a non-null fix pans to the user. Before it, or for a null
                // fix, intiMapLocation decides. It ignores nulls, so a null first fix leaves
                // isFirstLoc true for the next attempt.
                if (!isFirstLoc && bdLocation != null) {
                    updateMap(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                } else {
                    intiMapLocation(bdLocation);
                }
            }

        });
    }

    private void updateMap(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 is a close street-level view, applied with an animated transition.
        builder.target(latLng).zoom(18);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void intiMapLocation(BDLocation bdLocation) {
        if (bdLocation == null || mMapView == null) {
            return;
        }
        // Accuracy radius and heading come from the fix, so the location layer draws the user's
        // dot with its accuracy circle and direction.
        MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locationData);

        if (isFirstLoc) {
            isFirstLoc = false;
            mBaiduMap.addOverlay(getMark());
            // Centres on the shop, not the user. If the coordinate extras were missing, this is
            // (0.0, 0.0).
            updateMap(new LatLng(latitude, longitude));
        }
    }

    /**
     * Filled from the intent. When the extra is absent, it keeps the initial 0.0.
     */
    @Autowired
    double latitude;
    @Autowired
    double longitude;

    private OverlayOptions getMark() {
        // The marker uses the shop coordinates and name, with the shop icon and a drop animation.
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.rv_map_shop);
        //构建MarkerOption，用于在地图上添加Marker
        return new MarkerOptions()
                .position(point)
                .title(name)
                .icon(bitmap)
                .animateType(MarkerOptions.MarkerAnimateType.drop);
    }

    private LatLng locationLatLng = null;

    private void showPickerDialog(final LatLng latLng, final String address) {

        PickerDialog pickerDialog = new PickerDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                // Reuses the dialog's camera and album buttons as the Baidu and Gaode choices by
                // relabelling them.
                holder.setText(R.id.btn_camera, CarDetailMapActivity.this.mActivity.getString(R.string.baidu_map));
                holder.setText(R.id.btn_album, CarDetailMapActivity.this.mActivity.getString(R.string.gouda_map));
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getId() == R.id.btn_camera) {
                            // The Baidu option passes only the destination. The Gaode option also
                            // passes a start point.
                            MapUtil.getInstance(CarDetailMapActivity.this.mActivity).goToBaiduMap(latLng, address, false);
                            dismiss();
                        } else if (v.getId() == R.id.btn_album) {
                            LatLng startLatLng;
                            // With no fix received yet, the start falls back to the latitude and
                            // longitude kept in LocationRecord for the application context.
                            if (null == locationLatLng) {
                                startLatLng = new LatLng(LocationRecord.getLat(getApplicationContext()), LocationRecord.getLon(getApplicationContext()));
                            } else {
                                startLatLng = locationLatLng;
                            }
                            MapUtil.getInstance(CarDetailMapActivity.this.mActivity).goToGaodeMap(startLatLng, latLng, address, true);
                            dismiss();
                        } else if (v.getId() == R.id.btn_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.btn_camera, R.id.btn_album, R.id.btn_cancel);
            }
        };
        pickerDialog.show();
    }
}
