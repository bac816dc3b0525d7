/*
 * Shows a rental search screen for one vehicle category, chosen by the routed goodsType: pick-up
 * and return dates, city, an optional pick-up store, and lists of banners, goods, camps and nearby
 * stores. initView builds the three lists, asks for location permission and fills in default
 * dates. Once a location arrives, or permission is refused, gpsCallload fires four presenter
 * requests, each tagged with a numeric code, and onShowResult uses that code to decide which list
 * to fill. Click handlers and onActivityResult update the shared city, store, date and coordinate
 * fields, and the confirm button hands all of them to presenter.sendData.
 */
package com.rv.home.rv.module.ui.main.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.statusbar.StatusBarHeightView;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.MyUtils;
import com.rv.component.utils.ObservableScrollView;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.GoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.HotPlaceAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.StoreListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.BeanHomeBanner;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.rv.home.rv.module.ui.main.home.bean.HomeHotGoodListBean;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;
import com.rv.home.rv.module.ui.main.home.presenter.HomePresenter;
import com.selvonix.banner.Banner;
import com.selvonix.banner.loader.ImageLoader;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 租车
 */
@Route(path = "/main/home/CarTenancyActivity")
public class CarTenancyActivity extends BaseStatusActivity<HomePresenter> implements ObservableScrollView.ScrollViewListener, GpsManager.GpsChangeListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    /**
     * Header bar whose background onScrollChanged switches between transparent and white.
     */
    @BindView(R2.id.ll_home_item_title)
    StatusBarHeightView statusBarHeightView;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.os_scrollview_home)
    ObservableScrollView scrollview;
    @BindView(R2.id.iv_back)
    ImageView ll_back;
    @BindView(R2.id.refresh_home)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.tv_car_title)
    TextView tv_car_title;
    @BindView(R2.id.tv_item_order_info)
    TextView tv_info;

    /**
     * Scroll threshold in pixels, set in initView to one third of the display height;
     * onScrollChanged compares the scroll offset against it.
     */
    private int height;
    /**
     * True while the pick-up/return store switch is on. When it is on, confirming needs a
     * non-empty store address; the iv_open_close click flips it.
     */
    private boolean isGetStore;
    /* C:设置图标开关状态*/
    @BindView(R2.id.iv_open_close)
    ImageView iv_open_close;
    /*营地*/
    @BindView(R2.id.ry_home_camp)
    RecyclerView ryHomeCamp;
    @BindView(R2.id.ll_camp)
    LinearLayout ll_camp;
    /**
     * Camp grid adapter. It is filled by request code 3 and shown only when goodsType is 1.
     */
    private HotPlaceAdapter mCampAdapter;
    /* 商品列表*/
    @BindView(R2.id.ry_home_hot_travel)
    RecyclerView ryHomeHotTravel;
    /**
     * Goods grid adapter, holding one page of four items from hotData.
     */
    private GoodsListAdapter mHotTravelAdapter;
    /* 门店列表*/
    @BindView(R2.id.rv_enthusiast)
    RecyclerView recyclerViewRvEnthusiast;
    /**
     * Paged store list adapter. Its load-more listener works with mPage and countPage.
     */
    private StoreListAdapter mNearAdapter;

    /*轮播图 */
    @BindView(R2.id.home_banner)
    Banner mineBanner;
    /*分类导航*/
    @BindView(R2.id.ll_category_nav)
    LinearLayout ll_category_nav;
    /*位置*/
    protected static final int CODE_REQUEST_POISITION = 101010;
    @BindView(R2.id.tv_home_travel_city_text)
    TextView travelCityText;
    /**
     * Coordinates from the latest location fix. They stay 0.0 until a fix arrives, and every list
     * request sends whatever they hold at that moment.
     */
    private double lonLongitude;
    private double latLatitude;
    /**
     * Created lazily on the first initGps call. It is stopped after each fix and again in
     * onDestroy.
     */
    private LocationManager locationManager;
    /*租车时间*/
    @BindView(R2.id.tv_home_get_time)
    TextView tvHomeGetTime;
    @BindView(R2.id.tv_home_get_week)
    TextView tvHomeGetWeek;
    @BindView(R2.id.tv_home_out_time)
    TextView tvHomeOutTime;
    @BindView(R2.id.tv_home_get_address)
    TextView tvHomeGetAddress;
    @BindView(R2.id.tv_home_out_week)
    TextView tvHomeOutWeek;
    @BindView(R2.id.tv_home_day)
    TextView tvHomeDay;
    @BindView(R2.id.tv_home_select_car)
    Button tvHomeSelectCar;
/*车辆级别 1房车  2机车  3游艇  4豪车*/
    @Autowired
    int goodsType;
    /**
     * Display name of the category. "商品" is kept when goodsType is outside 1 to 4. It is used in
     * the title, the section heading and the goods list route.
     */
    private String goodsTypeName = "商品";

    /**
     * 取车城市
     */
    private int outCityId;
    /**
     * Pick-up and return fields are assigned together with the same values in every place shown
     * here: location fix, store picker result, city picker result and the store switch.
     */
    private String outCityName;
    private int outCompanyId;
    private String outCompanyName;
    /**
     * 还车城市
     */
    private int getCityId;
    private String getCityName;
    private int getCompanyId;
    private String getCompanyName;
    /**
     * A date string from getFetureDate, then a space and a time of day such as 08:30.
     * setDefaultTime sets both values, and the calendar result replaces them.
     */
    private String begDate = "";
    private String endDate = "";
    /**
     * Banner cover URLs kept index-for-index with listsBanners, so a clicked banner position finds
     * its own data entry.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Placeholder rental length; setDefaultTime overwrites it with getCountDay of the default
     * dates.
     */
    private long rentDay = 2;
    /**
     * Holds the page count from the first store response. The load-more listener stops paging once
     * mPage reaches this value.
     */
    private int countPage;
    /**
     * 1-based store page number. onRefresh resets it, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int mPage = 1;
    private List<BeanHomeBanner.DataBean> listsBanners = new ArrayList<>();
    /**
     * Request code shared by the city picker and the store picker. The result's "type" extra (4
     * for city, 1 for store) tells onActivityResult which one answered.
     */
    private final int TYPE_REQUEST_CITY = 1;
    private final int REQUEST_RECENT_CODE = 10000;

    /**
     * Above the threshold the header is transparent, with a light back icon and no title; below it
     * the header turns white with a dark icon. Example: on a 1920 px display the threshold is 640,
     * so scrolling to y=700 shows the white header.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= height) {   //设置标题栏背景的透明度
            tv_title.setVisibility(View.GONE);
            ll_back.setImageResource(R.drawable.ic_fanhui);
            statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {  //滑动到banner下面设置普通颜色
            statusBarHeightView.setBackgroundColor(getResources().getColor(R.color.white));
            tv_title.setVisibility(View.VISIBLE);
            ll_back.setImageResource(R.drawable.rv_common_icon_back_dark);
        }
    }

    /**
     * Always ends the refresh spinner. If a load-more page is in flight, the page number is
     * stepped back so the next load-more asks for the same page again. Example: page 3 fails,
     * mPage returns to 2, and the next load-more requests 3 again.
     */
    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        if (mPage > 1 && mNearAdapter.isLoading()) {
            mPage--;
            mNearAdapter.loadMoreFail();
        }
    }

    /**
     * Routes each reply by the request code it was sent with: 1 goods, 2 or 3 camps, 5 banner, 7
     * stores; any other code only ends the refresh. Pull-down is re-enabled on every reply.
     */
    @Override
    public void onShowResult(int code, BaseBean bean) {
        mSimpleRefreshLayout.onRefreshComplete();
        mSimpleRefreshLayout.setPullDownEnable(true);
        switch (code) {
            case 1://热门商品
                setHotData((GoodsListBean) bean);
                break;
            case 2://开封菜地
            case 3://二线城市
                // The code doubles as the camp type, because recommendGood sends its type as the
                // request code.
                setRecommendGood((HomeHotGoodListBean) bean, code);
                break;
            case 5://banner

                bannerData((BeanHomeBanner) bean);
                break;
            case 7://推荐门店

                setRecommend((StoreListBean) bean);
                break;
        }
    }

    /**
     * 推荐门店
     *
     * @param bean 门店对象
     */
    private void setRecommend(StoreListBean bean) {
        // On the first page the page count is recorded and the list replaced. Later pages append
        // and close the load-more footer.
        if (mPage == 1) {
            // Only the first page records the page count, so a later page can never change the
            // load-more limit.
            countPage = bean.getData().getTotalPage();
            mNearAdapter.setNewData(bean.getData().getData());
            // With a total of zero, an extra full notify is issued after the empty list has been
            // set.
            if (bean.getData().getTotalCount() == 0) {
                mNearAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages are appended after the existing stores, and the footer is released for
            // the next load-more.
            mNearAdapter.addData(bean.getData().getData());
            mNearAdapter.loadMoreComplete();
        }
    }

    /**
     * 热门商品设置数据
     *
     * @param bean
     */
    private void setHotData(GoodsListBean bean) {
        // Replaces the whole grid; no paging is kept for goods.
        mHotTravelAdapter.setNewData(bean.getData().getData());
    }

    /**
     * 开封菜地营地设置数据
     *
     * @param bean 实体
     * @param type 类型
     */
    private void setRecommendGood(HomeHotGoodListBean bean, int type) {
        // Passes the request code (2 or 3) to the adapter as a string before the data, so items
        // are bound with the right type. Only 3 is requested here.
        mCampAdapter.setType(String.valueOf(type));
        mCampAdapter.setNewData(bean.getData());
    }

    /**
     * Rebuilds the banner data and cover lists together so their indexes stay aligned. On a null
     * reply the old lists are kept, and the banner is still restarted.
     */
    private void bannerData(BeanHomeBanner banner) {
        if (banner != null) {
            listsBanners.clear();
            images.clear();
            listsBanners.addAll(banner.getData());
            for (int i = 0; i < banner.getData().size(); i++) {
                images.add(banner.getData().get(i).getCover());
            }
        }

        setBanner();
    }

    private void setBanner() {
        Log.d("Bananer", "Home setBanner");
        // Auto-plays every 3000 ms and loads each cover through Glide with a corner radius of 6.
        mineBanner.isAutoPlay(true).setImages(images).isHome(true).setDelayTime(3000).setImageLoader(new ImageLoader(){
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideManager.getInstance(context).loadRoundImage2(path, imageView, 6);
            }

        }).setOnBannerListener(position -> {
            LogUtil.d("position=" + position);
            // Guards against clicks while no banner data has arrived, because images and
            // listsBanners may both be empty.
            if (listsBanners.size() > 0) {
                BeanHomeBanner.DataBean bean = listsBanners.get(position);
                // Records the click with the banner id before navigating, so every click is
                // recorded even when the jump type matches neither case.
                mPresenter.saveOnclick("2", bean.getId());
                // "1" opens the product detail for jumpId and "2" opens the store detail; other
                // jump types only record the click.
                switch (bean.getJumpType()) {
                    case "1"://跳转详情
                         startActivity(CarDetailActivity.getIntent(mActivity, bean.getJumpId()));
                        break;
                    case "2"://跳转门店详情
                        ARouter.getInstance().build("/main/home/StoreDetailActivity")
                                .withString("id", bean.getJumpId()).navigation();
                        break;
                }
            }
        })
        .start();
        mineBanner.updateBannerStyle(0);
        mineBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化默认时间
     */
    private void setDefaultTime() {
        //当天日期
        String strTime = DateUtils.timestampToString1(DateUtils.getCurTimeMillis());
        // Derives the current hour and minute strings from the current time; the minute decides
        // which half-hour slot the default start uses.
        String strDate = DateUtils.formatDate28(strTime, 2);
        String strHour = DateUtils.formatDate21(strDate);
        String strMinute = DateUtils.formatDate22(strDate);
        // Maps category 1 to 4 to its display name; other values keep the default name.
        if (goodsType == 1) {
            goodsTypeName = "房车";
        } else if (goodsType == 2) {
            goodsTypeName = "机车";
        } else if (goodsType == 3) {
            goodsTypeName = "游艇";
        } else if (goodsType == 4) {
            goodsTypeName = "豪车";
        }
        tv_title.setText("租" + goodsTypeName);
        // The start slot is the current hour at :30. Example: at 14:10 the start is 14:30; at
        // 14:45 the minute exceeds 30, so 14:30 is handed to formatDate19.
        String todayTime = strHour + ":30";
        if (Double.valueOf(strMinute) > 30) {
            todayTime = DateUtils.formatDate19(todayTime);

        }
        long todayTimeLong = DateUtils.formatDate20(todayTime);
        // Both sides are time-of-day values from formatDate20, so the comparison ignores the date.
        long todayMaxTimeLong = DateUtils.formatDate20("22:30");
        //当天时间晚于22:30则从次日开始
        if (todayTimeLong > todayMaxTimeLong) {
            // Late case: start at 08:30 the next day, end at 22:30 four days from today. That span
            // is 3 days 14 hours, and getCountDay counts it as 4 days.
            begDate = MyUtils.getFetureDate(1) + " " + "08:30";
            endDate = MyUtils.getFetureDate(4) + " " + "22:30";
        } else {
            // Normal case: start today at the slot and end three days later at the same time,
            // exactly 3 days.
            begDate = MyUtils.getFetureDate(0) + " " + todayTime;
            endDate = MyUtils.getFetureDate(3) + " " + todayTime;
        }
        tvHomeGetTime.setText(DateUtils.formatDate66(begDate));
        tvHomeGetWeek.setText("星期" + MyUtils.getWeek(DateUtils.formatDate16(begDate)));
        tvHomeOutTime.setText(DateUtils.formatDate66(endDate));
        tvHomeOutWeek.setText("星期" + MyUtils.getWeek(DateUtils.formatDate16(endDate)));
        // Recomputed from the strings rather than fixed, so the day label always matches the shown
        // dates.
        rentDay = getCountDay(begDate, endDate);
        tvHomeDay.setText(String.format("%1$s%2$s", rentDay, getString(R.string.rv_days)));
        // The category navigation and the camp section belong only to category 1; other categories
        // hide both.
        if (goodsType == 1) {
            ll_category_nav.setVisibility(View.VISIBLE);
            ll_camp.setVisibility(View.VISIBLE);
        } else {
            ll_category_nav.setVisibility(View.GONE);
            ll_camp.setVisibility(View.GONE);
        }
        tv_car_title.setText("精选" + goodsTypeName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the root view not fit system windows, so the content can draw under the status bar
        // where the transparent header sits.
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    /**
     * 相减获得天数
     *
     * @param time1 时间1
     * @param time2 时间2
     * @return 天数
     */
    private long getCountDay(String time1, String time2) {
        // Takes the seconds from time1 to time2. Whole days count in full; a span shorter than one
        // day counts as 1; a leftover of more than four hours adds a day. Examples: 6 h gives 1, 2
        // days 3 h gives 2, 2 days 5 h gives 3.
        long diffSeconds = DateUtils.compareDateSecond3(time2, time1);
        long everydaytime = 24 * 60 * 60;
        long day = diffSeconds / everydaytime;
        long remainder = diffSeconds % everydaytime;
        if (day == 0L) {
            day = day + 1;
        } else if (remainder > 1 * 60 * 60 * 4) {
            //余数超过4小时按一天计
            day = day + 1;
        }

        return day;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_tenancy_car;
    }

    @OnClick({R2.id.iv_back, R2.id.ll_layout_home_renting_a_car, R2.id.tv_home_travel_city_text, R2.id.tv_home_select_car, R2.id.tv_home_get_address, R2.id.ll_car_recent,
            R2.id.tv_item_order_info, R2.id.tv__more, R2.id.ll_store_recent, R2.id.tv_camp_more, R2.id.ll_camp_recent, R2.id.tv_hot_goods_more, R2.id.iv_open_close,
            R2.id.ll_home_item_select_data})
    public void onViewClicked(View view) {
        // ButterKnife binds every view id listed in the annotation to this handler, which chooses
        // the action by id.
        int key = view.getId();
        if (key == R.id.iv_back) {   //返回
            finish();
        } else if (key == R.id.ll_layout_home_renting_a_car) {
            // Clicks on the renting-a-car block are consumed and do nothing.
            return;
        } else if (key == R.id.ll_car_recent) {
            ARouter.getInstance()
                    .build("/main/home/SpecialCarActivity")
                    .navigation();
        } else if (key == R.id.iv_open_close) { //取还车门店开关
            // Both branches clear any chosen store id, name and address text, so switching either
            // way forgets a previous store. Only the icon state and the address visibility differ.
            if (isGetStore) {
                //关闭
                iv_open_close.setSelected(false);
                tvHomeGetAddress.setVisibility(View.GONE);
                tvHomeGetAddress.setText("");
                getCompanyId = 0;
                outCompanyId = 0;
                getCompanyName = "";
                outCompanyName = "";
            } else {
                //打开
                iv_open_close.setSelected(true);
                tvHomeGetAddress.setVisibility(View.VISIBLE);
                tvHomeGetAddress.setText("");
                getCompanyName = "";
                outCompanyName = "";
                getCompanyId = 0;
                outCompanyId = 0;
            }
            // Flipped after the branch, so the branch above sees the state from before the click.
            isGetStore = !isGetStore;
        } else if (key == R.id.tv__more) {//更多门店
            // Same store list as ll_store_recent, but with sortId 1 added.
            ARouter.getInstance().build("/main/home/StoreListActivity")
                    .withInt("sortId", 1)
                    .withDouble("mLat", latLatitude)
                    .withDouble("mLng", lonLongitude)
                    .withInt("goodsType", goodsType)
                    .navigation();
        } else if (key == R.id.ll_camp_recent || key == R.id.tv_camp_more) {//营地更多
            //营地列表
            ARouter.getInstance()
                    .build("/camp/CampListActivity")
                    .navigation();
        } else if (key == R.id.tv_home_travel_city_text) {//旅行城市
            // Opened for a result with city type 4; the reply is handled in the type 4 branch of
            // onActivityResult.
            ARouter.getInstance().build("/main/home/CityListActivity")
                    .withInt("mCityType", 4)
                    .withString("mNowCity", travelCityText.getText().toString())
                    .navigation(mActivity, TYPE_REQUEST_CITY);
        } else if (key == R.id.ll_store_recent) {  //门店列表
            ARouter.getInstance().build("/main/home/StoreListActivity")
                    .withDouble("mLat", latLatitude)
                    .withDouble("mLng", lonLongitude)
                    .withInt("goodsType", goodsType)
                    .navigation();
        } else if (key == R.id.tv_hot_goods_more) { //更多商品

            ARouter.getInstance().build("/main/home/GoodsListActivity")
                    .withString("title", goodsTypeName + "列表")
                    .withString("goodsTypeName", goodsTypeName)
                    .withDouble("mLat", latLatitude)
                    .withDouble("mLon", lonLongitude)
                    .withInt("goodsType", goodsType)
                    .navigation();
        } else if (key == R.id.tv_home_get_address) {    //取还车门店
            // Opened for a result with the shared request code; the picker replies with type 1,
            // which fills both store and city fields.
            ARouter.getInstance().build("/main/home/SelectShopActivity")
                    .withDouble("mLat", latLatitude)
                    .withDouble("mLon", lonLongitude)
                    .withString("cityName", travelCityText.getText().toString().trim())
                    .withInt("shopType", 1)
                    .navigation(mActivity, TYPE_REQUEST_CITY);

        } else if (key == R.id.ll_home_item_select_data) {//租赁日历
            // Request code 108 is matched in onActivityResult, and the current dates are passed so
            // the calendar opens on them.
            ARouter.getInstance().build("/plugin/calendar/CalendarActivity")
                    .withString("begDate", begDate)
                    .withString("endDate", endDate)
                    .navigation(mActivity, 108);
        } else if (key == R.id.tv_home_select_car) {  //确定
            // Rejects spans below one day, such as a return date a day or more before pick-up,
            // which gives zero or a negative value.
            if (rentDay < 1) {
                showToast(getString(R.string.rv_day_toast));
                return;
            }
            // The address text is set only by the store picker result, so checking it confirms
            // that a store was chosen.
            if (isGetStore) {//打开
                //未选择取还车门店则提示
                if (TextUtil.isEmpty(tvHomeGetAddress.getText().toString().trim())) {
                    showToast("请选择取还车门店");
                    return;
                }
            }
            // Hands every selection to the presenter; the coordinates may still be 0.0 when no fix
            // has arrived.
            mPresenter.sendData(getCityId, outCityId, getCompanyId, outCompanyId, latLatitude, lonLongitude,
                    getCityName, getCompanyName, outCityName, outCompanyName, begDate, endDate, rentDay, begDate, endDate, goodsType);
        } else if (key == R.id.tv_item_order_info) {//租车指南
            //加载租车指南网页
            String strUrl = ApiConfig.HTTP_URL_RENTAL_CAR_GUIDE;
            // The guide URL is a format string. Type 1 fills it with 1, type 2 with 29, and type 3
            // with 30; any other type, such as 4, gets the type 1 guide.
            if (goodsType == 1) {
                strUrl = String.format(strUrl, goodsType);
            } else if (goodsType == 2) {
                strUrl = String.format(strUrl, 29);
            } else if (goodsType == 3) {
                strUrl = String.format(strUrl, 30);
            } else {
                strUrl = String.format(strUrl, 1);
            }
            ARouter.getInstance().build("/module/basic/WebActivity")
                    .withString("title", "租车指南")
                    .withString("url", strUrl)
                    .navigation(mActivity);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitle, Intent intent) {
        // Listens for the GPS being switched on, so that gpsChange can start locating; onDestroy
        // unbinds it.
        GpsManager.getInstance(mActivity).bindGpsListener(this);
        // Pull-down calls onRefresh on this activity.
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        // Hides the base title; this screen uses its own header, which onScrollChanged controls.
        showTitle(false);
        Drawable drawable =getResources().getDrawable(R.drawable.icon_day_times);
        drawable.setBounds(0,0,DisplayUtil.dip2px(mActivity,25),DisplayUtil.dip2px(mActivity,5));

        //位置权限处理
        permissionProcess();
        mHotTravelAdapter = new GoodsListAdapter();
        // Two-column grid with 10 px horizontal and 8 dp vertical gaps. Nested scrolling is off so
        // the outer scroll view scrolls the whole page.
        ryHomeHotTravel.setLayoutManager(new GridLayoutManager(mActivity, 2));
        ryHomeHotTravel.addItemDecoration(new AbSpacesItemDecoration(10, DisplayUtil.dip2px(mActivity, 8)));
        ryHomeHotTravel.setNestedScrollingEnabled(false);
        ryHomeHotTravel.setAdapter(mHotTravelAdapter);
        mHotTravelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean.DataBeanX.DataBean dataBean = mHotTravelAdapter.getItem(position);
                //车辆详情页面
                startActivity(CarDetailActivity.getIntent(mActivity, dataBean));
            }
        });

        //开封菜地
        mCampAdapter = new HotPlaceAdapter();
        ryHomeCamp.setLayoutManager(new GridLayoutManager(mActivity, 2));
        ryHomeCamp.addItemDecoration(new AbSpacesItemDecoration(10, DisplayUtil.dip2px(mActivity, 8)));
        ryHomeCamp.setNestedScrollingEnabled(false);
        ryHomeCamp.setAdapter(mCampAdapter);
        mCampAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Camp coordinates arrive as strings and are parsed to doubles for the detail
                // route.
                HomeHotGoodListBean.DataBean item = (HomeHotGoodListBean.DataBean) adapter.getItem(position);
                ARouter.getInstance().build("/camp/camp/CampDetailActivity")
                        .withString("id", item.getId())
                        .withDouble("longitude", Double.parseDouble(item.getLongitude()))
                        .withDouble("latitude", Double.parseDouble(item.getLatitude()))
                        .navigation();
            }
        });

        mNearAdapter = new StoreListAdapter();
        // Single-column store list with only vertical gaps (the horizontal gap is 0).
        recyclerViewRvEnthusiast.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewRvEnthusiast.addItemDecoration(new AbSpacesItemDecoration(0, DisplayUtil.dip2px(mActivity, 8)));
        recyclerViewRvEnthusiast.setNestedScrollingEnabled(false);
        recyclerViewRvEnthusiast.setAdapter(mNearAdapter);
        // Load-more needs the adapter bound to its RecyclerView; the check that follows turns
        // load-more off while the first page does not fill the screen.
        mNearAdapter.bindToRecyclerView(recyclerViewRvEnthusiast);
        mNearAdapter.setEnableLoadMore(true);
        mNearAdapter.disableLoadMoreIfNotFullPage();
        mNearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoreListBean.DataBeanX.DataBean item = (StoreListBean.DataBeanX.DataBean) adapter.getItem(position);
                ARouter.getInstance().build("/main/home/StoreDetailActivity")
                        .withString("id", String.valueOf(item.getId()))
                        .navigation();
            }
        });
        // After a 200 ms delay, either ends paging or asks for the next page. Example: countPage 3
        // and mPage 3 shows the end footer; mPage 2 becomes 3 and requests it.
        mNearAdapter.setOnLoadMoreListener(() -> {
            if (recyclerViewRvEnthusiast != null) {
                recyclerViewRvEnthusiast.postDelayed(() -> {
                    if (mPage >= countPage) {
                        mNearAdapter.loadMoreEnd();
                    } else {
                        mPage++;
                        loadDisCovery();
                    }
                }, 200);
            }
        }, recyclerViewRvEnthusiast);
        // One third of the display height, used as the header switch point.
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight() / 3;
        scrollview.setScrollViewListener(this);
        // Runs last, after all bound views exist, because it writes the title, the date labels and
        // the section visibility.
        setDefaultTime();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Only the base behaviour runs; this screen's data is requested from the location flow
        // instead.
        super.loadData(savedInstanceState, intent);
    }

    /**
     * 定位成功之后的回调函数
     */
    private void gpsCallload() {
        //加载热门商品数据
        hotData();
        //加载广告数据
        loadBannerData();
        //加载开封菜地
        recommendGood(3);
        //加载推荐门店
         loadDisCovery();
    }

    private void loadBannerData() {
        Map<String, Object> params = new HashMap<>();
        // Sends "0," followed by goodsType plus one. Example: goodsType 2 gives "0,3".
        params.put("multiLocation", "0," + (goodsType + 1));
        // Code 5 routes the reply to bannerData.
        mPresenter.getData(5, ApiConfig.HTTP_URL_FIND_BANNERLIST, BeanHomeBanner.class, params, false);
    }

    /**
     * 位置权限处理
     */
    @SuppressLint("CheckResult")
    private void permissionProcess() {
        // Below Android 6 location permission is granted at install, so locating starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermission rxPermission = new RxPermission(mActivity);
            rxPermission.request("android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(granted -> {
                        if (granted) {
                            initGps();
                        } else {
                            // Refused: data still loads with the current coordinates (0.0 with no
                            // fix). Then a dialog that cannot be dismissed asks the user to leave
                            // the screen or open the app settings.
                            gpsCallload();
                            //未授权时提示开启，取消则退出当前页面
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("需要定位权限")
                                    .setMessage("位置权限已关闭，开启以便e家房车正常使用")
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        // Cancelling leaves this screen entirely.
                                        finish();
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton("设置", (dialog, which) -> {
                                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        settingsIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                                        // Opens the app settings page; returning with
                                        // CODE_REQUEST_POISITION runs the permission flow again.
                                        startActivityForResult(settingsIntent, CODE_REQUEST_POISITION);
                                        dialog.dismiss();
                                    })
                                    .setCancelable(false).show();
                        }
                    });
        } else {
            initGps();
        }
    }

    @Override
    public void gpsChange(boolean isOpen) {
        // Only switching the GPS on starts locating; switching it off changes nothing.
        if (isOpen) {
            initGps();
        }
    }

    /**
     * Each call registers a listener for one location reply: it stores the fix, fills in the city,
     * loads all data and stops locating. Every call therefore triggers a new round of four
     * requests.
     */
    public void initGps() {
        //初始化定位
        if (locationManager == null) {
            locationManager = new LocationManager(mActivity);
        }
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix keeps the previous coordinates and city, but data still loads below.
                if (bdLocation != null) {
                    latLatitude = bdLocation.getLatitude();
                    lonLongitude = bdLocation.getLongitude();
                    //定位成功获取当前城市
                    if (!TextUtils.isEmpty(bdLocation.getCity())) {
                        travelCityText.setText(bdLocation.getCity());
                        // The location's city code becomes both the pick-up and return city id.
                        getCityId = outCityId = Integer.parseInt(bdLocation.getCityCode());
                        getCityName = outCityName = bdLocation.getCity();
                    }
                }

                // Location is stopped after the first reply, so later movement does not reload the
                // lists.
                gpsCallload();
                locationManager.stopLocation();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the settings page checks the permission again.
            case CODE_REQUEST_POISITION:
                permissionProcess();
                break;
            case TYPE_REQUEST_CITY:
                // A picker closed without data leaves every selection as it was.
                if (data == null) {
                    return;
                }
                // A missing type is read as 1, the store picker reply.
                int type = data.getIntExtra("type", 1);
                String outCurrentCity = data.getStringExtra("location");
                if (type == 1) {//取还车门店返回
                    // One store serves both pick-up and return. A missing store id defaults to 1
                    // and a missing city id to 0.
                    getCompanyName = outCompanyName = data.getStringExtra("company");
                    getCompanyId = outCompanyId = data.getIntExtra("company_id", 1);
                    getCityName = outCityName = outCurrentCity;
                    getCityId = outCityId = data.getIntExtra("id", 0);
                    // Builds "store(city)", dropping either part when empty. Example: store
                    // "North" and city "Hangzhou" gives "North(Hangzhou)"; with both empty the
                    // text is cleared.
                    StringBuffer strBuffer = new StringBuffer();
                    if (!TextUtils.isEmpty(getCompanyName)) {
                        strBuffer.append(getCompanyName);
                    }
                    if (!TextUtils.isEmpty(getCityName)) {
                        strBuffer.append("(");
                        strBuffer.append(getCityName);
                        strBuffer.append(")");
                    }

                    if (strBuffer.length() > 0) {
                        if (tvHomeGetAddress != null) {
                            tvHomeGetAddress.setText(strBuffer.toString());
                        }
                    } else {
                        tvHomeGetAddress.setText("");
                    }
                } else if (type == 4) {//旅行更多城市
                    // The city label changes only for a non-empty name, but both name fields and
                    // ids take the reply as given.
                    String currentCity = data.getStringExtra("location");
                    if (!TextUtils.isEmpty(currentCity)) {
                        travelCityText.setText(currentCity);
                    }
                    outCityName = currentCity;
                    getCityName = currentCity;
                    getCityId = outCityId = data.getIntExtra("id", 0);
                }
                break;
            case 108://租车日历
                // The calendar's result code 200 means new dates; only then are the dates and the
                // day count replaced.
                if (resultCode == 200) {
                    begDate = data.getStringExtra("begDate");
                    endDate = data.getStringExtra("endDate");
                    rentDay = getCountDay(begDate, endDate);
                }

                // The labels are redrawn from the current values whatever the result code.
                tvHomeGetTime.setText(DateUtils.formatDate66(begDate));
                tvHomeOutTime.setText(DateUtils.formatDate66(endDate));
                tvHomeGetWeek.setText("周" + MyUtils.getWeek(begDate));
                tvHomeOutWeek.setText("周" + MyUtils.getWeek(endDate));
                tvHomeDay.setText(String.format("%1$s%2$s", rentDay, getString(R.string.rv_days)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        //加载热门商品数据
        hotData();
        //加载开封菜地
        recommendGood(3);
        // Reset before the store request, so setRecommend replaces the list and records a fresh
        // page count. The banner is not reloaded on refresh.
        mPage = 1;
        //加载推荐门店
        loadDisCovery();
    }

    /**
     * 推荐门店
     */
    private void loadDisCovery() {
        // The login token goes in an Authorization header only when one exists; otherwise the
        // request is sent without headers.
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            //用户登录token
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        // Ten stores per page. setRecommend takes the page count from the answer.
        params.put("limit", "10");
        params.put("goodsType", String.valueOf(goodsType));
        // Coordinates are sent here as doubles, while the goods and camp requests send them as
        // strings.
        params.put("lat", latLatitude);
        params.put("lon", lonLongitude);
        // Code 7 routes the reply to setRecommend; this call uses the presenter's overload that
        // takes a host and headers.
        mPresenter.getData("https://service.example", 7, ApiConfig.HTTP_URL_CAR_STORE_LIST, StoreListBean.class, params, headers, false);
    }

    /**
     * 热门商品
     */
    private void hotData() {
        // Always the first page of four goods for the current category; code 1 routes the reply to
        // setHotData.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsType", String.valueOf(goodsType));
        params.put("page", "1");
        params.put("limit", "4");
        params.put("mlat", String.valueOf(latLatitude));
        params.put("mlng", String.valueOf(lonLongitude));
        mPresenter.getData(1, ApiConfig.HTTP_URL_CAR_GOODS_LIST, GoodsListBean.class, params, false);
    }

    /**
     * 开封菜地、二线城市营地
     *
     * @param type 类型
     */
    private void recommendGood(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("page", "1");
        // Four camps per request.
        params.put("limit", "4");
        params.put("mlat", String.valueOf(latLatitude));
        params.put("mlng", String.valueOf(lonLongitude));
        // The camp type is also the request code, so type 3 replies arrive as case 3 in
        // onShowResult.
        mPresenter.getData(type, ApiConfig.QUERY_HOT_GOODLIST, HomeHotGoodListBean.class, params, false);
    }

    @Override
    protected void onDestroy() {
        // Stops any pending location request and removes the GPS listener before the activity
        // goes.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        GpsManager.getInstance(mActivity).unbindGpsListener(this);
        super.onDestroy();
    }

    /**
     * Gaps for a two-column grid. sh is given in raw pixels and sv is whatever the caller passes.
     * Even positions get sh on the right and odd positions on the left, so columns sit 2·sh apart.
     * Positions 0 and 1 get sv below and later items get sv above. In a grid the first row gap is
     * 2·sv and later gaps are sv.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int sh;
        private int sv;

        public AbSpacesItemDecoration(int sh, int sv) {
            this.sh = sh;
            this.sv = sv;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            // A zero horizontal gap skips the column logic; the single-column store list relies on
            // this.
            if (sh != 0) {
                if (index % 2 == 0) {
                    outRect.right = sh;
                } else {
                    outRect.left = sh;
                }
            }
            if (sv != 0) {
                // In the single-column store list only items 0 and 1 get bottom space, so the gaps
                // are sv, then 2·sv between items 1 and 2, then sv.
                if (index <= 1) {
                    outRect.bottom = sv;
                } else {
                    outRect.top = sv;
                }
            }
        }
    }

    /**
     * Adds sh pixels to the left of every item except the first, spacing a row without a leading
     * gap.
     */
    public class AbSpacesItemDecoration1 extends RecyclerView.ItemDecoration {

        private int sh;

        public AbSpacesItemDecoration1(int sh) {
            this.sh = sh;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (sh != 0 && parent.getChildAdapterPosition(view) != 0) {
                outRect.left = sh;
            }

        }
    }

    /**
     * Mirrors left and right padding between even and odd spans, and uses the left value as top
     * padding. The layout params must be StaggeredGridLayoutManager params, or the cast fails.
     */
    public class AbSpacesItemDecoration2 extends RecyclerView.ItemDecoration {

        private int left;
        private int right;

        public AbSpacesItemDecoration2(int left, int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // 判断显示不同的offset
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = left;
                outRect.right = right;
            } else {
                outRect.left = right;
                outRect.right = left;
            }
            outRect.top = left;
        }
    }


}
