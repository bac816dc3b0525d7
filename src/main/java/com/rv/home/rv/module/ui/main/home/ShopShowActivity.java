/*
 * Shows shops as markers on a map and lets the user pick one to see its details and start outside
 * navigation. The intent's coordinates, when positive, both narrow the shop request and set the
 * first map centre. The list response becomes marker options that are added to the map in one
 * batch. A marker click fills the detail panel, stores the chosen shop and animates the map to it,
 * and the end of that animation draws an info window. The location listener's first fix sets the
 * my-location data, and later fixes from the locate button only recentre the map.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.MapUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.PickerDialog;
import com.rv.component.utils.LocationRecord;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ShopListBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/main/home/ShopShowActivity")
public class ShopShowActivity extends BaseStatusActivity<CommonPresenter> {
    @BindView(R.id.bmapView)
    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Marker options built from the latest shop response; replaced on each response before being
     * added to the map.
     */
    List<OverlayOptions> list;
    private LocationManager locationManager;
    /**
     * Last device position from the location listener; it stays null until the first fix, and the
     * second navigation option then falls back to a stored position.
     */
    private LatLng locationLatLng;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_visible)
    LinearLayout rlVisible;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    /**
     * Coordinates from the intent, 0 when the extra is absent; any value not above 0 is treated as
     * no position given, both by the shop request and by the first map centring.
     */
    private double mLat, mLon;


    /**
     * Set by a marker click so that the next map-status-change-finish shows an info window; it is
     * cleared there, so panning or zooming by hand draws none.
     */
    private boolean isClick;

    /**
     * Shop of the last clicked marker; the navigation button does nothing while it is null.
     */
    private ShopListBean.DataBeanX.DataBean selectBean;
    /**
     * The "lat" and "lon" extra keys written here are the ones initView reads back.
     */
    public static Intent getIntent(Context context, double latitude, double longitude) {
        return new Intent(context, ShopShowActivity.class)
                .putExtra("lat", latitude)
                .putExtra("lon", longitude);
    }


    @Override
    protected int setLayout() {
        return R.layout.rv_act_shop_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titlev, Intent intent) {
        showTitle(false);
        mLat = intent.getDoubleExtra("lat", 0);
        mLon = intent.getDoubleExtra("lon", 0);
        GlideManager.getInstance(mActivity).loadImage("https://rental-api.example/image/admin/2019-11-27/66.png", ivIcon);
        // initMap has to run before any location or marker callback, since those use mBaiduMap and
        // locationManager set up there.
        initMap();
    }

    /**
     * 判断GPS是否开启
     */
    private boolean isGpsOpen() {
        android.location.LocationManager locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Only page 1 is requested; with a limit of 1500, the whole shop set is expected in this
        // single response.
        getShopList(1);
    }

    @Override
    public void onShowResult(int type, BaseBean baseBean) {
        // The cast is applied for every result type, and getShopList is the only place in this
        // class that sends a request.
        processData((ShopListBean) baseBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause so map rendering pauses while the
        // screen is hidden.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map helper and the location client first, then turns off the my-location
        // layer while the map still exists, and only after that destroys and clears the map view.
        MapUtil.getInstance(mActivity).onDestroy();
        if (locationManager != null) {
            locationManager.onDestroy();
            locationManager = null;
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    /**
     * Stays true until intiMapLocation handles a non-null fix; after that, fixes only recentre the
     * map.
     */
    boolean isFirstLoc = true; // 是否首次定位

    @OnClick({R.id.iv_back, R.id.iv_location, R.id.rl_navigation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_location) {
            // Hides the detail panel and asks for a new fix; once the first fix has been handled,
            // that fix moves the map to the device position.
            isVisible(View.GONE);
            if (locationManager != null) {
                locationManager.startLocation();
            }
        } else if (id == R.id.rl_navigation) {
            // Opens the navigation choice only after a marker has been clicked, using that shop's
            // coordinates and detailed address.
            if (selectBean != null)
                showPickerDialog(new LatLng(selectBean.getLatitude(), selectBean.getLongitude()), selectBean.getAddrDetail());
        }
    }

    private void getShopList(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("limit", 1500);
        // Only mLat is checked, and lon goes along with it: lat 31.2 sends both values, while lat
        // 0 sends neither, whatever mLon holds.
        if(mLat > 0){
            params.put("lat", mLat);
            params.put("lon", mLon);
        }
        mPresenter.getData("https://rental-api.example/vehicle/",0, ApiConfig.HTTP_URL_SHOP_LIST, ShopListBean.class, params, true);
    }

    private void processData(ShopListBean baseBean) {
        // The list is rebuilt from scratch on each response, one marker option per shop via
        // getMark.
        list = new ArrayList<>();
        // fromIterable with no scheduler runs onNext for each shop on the calling thread;
        // onComplete then adds the whole batch in one addOverlays call and disposes the observer.
        // An empty shop list goes straight to onComplete and adds no markers.
        Observable.fromIterable(baseBean.getData().getData())
                .subscribe(new DisposableObserver<ShopListBean.DataBeanX.DataBean>() {
                    @Override
                    public void onNext(ShopListBean.DataBeanX.DataBean dataBean) {
                        list.add(getMark(dataBean));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        mBaiduMap.addOverlays(list);
                        dispose();
                    }
                });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Enables the my-location layer so the data set in intiMapLocation is drawn.
        mBaiduMap.setMyLocationEnabled(true);
        locationManager = new LocationManager(this, new com.baidu.location.BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                // Updates stop after every fix, so each press of the locate button starts a fresh
                // request.
                locationManager.stopLocation();
                // A null location always goes to intiMapLocation, which ignores it; the first
                // non-null one initialises the map, and later ones only recentre it.
                if (!isFirstLoc && null != location) {
                    updateMap(new LatLng(location.getLatitude(), location.getLongitude()));
                } else {
                    intiMapLocation(location);
                }
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Set before updateMap so that the status-change-finish caused by the animation
                // below knows it came from this click.
                isClick = true;
                isVisible(View.VISIBLE);
                Bundle extraInfo = marker.getExtraInfo();
                // Reads the shop back under the same "info" key that getMark stores it with.
                selectBean = (ShopListBean.DataBeanX.DataBean) extraInfo.getSerializable("info");
                tvAddress.setText(String.format("%1$s%2$s", "地址：", selectBean.getAddrDetail()));
                // A null phone shows just the label instead of the text "null".
                tvPhone.setText(String.format("%1$s%2$s", "联系电话：",selectBean.getPhone()!=null? selectBean.getPhone():""));
                tvName.setText(selectBean.getName());
                updateMap(marker.getPosition());
                // Returning true consumes the click.
                return true;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {

            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                if (isClick) {
                    isClick = false;
                    // Once updateMap has centred the map on the clicked marker, the map centre is
                    // the marker's position, so the info window is drawn over it.
                    LatLng filter = status.bound.getCenter();
                    createWin(filter);
                }

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
    }

    private void intiMapLocation(BDLocation location) {
        // Reached with null after a failed fix, or after onDestroy has cleared the map view; both
        // cases are ignored.
        if (null == location || mMapView == null) {
            return;
        } else {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                // Intent coordinates take priority over the device fix, and each axis is checked
                // on its own: intent lat 30.5 and lon 0 with a fix at 31.2/121.4 centres the map
                // on 30.5/121.4.
                LatLng lng = new LatLng(mLat > 0 ? mLat : location.getLatitude(), mLon > 0 ? mLon : location.getLongitude());
                updateMap(lng);
            }
        }

    }

    /**
     * 获取标记
     */
    private OverlayOptions getMark(ShopListBean.DataBeanX.DataBean dataBean) {
        // Each marker carries its shop bean in an extra bundle under "info", which the click
        // listener reads back.
        LatLng filter = new LatLng(dataBean.getLatitude(), dataBean.getLongitude());
        BitmapDescriptor bitmap;
        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.rv_map_shop);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", dataBean);
        return (new MarkerOptions()).position(filter).title(dataBean.getName())
                .icon(bitmap).extraInfo(bundle).animateType(MarkerOptions.MarkerAnimateType.drop);

    }

    /**
     * 放大当前地图
     *
     * @param ll 经纬度
     */
    private void updateMap(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Every recentring uses zoom level 10, whatever zoom the user had set.
        builder.target(ll).zoom(10f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    /**
     * @param state 是否可见
     */
    private void isVisible(int state) {
        // Guards against calls after the view binding has cleared the field.
        if (rlVisible == null) {
            return;
        }
        rlVisible.setVisibility(state);
    }

    private void createWin(LatLng filter) {
        // The info window holds only an enlarged shop icon, anchored at the given point with a
        // vertical offset of 0.
        ImageView view = new ImageView(getApplicationContext());
        view.setBackgroundResource(R.drawable.rv_max_map_shop);
//        定义用于显示该InfoWindow的坐标点
        InfoWindow mInfoWindow = new InfoWindow(view, filter, 0);
//显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 展示导航地图选择弹窗
     */
    private void showPickerDialog(LatLng latLng, String addr) {
        // The dialog's two stock buttons are relabelled as map choices; each choice hands off to
        // MapUtil and then dismisses the dialog, and cancel just dismisses it.
        new PickerDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setText(R.id.btn_camera, "百度地图");
                holder.setText(R.id.btn_album, "高德地图");
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.btn_camera) {
                            MapUtil.getInstance(ShopShowActivity.this.mActivity).goToBaiduMap(latLng, addr, false);
                            dismiss();
                        } else if (id == R.id.btn_album) {
                            // This option also needs a start point: the last device fix, or the
                            // position kept by LocationRecord if no fix has arrived yet.
                            MapUtil.getInstance(ShopShowActivity.this.mActivity).goToGaodeMap(locationLatLng == null ? new LatLng(LocationRecord.getLat(getApplicationContext()), LocationRecord.getLon(getApplicationContext())) : locationLatLng, latLng, addr, true);
                            dismiss();
                        } else if (id == R.id.btn_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.btn_camera, R.id.btn_album, R.id.btn_cancel);
            }
        }.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the click handler to this activity after the base onCreate
        // has run.
        ButterKnife.bind(this);
    }
}
