/*
 * Map screen that shows every camp shop as a marker on a Baidu map and hands navigation off to
 * external map apps. loadData sends one request for up to 1000 shops, and processData turns each
 * shop into a marker that carries its bean, then adds all the markers at once. A location listener
 * stores the device position, centres the map on the first fix and recentres on later fixes.
 * Tapping a marker fills the bottom panel and animates the map to the marker; the isClick flag
 * links that tap to the next map-status-finish callback, which shows the info window. The
 * lifecycle methods forward to MapView, and onDestroy tears down location and the map.
 */
package com.rv.camp.camp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.MapUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.camp.R;
import com.rv.camp.R2;
import com.rv.camp.bean.CampListBean;
import com.rv.camp.presenter.CampPresenter;
import com.rv.component.dialog.BottomPromptDialog;
import com.rv.component.utils.LocationRecord;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * app所有商店展示
 */
public class CampShopShowActivity extends BaseStatusActivity<CampPresenter> {


    @BindView(R2.id.bmapView)
    MapView mMapView;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_address)
    TextView tvAddress;
    @BindView(R2.id.ll_visible)
    LinearLayout rlVisible;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    /**
     * Taken from mMapView in initMap; every overlay, listener and location call below goes through
     * it.
     */
    BaiduMap mBaiduMap;
    /**
     * True until intiMapLocation handles the first fix; after that, fixes recentre through
     * updateMap instead.
     */
    boolean isFirstLoc = true;
    private double mLat;
    private double mLon;
    private LocationManager locationManager;
    /**
     * Set by a marker tap and consumed by the next onMapStatusChangeFinish, so the info window
     * appears after tap-driven moves and not after manual panning.
     */
    private boolean isClick;
    /**
     * Shop from the last tapped marker; it stays null until the first tap, and the navigation
     * button does nothing before then.
     */
    private CampListBean.DataBeanX.DataBean selectBean;
    /**
     * Latest device position, used as the start point for the second navigation option; when it is
     * null, coordinates from LocationRecord are used instead.
     */
    private LatLng locationLatLng;


    public static Intent getIntent(Context context) {
        return new Intent(context, CampShopShowActivity.class);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_act_shop_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        showTitle(false);
        initMap();
        // A fixed remote image is loaded into the icon view.
        GlideManager.getInstance(mActivity).loadImage("https://api.example/image/admin/2019-11-27/66.png", ivIcon);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // A single request loads all the shops; there is no paging on this screen.
        getShopList(1);
    }

    /**
     * 检查是否打开GPS定位
     *
     * @return true：已经打开#false：没有打开
     */
    private boolean isGpsOpen() {
        android.location.LocationManager alm = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }


    @Override
    public void onShowResult(int requestCode, BaseBean result) {
        // The request code is not checked, so every result is cast to CampListBean.
        processData((CampListBean) result);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The map is paused together with the activity.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map helper is destroyed first, then location updates are stopped and cleared, then
        // the my-location layer is switched off, and only then is the MapView destroyed and
        // nulled.
        MapUtil.getInstance(mActivity).onDestroy();
        if (locationManager != null) {
            locationManager.onDestroy();
            locationManager = null;
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    @OnClick({R2.id.iv_back, R2.id.iv_location, R2.id.rl_navigation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_location) {
            // Relocating hides the shop panel. Once isFirstLoc is false, the next fix recentres
            // the map in the location listener.
            setPanelVisibility(View.GONE);
            if (locationManager != null) {
                locationManager.startLocation();
            }
        } else if (id == R.id.rl_navigation) {
            if (selectBean != null) {
                // The route target is the selected shop's stored coordinates and address.
                showPickerDialog(new LatLng(selectBean.getLatitude(), selectBean.getLongitude()), selectBean.getAddress());
            }
        }
    }

    private void getShopList(int page) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Asking for 1000 items in one page loads at most 1000 shops.
        map.put("pageSize", 1000);
        mPresenter.getData("https://api.example/api/campsite/", 0, "https://api.example/api/campsite/campsiteShop/app/unauth/shops", CampListBean.class, map, false);
    }

    List<OverlayOptions> list;

    private void processData(CampListBean result) {
        // A fresh list is built on each response; all of it is added to the map in onComplete.
        list = new ArrayList<>();
        // With no scheduler given, the items are emitted on the calling thread during subscribe,
        // so every marker is built before onComplete adds them in one addOverlays call.
        Observable.fromIterable(result.getData().getData()).subscribe(new DisposableObserver<CampListBean.DataBeanX.DataBean>() {
            @Override
            public void onNext(CampListBean.DataBeanX.DataBean dataBean) {
                list.add(getMark(dataBean));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                mBaiduMap.addOverlays(list);
                // The observer disposes itself once every marker is added.
                dispose();
            }
        });
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Every fix is stored and then stops location, so each startLocation call yields one
        // update. The first fix, or a null fix, goes to intiMapLocation; later non-null fixes only
        // recentre the map.
        locationManager = new LocationManager(this, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    locationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                locationManager.stopLocation();
                if (!isFirstLoc && bdLocation != null) {
                    updateMap(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                    return;
                }
                intiMapLocation(bdLocation);
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap. The shop bean is read back from the "info"
                // extra that getMark stored, and the address and phone are shown after their label
                // strings.
                isClick = true;
                setPanelVisibility(View.VISIBLE);
                Bundle bundle = marker.getExtraInfo();
                selectBean = (CampListBean.DataBeanX.DataBean) bundle.getSerializable("info");
                tvAddress.setText(String.format("%1$s%2$s", mActivity.getString(R.string.address), selectBean.getAddress()));
                tvPhone.setText(String.format("%1$s%2$s", mActivity.getString(R.string.contact_number), selectBean.getPhone()));
                tvName.setText(selectBean.getName());
                // The animation started here ends in onMapStatusChangeFinish, where isClick leads
                // to createWin at the new centre, which is the marker's position.
                updateMap(marker.getPosition());
                return true;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (isClick) {
                    isClick = false;
                    createWin(mapStatus.bound.getCenter());
                }
            }
        });

    }

    /**
     * 设置定位数据，首次定位时移动地图中心
     */
    private void intiMapLocation(BDLocation location) {

        // This returns early for a null fix or after onDestroy has nulled the map view.
        if (location == null || mMapView == null) {
            return;
        }
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);


        // Only the first fix moves the map from here; clearing the flag sends later fixes down the
        // recentre-only path in the listener.
        if (isFirstLoc) {
            isFirstLoc = false;
            updateMap(new LatLng(mLat > 0 ? mLat : location.getLatitude(), mLon > 0 ? 0 : location.getLongitude()));
        }
    }


    /**
     * 创建mark marker
     */
    private OverlayOptions getMark(CampListBean.DataBeanX.DataBean dataBeanX) {

        // The marker shows the shop icon at the shop's coordinates, and the bean rides in the
        // extra bundle under "info" so onMarkerClick can rebuild the panel.
        LatLng ll = new LatLng(dataBeanX.getLatitude(), dataBeanX.getLongitude());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.rv_map_shop);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", dataBeanX);
        return new MarkerOptions()
                .position(ll)
                .title(dataBeanX.getName())
                .icon(bitmapDescriptor)
                .extraInfo(bundle)
                .animateType(MarkerOptions.MarkerAnimateType.drop);
    }


    /**
     * 改变地图中心点
     *
     * @param target 地图中心的 经纬度
     */
    private void updateMap(LatLng target) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Every recentre uses a fixed zoom level of 10.
        builder.target(target).zoom(10);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    private void setPanelVisibility(int visibility) {
        // The panel view can be null after unbind, so calls then do nothing.
        if (rlVisible == null) {
            return;
        }
        rlVisible.setVisibility(visibility);
    }

    private void createWin(LatLng tag) {
        ImageView content = new ImageView(getApplicationContext());
        content.setBackgroundResource(R.drawable.rv_max_map_shop);
        // The info window's content is only a larger shop image, anchored at the given point with
        // no vertical offset.
        mBaiduMap.showInfoWindow(new InfoWindow(content, tag, 0));
    }

    private void showPickerDialog(LatLng latLng, String address) {
        // Three buttons: the first opens a route to the shop in Baidu Map, the second opens the
        // other map app with a start point and the shop, and the third cancels. Each button closes
        // the dialog.
        BottomPromptDialog dialog = new BottomPromptDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setText(R.id.btn1, mActivity.getString(R.string.baidu_map));
                holder.setText(R.id.btn2, mActivity.getString(R.string.gouda_map));
                holder.setText(R.id.btn3, mActivity.getString(R.string.cancel));
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.btn1) {
                            MapUtil.getInstance(mActivity).goToBaiduMap(latLng, address, false);
                            dismiss();
                        } else if (id == R.id.btn2) {
                            // The start point is the last device fix, or the recorded coordinates
                            // when no fix has arrived yet.
                            MapUtil.getInstance(mActivity).goToGaodeMap(locationLatLng == null ? new LatLng(LocationRecord.getLat(getApplicationContext()), LocationRecord.getLon(getApplicationContext()))
                                    : locationLatLng, latLng, address, true);
                            dismiss();
                        } else if (id == R.id.btn3) {
                            dismiss();
                        }
                    }
                }, R.id.btn1, R.id.btn2, R.id.btn3);
            }
        };
        dialog.show();
    }
}
