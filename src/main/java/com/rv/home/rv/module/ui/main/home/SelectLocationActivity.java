/*
 * Lets the user pick a place on a map in two ways: by dragging the map, whose centre is
 * reverse-geocoded into an address, or by typing a keyword, which lists suggestions within the
 * selected city. Start-up reads the caller's extras, then centres the map either on the given
 * coordinates or on a single device fix. The city, coordinates, address and city id are shared by
 * all these callbacks and go back to the caller with RESULT_OK. Choosing another city from the
 * city list geocodes that city's name and recentres the map.
 */
package com.rv.home.rv.module.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ui.main.home.adapter.SearchAdapter;
import com.rv.home.rv.module.ui.main.home.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点
 */
public class SelectLocationActivity extends BaseStatusActivity<CommonPresenter> implements OnGetSuggestionResultListener {

  @BindView(R2.id.bmapView)
  MapView mMapView;
  @BindView(R2.id.iv_logo)
  ImageView ivLogo;
  @BindView(R2.id.tv_content)
  TextView tvContent;
  @BindView(R2.id.et_search)
  EditText etContent;
  @BindView(R2.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R2.id.fl_rv)
  FrameLayout mFl;
  @BindView(R2.id.tv_city)
  TextView tvCity;
  @BindView(R2.id.ll_item_car_city)
  LinearLayout llItemCarCity;

  /**
   * Filled from the first location fix when the caller passes none; it is compared with selectCity
   * to decide whether the map must jump to the selected city.
   */
  private String nowCity;// 手机当前的城市
  private int mCityId; //当前城市的Id

  /**
   * 0 hides the city selector row; any other value shows it.
   */
  private int isShowCity;
  private SearchAdapter searchAdapter;
  /**
   * Copied unchanged from the incoming extras into every result.
   */
  private int locationType;
  /**
   * 0 means no coordinates yet; the checks latLatitude > 0 treat only strictly positive latitudes
   * as known.
   */
  private double latLatitude;//纬度
  private double lonLongitude;//经度
  BaiduMap mBaiduMap;
  /**
   * Besides guarding the first map centring, this is a handshake with onGetSuggestionResult: while
   * it is false, the pending suggestion request was sent only to locate the selected city.
   */
  boolean isFirstLoc = true; // 是否首次定位
  /**
   * Empty means nothing chosen yet; it is set from the device fix and from reverse geocoding after
   * each map drag.
   */
  private String mAddress; // 地址
  private String selectCity; // 当前选择的城市

  /**
   * Created in initCity and sent requests only after the city list returns a city; its answer
   * recentres the map.
   */
  private GeoCoder geoCoder; // 地理编码
  /**
   * Created in geoCode and fed the map centre each time a map movement finishes.
   */
  private GeoCoder reverseGeoCoder; // 逆地理编码
  /**
   * Created in initMap with this activity as listener, so onGetSuggestionResult receives both
   * typed searches and the first-fix city lookup.
   */
  private SuggestionSearch mSuggestionSearch = null;

  private LocationManager locationManager;//定位

  /**
   * Every key written here is read back in initView, which falls back to type 1 and to 0 for the
   * numeric extras when a key is missing.
   */
  public static Intent getIntent(Context context, int type, String city, int cityId, double latitude, double longitude, String nowCity, int isShowCity) {
    return new Intent(context, SelectLocationActivity.class)
            .putExtra("type", type)
            .putExtra("city", city)
            .putExtra("cityId", cityId)
            .putExtra("latitude", latitude)
            .putExtra("longitude", longitude)
            .putExtra("now_city", nowCity)
            .putExtra("isShowCity", isShowCity);
  }

  @Override
  protected int setLayout() {
    return R.layout.rv_act_select_location;
  }

  @Override
  protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
    mCityId = intent.getIntExtra("cityId", 0);
    selectCity = intent.getStringExtra("city");
    locationType = intent.getIntExtra("type", 1);
    latLatitude = intent.getDoubleExtra("latitude", 0);
    lonLongitude = intent.getDoubleExtra("longitude", 0);
    nowCity = intent.getStringExtra("now_city");
    isShowCity = intent.getIntExtra("isShowCity", 0);
    tvCity.setText(selectCity);
    if (isShowCity == 0) {
      llItemCarCity.setVisibility(View.GONE);
    } else {
      llItemCarCity.setVisibility(View.VISIBLE);
    }
    // Order matters: initMap assigns mBaiduMap and mSuggestionSearch, intiView's text watcher then
    // issues suggestion requests, and initCity creates geoCoder, which onActivityResult and
    // onDestroy use.
    initTitle(mTitleView);
    initMap();
    intiView();
    initCity();

  }


  @Override
  protected void loadData(Bundle savedInstanceState, Intent intent) {


  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the @BindView fields and the @OnClick handler to this activity's views.
    ButterKnife.bind(this);
  }

  @Override
  public void onShowResult(int page, BaseBean data) {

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
    //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
    mMapView.onPause();

  }

  @Override
  public void onDestroy() {
    // A LocationManager exists only when no starting latitude was passed, hence the null check;
    // the other objects are created on every run of initView.
    if (locationManager != null) {
      locationManager.onDestroy();
    }
    //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    mSuggestionSearch.destroy();
    geoCoder.destroy();
    reverseGeoCoder.destroy();
    // The location layer is switched off before the map view is destroyed and its reference
    // dropped.
    mBaiduMap.setMyLocationEnabled(false);
    mMapView.onDestroy();
    mMapView = null;
    super.onDestroy();


  }


  /**
   * 初始化标题
   */
  private void initTitle(TitleView mTitleView) {
    mTitleView.setTitle(mActivity.getString(R.string.rv_select_address));
    mTitleView.setText(R.id.tv_title_right, mActivity.getString(R.string.rv_ok));
    mTitleView.setChildClickListener(R.id.tv_title_right, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Coordinates without any address text, e.g. passed in by the caller and never
                // dragged, just close the screen without setResult, so the caller receives the
                // default cancelled result.
                if (TextUtils.isEmpty(mAddress) && latLatitude > 0) {
                  finish();
                  return;
                }
                if (TextUtils.isEmpty(mAddress)) {
                  showToast(mActivity.getString(R.string.rv_select_address_toast));
                  return;
                }
                // The launching intent is reused as the result, so its original extras such as
                // now_city and isShowCity travel back together with these.
                getIntent().putExtra("location", mAddress);
                getIntent().putExtra("type", locationType);
                getIntent().putExtra("latitude", latLatitude);
                getIntent().putExtra("longitude", lonLongitude);
                getIntent().putExtra("city", selectCity);
                getIntent().putExtra("cityId", mCityId);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
              }
            });
  }

  /**
   * 初始化地图
   */

  private void initMap() {
    mBaiduMap = mMapView.getMap();
    mSuggestionSearch = SuggestionSearch.newInstance();
    mSuggestionSearch.setOnGetSuggestionResultListener(this);
    //开启定位图层
    mBaiduMap.setMyLocationEnabled(true);
    // A strictly positive starting latitude skips device location entirely; otherwise the first
    // fix centres the map through intiMapLocation.
    if (latLatitude > 0) {
      LatLng latLng = new LatLng(latLatitude, lonLongitude);
      MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(createMapStatusBuilder(latLng).build());
      mBaiduMap.animateMapStatus(mapStatusUpdate);
    } else {
      locationManager = new LocationManager(this, new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
          // The device city is taken from the fix only when the caller gave none, so a city passed
          // in by the caller wins.
          if (TextUtils.isEmpty(nowCity)) {
            nowCity = bdLocation.getCity();
          }
          intiMapLocation(bdLocation);
          // The address label is shown only when the fix carries an address, and stopping location
          // right after keeps this to a single fix.
          tvContent.setVisibility(TextUtils.isEmpty(bdLocation.getAddrStr()) ? View.GONE : View.VISIBLE);
          tvContent.setText(bdLocation.getAddrStr());
          mAddress = bdLocation.getAddrStr();
          locationManager.stopLocation();
        }
      });
    }

    // Must run after mBaiduMap is assigned above, because it registers the map status listener on
    // it.
    geoCode();
  }

  private void intiView() {
    searchAdapter = new SearchAdapter();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(searchAdapter);
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing is ignored while no city is selected, since suggestions are always scoped to
        // selectCity.
        if (TextUtils.isEmpty(selectCity)) return;
        // Clearing the box hides the suggestion list and shows the map-centre address again.
        if (s.length() <= 0) {
          mFl.setVisibility(View.GONE);
          tvContent.setVisibility(View.VISIBLE);
          return;
        }
        tvContent.setVisibility(View.GONE);
        setSearchContent(selectCity, s.toString());

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchBean item = searchAdapter.getItem(position);
        // Substring match: a suggestion whose city name contains the selected name is accepted,
        // any other is refused with a toast.
        if (!item.getSearchCity().contains(selectCity)) {
          showToast(mActivity.getString(R.string.rv_select_address_toast1));
          return;
        }
        // Clearing the box fires onTextChanged with empty text, which hides the list before the
        // activity finishes.
        etContent.setText("");
        getIntent().putExtra("location", item.getSearchName());
        getIntent().putExtra("type", locationType);
        getIntent().putExtra("latitude", item.getLatLng().latitude);
        getIntent().putExtra("longitude", item.getLatLng().longitude);
        getIntent().putExtra("city", selectCity);
        getIntent().putExtra("cityId", mCityId);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
      }
    });
  }

  /**
   * 定位获取地址
   */
  private void intiMapLocation(BDLocation location) {
    // map view 销毁后不在处理新接收的位置
    if (location == null || mMapView == null) {
      return;
    }

    // The marker takes the fix's accuracy radius, heading and position.
    MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
            .direction(location.getDirection()).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
    mBaiduMap.setMyLocationData(locData);
    // Only the first fix centres the map, at zoom 18.
    if (isFirstLoc) {
      isFirstLoc = false;
      LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
      MapStatus.Builder builder = new MapStatus.Builder();
      builder.target(ll).zoom(18.0f);
      mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      // When the selected city differs from the device city, a suggestion search is sent for it,
      // using a fixed landmark keyword for one particular city name. isFirstLoc stays false so
      // that onGetSuggestionResult moves the map to the first hit.
      if (!selectCity.equals(nowCity)) {
        setSearchContent(selectCity, selectCity.equals("北京") ? "故宫" : selectCity);
      } else {
        // With the cities equal no lookup is needed, and restoring true lets later suggestion
        // results be listed normally.
        isFirstLoc = true;
      }

    }


  }

  /**
   * 逆地理编码
   */

  private void geoCode() {
    reverseGeoCoder = GeoCoder.newInstance();
    reverseGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

        }
      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Null or failed lookups keep the previous address.
        if (result == null) {
          return;
        }
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
          return;
        }
        // The semantic description becomes both the label and the value returned when OK is
        // tapped.
        mAddress = result.getSematicDescription();
        tvContent.setText(result.getSematicDescription());
      }
    });
    //地图状态改变相关监听,用来获取拖动地图的位置以及放大缩小的位置
    mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
      //地图状态改变开始时的回调函数
      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus) {
        // The address is hidden and the centre pin starts bobbing as soon as the map begins to
        // move.
        tvContent.setVisibility(View.GONE);
        Translate();

      }

      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
      }

      //地图状态改变中的回调函数
      @Override
      public void onMapStatusChange(MapStatus mapStatus) {
        // Stops the pin animation while the map is moving.
        ivLogo.clearAnimation();

      }

      //地图状态改变结束的回调函数
      @Override
      public void onMapStatusChangeFinish(MapStatus mapStatus) {
        tvContent.setVisibility(View.VISIBLE);
        //mapStatus定义了地图的位置信息，用这个方法获取到结束后地图的位置信息
        double latitude = mapStatus.bound.getCenter().latitude;
        double longitude = mapStatus.bound.getCenter().longitude;
        // The new coordinates are stored at once, while mAddress is replaced only when the reverse
        // geocode below answers.
        latLatitude = latitude;
        lonLongitude = longitude;
        //根据地图中心点反向地理编码获取地址
        reverseGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.bound.getCenter()));
      }
    });
  }

  /**
   * Moves the pin up by 10% of its own height over 500 ms and back, repeating until clearAnimation
   * is called; e.g. a 40 px pin rises 4 px.
   */
  public void Translate() {
    TranslateAnimation mytranslateanimy = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -0.1f);
    mytranslateanimy.setDuration(500);
    mytranslateanimy.setRepeatCount(Animation.INFINITE);
    mytranslateanimy.setRepeatMode(Animation.REVERSE);
    ivLogo.startAnimation(mytranslateanimy);

  }

  /**
   * 更新地图状态将地图控制在中心点
   */
  private MapStatus.Builder createMapStatusBuilder(LatLng ll) {
    // Zoom 18 centring shared by the caller's coordinates, the city lookup result and geocoder
    // results.
    MapStatus.Builder builder = new MapStatus.Builder();
    builder.target(ll).zoom(18.0f);
    return builder;
  }

  /**
   * 根据城市获取输入信息
   */
  private void setSearchContent(String city, String query) {
    // Asynchronous; the results arrive in onGetSuggestionResult.
    mSuggestionSearch
            .requestSuggestion((new SuggestionSearchOption())
                    .keyword(query)
                    .city(city));
  }


  @Override
  public void onGetSuggestionResult(SuggestionResult res) {
    if (res == null || res.getAllSuggestions() == null) {
      return;
    }
    // Without a known device city nothing is shown, since the handshake check below compares
    // against it.
    if (nowCity == null) return;
    // A false flag here means this response answers the first-fix city lookup from
    // intiMapLocation. The map jumps to the first suggestion's point, no list is shown, and
    // resetting the flag lets later responses fill the list.
    if (isFirstLoc == false && !nowCity.equals(selectCity)) {
      isFirstLoc = true;
      LatLng latLng = res.getAllSuggestions().get(0).pt;
      MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(createMapStatusBuilder(latLng).build());
      mBaiduMap.animateMapStatus(mapStatusUpdate);
      return;
    }
    List<SearchBean> list = new ArrayList<>();
    for (SuggestionResult.SuggestionInfo sug : res.getAllSuggestions()) {
      // Suggestions without a key or coordinates are skipped.
      if (sug.key != null && sug.getPt() != null) {
        SearchBean searchBean = new SearchBean();
        searchBean.setLatLng(sug.getPt());
        searchBean.setSearchName(sug.key);
        searchBean.setSearchCity(sug.getCity());
        list.add(searchBean);
      }
    }
    // The list is shown even when every suggestion was filtered out, leaving it empty.
    mFl.setVisibility(View.VISIBLE);
    searchAdapter.setNewData(list);
  }

  @OnClick({R2.id.ll_item_car_city})
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.ll_item_car_city) {
      // Opens the city list with request code 113, passing the displayed city name and its id;
      // onActivityResult matches on the same code.
      ARouter.getInstance().build("/main/home/CityListActivity")
              .withInt("mCityType", 1)
              .withString("mNowCity", tvCity.getText().toString())
              .withInt("mCityId", mCityId)
              .navigation(mActivity, 113);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
      int type = data.getIntExtra("type", 1);
      // selectCity is replaced for every returned type, but only type 1 also updates the label,
      // the id and the map.
      selectCity = data.getStringExtra("location");
      if (type == 1) {
        tvCity.setText(data.getStringExtra("location"));
        mCityId = data.getIntExtra("id", 0);
        // Zeroing marks the coordinates unknown until geoCoder answers in initCity's listener,
        // which sets them and recentres the map.
        latLatitude = 0;
        lonLongitude = 0;
        //根据城市名和地址获取该地址的地理坐标
        geoCoder.geocode(new GeoCodeOption().city(selectCity).address(selectCity));
      }
    }
  }

  /**
   * 根据城市获取地址与经纬度
   */
  private void initCity() {
    // geoCoder is created here, after initMap has assigned mBaiduMap, which its listener animates.
    geoCoder = GeoCoder.newInstance();
    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
          return;
        }
        latLatitude = result.getLocation().latitude;
        lonLongitude = result.getLocation().longitude;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((createMapStatusBuilder(new LatLng(latLatitude, lonLongitude))).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
          //详情查看返回码表
          return;
        }
        // Reverse results only update the coordinates; in this code geoCoder is sent only forward
        // geocode requests, from onActivityResult.
        latLatitude = reverseGeoCodeResult.getLocation().latitude;
        lonLongitude = reverseGeoCodeResult.getLocation().longitude;

      }
    });
  }

}
