/*
 * Lets the user view or pick a place on a Baidu map and returns it to the caller. initMap centers
 * the map on the passed coordinates when latLatitude is positive, and otherwise creates a
 * LocationManager whose first fix moves the map there. In both cases geoCode installs a reverse
 * geocoder and a map-status listener. When a drag or zoom finishes, the map center becomes
 * latLatitude and lonLongitude and is reverse-geocoded, which updates mAddress, name and the
 * panel. Confirming puts location, latitude and longitude into the launching intent and returns it
 * with RESULT_OK.
 */
package com.fendelia.discovery.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fendelia.discovery.R;
import com.fendelia.discovery.presenter.DiscoveryPresenter;

import java.util.List;

@Route(path = "/discovery/other/MapLocationActivity")
public class MapLocationActivity extends BaseStatusActivity<DiscoveryPresenter> {

    private LocationManager locationManager;
    /**
     * A value of 0 or less is treated as no coordinates having been passed.
     */
    @Autowired
    double latLatitude;
    @Autowired
    double lonLongitude;

    @Autowired
    String addrStr;
    @Autowired
    String name;

    BaiduMap mBaiduMap;
    /**
     * Cleared after the first location fix so that only that fix moves the camera.
     */
    boolean isFirstLoc = true;

    /**
     * Address returned to the caller: it starts as addrStr and is replaced by the location fix's
     * address and then by each reverse-geocode result.
     */
    private String mAddress;

    private GeoCoder geoCoder;

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_pat_name)
    TextView tvPatName;
    @BindView(R.id.tv_pat_address)
    TextView tvPatAddress;
    @BindView(R.id.ll_layout_address)
    LinearLayout llLayoutAddress;

    @Override
    protected int setLayout() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("所在位置");
        initMap();

        tvPatName.setText(name);
        tvPatAddress.setText(addrStr);
        // mAddress starts from the passed address, so confirming without moving the map returns it
        // unchanged.
        mAddress = addrStr;
    }

    @Override
    public void onShowResult(int TYPE, BaseBean baseBean) {

    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // 开启定位图层，可以在地图上显示自己所在位置
        mBaiduMap.setMyLocationEnabled(true);

        // Example: latLatitude 39.9 animates straight to the given point at zoom 18, while 0 falls
        // through to device location.
        if (latLatitude > 0) {
            MapStatus.Builder builder = createMapStatusBuilder(new LatLng(latLatitude, lonLongitude));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            // On a fix the callback updates the my-location marker, shows and stores the fix's
            // address, then calls stopLocation on the manager.
            locationManager = new LocationManager(this, new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    intiMapLocation(bdLocation);
                    tvPatAddress.setText(bdLocation.getAddrStr());
                    mAddress = bdLocation.getAddrStr();
                    locationManager.stopLocation();
                }
            });
        }
        // Runs in both branches, so later map moves are always reverse-geocoded.
        geoCode();
    }

    private void geoCode() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Forward geocode results are only checked for errors; nothing is taken from them.
                if (geoCodeResult == null || SearchResult.ERRORNO.NO_ERROR != geoCodeResult.error) {
                    //未找到相关结果
                    return;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || SearchResult.ERRORNO.NO_ERROR != reverseGeoCodeResult.error) {
                    //未找到相关结果
                    return;
                }
                //获取反向地理编码结果
                mAddress = reverseGeoCodeResult.getSematicDescription();
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null && poiList.size() > 0) {
                    // When the result has no POIs, name keeps its previous value.
                    name = poiList.get(0).getName();
                }
                tvPatName.setText(name);
                tvPatAddress.setText(reverseGeoCodeResult.getSematicDescription());
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // A gesture start hides the address and starts the bobbing pin animation.
                tvPatAddress.setVisibility(View.GONE);
                Translate();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                LatLng target = mapStatus.bound.getCenter();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Every intermediate status update clears the pin animation.
                ivLogo.clearAnimation();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                tvPatAddress.setVisibility(View.VISIBLE);
                latLatitude = mapStatus.bound.getCenter().latitude;
                lonLongitude = mapStatus.bound.getCenter().longitude;
                // The reverse lookup is asynchronous; its answer arrives in
                // onGetReverseGeoCodeResult, which refreshes mAddress and the panel.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.bound.getCenter()));
            }
        });
    }

    /**
     * 用定位结果更新我的位置，首次定位时把地图移到该处
     */
    private void intiMapLocation(BDLocation location) {
        // mMapView is nulled in onDestroy, so fixes that arrive after teardown are ignored here.
        if (location == null || mMapView == null) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // Only the first fix moves the camera, to zoom 18; later fixes just move the marker.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void onDestroy() {
        // Location and geocoder are released before the map, and mMapView is nulled after the map
        // is destroyed so that late callbacks stop at intiMapLocation's guard.
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Moves the pin image up by 10% of its parent's height over 500 ms and back again, repeating
     * until the animation is cleared.
     */
    public void Translate() {
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        mAnimation.setDuration(500);//设置动画持续时间
        mAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        mAnimation.setRepeatMode(Animation.REVERSE);
        ivLogo.startAnimation(mAnimation);
    }

    /**
     * Builder centered on the given point at zoom 18, the same zoom the first location fix uses.
     */
    private MapStatus.Builder createMapStatusBuilder(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        return builder;
    }


    @OnClick(R.id.tv_pat_ok)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_pat_ok) {
            // Example: with mAddress empty and latLatitude 39.9 the activity finishes with no
            // result set, so the caller sees RESULT_CANCELED; with latLatitude 0 it returns
            // RESULT_OK even with an empty address.
            if (TextUtils.isEmpty(mAddress)&&latLatitude>0) {
                finish();
                return;
            }
            // Extras are added to the launching intent itself, and that intent is returned as the
            // result.
            getIntent().putExtra("location", mAddress);
            getIntent().putExtra("latitude",latLatitude);
            getIntent().putExtra("longitude",lonLongitude);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

}
