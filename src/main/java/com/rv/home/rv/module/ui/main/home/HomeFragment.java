/*
 * Builds a home screen with four parts: a banner carousel, a goods strip switched by four category
 * tabs, a recommended-store list filtered by type and shown in batches of four, and a two-column
 * feed of posts that loads more pages as it scrolls. Each section has a request method that passes
 * a numeric request code to the presenter (5 banner, 2 stores, 8 goods, 7 feed). onShowResult
 * routes each reply by that code to the matching setter. Location runs through permissionProcess,
 * then initGps, whose callback stores the coordinates and requests stores. The page counters
 * mPage/countPage and mStorePage/mStoreCountPage are shared between the request methods and the
 * result handlers. The GPS listener is bound in initView and unbound in onDestroyView.
 */
package com.rv.home.rv.module.ui.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.fenvolia.wrapper.inter.ImInitListenter;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.dialog.RecyclerViewDialog;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.ObservableScrollView;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.MainGoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.RVEnthusiastAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.SelectedEventsAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.StoreListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.BeanHomeBanner;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.rv.home.rv.module.ui.main.home.bean.HomeRecommendBean;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;
import com.rv.home.rv.module.ui.main.home.presenter.HomePresenter;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.selvonix.banner.Banner;
import com.selvonix.banner.loader.ImageLoader;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three listeners: scroll changes toggle the back-to-top bar, pull-to-refresh reloads
 * every section, and a GPS connect event starts a new location fix.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements ObservableScrollView.ScrollViewListener,
        SimpleRefreshLayout.OnSimpleRefreshListener, GpsManager.GpsChangeListener {
    /**
     * Views are injected by ButterKnife through R2 ids, because library modules must use R2 ids
     * inside annotations.
     */
    @BindView(R2.id.tv_home_travel_city_text)
    TextView travelCityText;
    @BindView(R2.id.iv_home_travel_server_image)
    ImageView travelServerImage;
    @BindView(R2.id.ll_home_item_search)
    LinearLayout llItemSearch;
    @BindView(R2.id.iv_home_search_input_hint)
    ImageView ivSearchInputHint;
    @BindView(R2.id.iv_home_travel_city_text_hint)
    ImageView ivTravelCityTextHint;
    @BindView(R2.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R2.id.ll_car_recent)
    LinearLayout llCarRecent;
    @BindView(R2.id.ll_car_travel)
    LinearLayout llCarTravel;
    @BindView(R2.id.ll_car_camp)
    LinearLayout llCarCamp;
    @BindView(R2.id.ll_member)
    LinearLayout llMemeber;
    @BindView(R2.id.home_banner)
    Banner mineBanner;
    @BindView(R2.id.tv_home_search_input)
    TextView searchInput;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.recyclerView_home_rv_enthusiast)
    RecyclerView recyclerViewRvEnthusiast;
    @BindView(R2.id.refresh_home)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.tv_home_travel_city_layout)
    LinearLayout travelCityLayout;
    @BindView(R2.id.ry_home_hot_store)
    RecyclerView ry_home_hot_store;
    @BindView(R2.id.tv_home_recommend_text)
    TextView tv_home_recommend_text;
    @BindView(R2.id.os_scrollview_home)
    ObservableScrollView scrollview;
    @BindView(R2.id.ll_home_item_top)
    LinearLayout llItemTop;
    @BindView(R2.id.ll_home_item_title)
    LinearLayout llItemTitle;
    @BindView(R2.id.tv_camp_type)
    LinearLayout tv_camp_type;
    @BindView(R2.id.goodsRecyclerView)
    RecyclerView goodsRecyclerView;

    /**
     * Category tabs above the goods strip; the tapped position plus one becomes goodsType.
     */
    private RecommendMenuAdapter menuAdapter;

    private int menuPosition;

    private boolean isOpen = true;

    /**
     * Screen height in pixels. It is the scroll offset beyond which onScrollChanged shows the
     * back-to-top bar.
     */
    private int height;
    private MainGoodsListAdapter mRecommendAdapter;

    private LocationManager locationManager;//定位
    private double latLatitude;     //纬度
    private double lonLongitude;    //经度
    private StoreListAdapter storeListAdapter;
    // 视频相关的瀑布流
    private RVEnthusiastAdapter mRvEnthusiast;
    /**
     * 1-based page of the feed. onFreshLoadDisCovery resets it, load-more raises it, and
     * onShowError lowers it when a load-more fails.
     */
    private int mPage;//滴滴视频 推荐

    /**
     * images and titles are parallel banner lists; bannerData adds one empty title per image, and
     * indicatorChange draws one dot per entry in images.
     */
    private ArrayList<String> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private RecommendNormalMenuAdapter recommendNormalMenuAdapter;
    private TabAdapter mAdapter;
    private TabAdapter normalAdapter;
    private int normalPosition;
    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private final int TYPE_REQUEST_CITY = 1;
    private final int REQUEST_RECENT_CODE = 10000;
    /**
     * The key "0" means no filter: recommendStore then omits the goodsType parameter.
     */
    private String storeType = "0";//门店 类型 默认全部
    private String storeTypeName;//门店 类型 名称
    /**
     * Ranges from 1 to 4 (tab position + 1) and is sent as goodsType by recommendGoods.
     */
    private int goodsType = 1;//商品类型
    /**
     * Next store page to request. setRecommendStoreData advances it and wraps it back to 1 after
     * the last page.
     */
    private int mStorePage = 1;
    private SelectedEventsAdapter mActivityAdapter;
    /**
     * Filter options for the store-type dialog, filled in initRecyclerView.
     */
    private List<CommonKeyValueBean> recommendTypeList = new ArrayList<>();
    /**
     * Page limit for the feed, read from the first-page response and checked by the load-more
     * listener.
     */
    private int countPage;
    private int mStoreCountPage;
    /**
     * Kept in the same order as images, so the click position reported by the banner indexes
     * straight into this list.
     */
    private List<BeanHomeBanner.DataBean> listsBanners = new ArrayList<>();//轮播图

    /**
     * Creates the fragment with the given type stored under the key "type" in its arguments.
     */
    public static HomeFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home;
    }

    /**
     * The order matters: the GPS listener is bound first, then permissionProcess may start
     * locating, then setBanner configures the banner with empty lists before any data arrives, and
     * last the lists and the scroll listener are set up.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        GpsManager.getInstance(_mActivity).bindGpsListener(this);

        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        permissionProcess(false);
        setBanner();
        getResources().getDrawable(R.drawable.icon_day_times).setBounds(0, 0,
                DisplayUtil.dip2px(getContext(), 25), DisplayUtil.dip2px(getContext(), 5));
        initRecyclerView();

        height = _mActivity.getWindowManager().getDefaultDisplay().getHeight();
        scrollview.setScrollViewListener(this);
    }

    @Override
    public void onRefresh() {
        LogUtil.d("onRefresh");
        loadBannerData();
        mStorePage = 1;
        recommendStore();
        onFreshLoadDisCovery();
        recommendGoods();
    }

    @Override
    public void gpsChange(boolean connected) {
        if (connected) {
            initGps();
        }
    }

    private void initRecyclerView() {
        // Four columns, one per category label added below.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        menuAdapter = new RecommendMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        GallerySnapHelper gallerySnapHelper = new GallerySnapHelper();
        gallerySnapHelper.attachToRecyclerView(recyclerView);

        List<String> dataList = new ArrayList<>();
        dataList.add(_mActivity.getString(R.string.rv_home_fangche));
        dataList.add(_mActivity.getString(R.string.rv_home_jiche));
        dataList.add(_mActivity.getString(R.string.rv_home_youting));
        dataList.add(_mActivity.getString(R.string.rv_home_haoche));
        menuAdapter.setNewData(dataList);
        // Maps tab position to goodsType. For example, tapping the third tab gives type 3. Tapping
        // the tab that is already active updates the highlight but sends no request.
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int type = position + 1;
                menuAdapter.setSelectItem(position);
                if (goodsType != type) {
                    goodsType = type;
                    recommendGoods();
                }
            }
        });
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 20 px gap before each goods card except the first; see
        // AbSpacesItemDecorationGoods.
        goodsRecyclerView.addItemDecoration(new AbSpacesItemDecorationGoods(20));
        goodsRecyclerView.setNestedScrollingEnabled(false);
        mRecommendAdapter = new MainGoodsListAdapter();
        goodsRecyclerView.setAdapter(mRecommendAdapter);
        // Binds the adapter to its RecyclerView, which BaseQuickAdapter uses for empty views and
        // load-more.
        mRecommendAdapter.bindToRecyclerView(goodsRecyclerView);
        mRecommendAdapter.setEnableLoadMore(false);
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item itself is handed to CarDetailActivity to build its intent.
                GoodsListBean.DataBeanX.DataBean bean = mRecommendAdapter.getItem(position);
                startActivity(CarDetailActivity.getIntent(_mActivity, bean));
            }
        });


        // 推荐门店
        storeListAdapter = new StoreListAdapter();
        ry_home_hot_store.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        ry_home_hot_store.addItemDecoration(new AbSpacesItemDecoration(0, DisplayUtil.dip2px(_mActivity, 0)));
        ry_home_hot_store.setAdapter(storeListAdapter);
        ry_home_hot_store.setNestedScrollingEnabled(false);
        storeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The store id is converted to a String because the detail route takes "id" as a
                // string extra.
                StoreListBean.DataBeanX.DataBean dataBean = (StoreListBean.DataBeanX.DataBean) adapter.getItem(position);
                ARouter.getInstance().build("/main/home/StoreDetailActivity").withString("id", String.valueOf(dataBean.getId())).navigation();
            }
        });

        // 门店类型筛选项
        recommendTypeList.add(new CommonKeyValueBean("0", "综合"));
        recommendTypeList.add(new CommonKeyValueBean("1", "房车"));
        recommendTypeList.add(new CommonKeyValueBean("2", "机车"));
        recommendTypeList.add(new CommonKeyValueBean("3", "游艇"));
        recommendTypeList.add(new CommonKeyValueBean("4", "豪车"));

        mRvEnthusiast = new RVEnthusiastAdapter();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no item animator, data changes are redrawn without change animations in the
        // staggered grid.
        recyclerViewRvEnthusiast.setItemAnimator(null);
        recyclerViewRvEnthusiast.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The array has two slots, one per span of the two-column layout manager. When
                // scrolling stops and adapter position 1 is the first fully visible item in either
                // column, the decorations are recomputed so the spacing is redrawn.
                int[] into = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(into);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (into[0] == 1 || into[1] == 1) {
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
        recyclerViewRvEnthusiast.setLayoutManager(staggeredGridLayoutManager);
        recyclerViewRvEnthusiast.addItemDecoration(new AbSpacesItemDecoration2(10, 10));
        recyclerViewRvEnthusiast.setNestedScrollingEnabled(false);
        recyclerViewRvEnthusiast.setAdapter(mRvEnthusiast);
        mRvEnthusiast.bindToRecyclerView(recyclerViewRvEnthusiast);
        mRvEnthusiast.setEnableLoadMore(true);
        // BaseQuickAdapter turns load-more off when the loaded items do not fill the screen.
        mRvEnthusiast.disableLoadMoreIfNotFullPage();
        // Runs 200 ms after the load-more trigger. For example, with countPage 3, reaching mPage 3
        // ends load-more; otherwise the page is raised and the next page is requested. The null
        // check skips the work once the view is gone.
        mRvEnthusiast.setOnLoadMoreListener(() -> {
            if (recyclerViewRvEnthusiast != null) {
                recyclerViewRvEnthusiast.postDelayed(() -> {
                    if (mPage >= countPage) {
                        mRvEnthusiast.loadMoreEnd();
                    } else {
                        mPage++;
                        loadDisCovery(mPage);
                    }
                }, 200);
            }
        }, recyclerViewRvEnthusiast);
        // Only body type "2" and "4" navigate; other types do nothing. Type "2" opens the detail
        // page and uses the first image as the cover, so it expects at least one image. Type "4"
        // opens the video list with a one-item list holding the tapped post.
        mRvEnthusiast.setOnItemClickListener((adapter, view, position) -> {
            DiscoveryDataBean data = (DiscoveryDataBean) adapter.getItem(position);
            if (data == null) {
                return;
            }
            if ("2".equals(data.getBody().getType())) {
                ARouter.getInstance().build("/discovery/other/DetailPatActivity")
                        .withString("id", data.getMsgId())
                        .withString("title", data.getBody().getText()) // content
                        .withString("iconUrl", data.getBody().getImages().get(0).getOurl()) // 封面图
                        .withString("userName", data.getNickname())
                        .withString("userUrl", data.getPicUrl()) // 用户icon
                        .navigation();
            } else if ("4".equals(data.getBody().getType())) {
                List<DiscoveryDataBean> list = new ArrayList<DiscoveryDataBean>();
                list.add(data);
                startActivity(TriListActivity.getIntent(_mActivity, 0, 0, list, false));
            }

        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Stores are not requested here. They load after the first location callback (initGps's onReceiveLocation) or on
        // pull-to-refresh, so the request carries coordinates when a fix is available.
        loadBannerData();
        recommendGoods();
        onFreshLoadDisCovery();
    }

    /**
     * Starts the feed from page 1; setRecommend then replaces the list instead of appending to it.
     */
    private void onFreshLoadDisCovery() {
        mPage = 1;
        loadDisCovery(mPage);//视频 圈子 发现
    }

    /**
     * The Authorization header is added only when a token exists. The page number is the only body
     * parameter, and the reply comes back under code 7 to setRecommend.
     */
    private void loadDisCovery(int page) {
        Map<String, Object> headerMap = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headerMap.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("page", page);
        mPresenter.postData("https://platform.example", 7, ApiConfig.RVENTHUSIAST_HOTMSG_LIST,
                HomeRecommendBean.class, paramMap, headerMap, false);
    }

    // 轮播图
    private void loadBannerData() {
        // Reply arrives under code 5 and is handled by bannerData.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("multiLocation", "0,1");
        mPresenter.getData(5, ApiConfig.HTTP_URL_FIND_BANNERLIST,
                BeanHomeBanner.class, paramMap, false);
    }

    // 推荐门店
    private void recommendStore() {
        // Asks for four stores per batch. For example, storeType "3" with mStorePage 2 sends
        // limit=4, page=2, goodsType=3. Latitude and longitude stay 0.0 until initGps receives a
        // fix.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("limit", "4");
        paramMap.put("page", String.valueOf(mStorePage));
        if (!TextUtils.isEmpty(storeType) && !storeType.equals("0")) {
            paramMap.put("goodsType", storeType);
        }
        paramMap.put("lon", String.valueOf(lonLongitude));
        paramMap.put("lat", String.valueOf(latLatitude));
        mPresenter.getData(2, ApiConfig.HTTP_URL_CAR_STORE_LIST,
                StoreListBean.class, paramMap, false);
    }

    // 推荐商品
    private void recommendGoods() {
        // Always fetches page 1 with up to ten items of the current goodsType; this strip has no
        // paging because load-more is disabled for it.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("limit", "10");
        paramMap.put("page", "1");
        paramMap.put("goodsType", String.valueOf(goodsType));
        mPresenter.getData(8, ApiConfig.HTTP_URL_CAR_GOODS_LIST,
                GoodsListBean.class, paramMap, false);
    }

    /**
     * Every reply, whichever section it belongs to, ends the refresh animation and re-enables
     * pull-down. Each cast relies on the presenter returning the bean class passed with that
     * request code. Unknown codes are ignored.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        mSimpleRefreshLayout.onRefreshComplete();
        mSimpleRefreshLayout.setPullDownEnable(true);
        switch (requestCode) {
            case 5://精选 - 首页广告
                bannerData((BeanHomeBanner) bean);
                break;
            case 2:// 门店
                setRecommendStoreData((StoreListBean) bean);
                break;
            case 8://推荐商品
                setRecommendGoodsData((GoodsListBean) bean);
                break;
            case 7:
                setRecommend((HomeRecommendBean) bean);
                break;
        }
    }

    /**
     * 设置门店数据
     */
    private void setRecommendStoreData(StoreListBean bean) {
        // Only a non-empty page replaces the list and moves the page counter forward.
        if (bean != null && bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
            mStoreCountPage = bean.getData().getTotalPage();
            storeListAdapter.setNewData(bean.getData().getData());
            if (bean.getData().getTotalCount() == 0 && mStorePage == 1) {
                storeListAdapter.notifyDataSetChanged();
            }
            // Each non-empty response advances the page, so the next recommendStore() (e.g. 换一批)
            // fetches the next batch. With 3 pages the pages go 1, 2, 3, 1, 2, …
            if (mStorePage >= mStoreCountPage) {//最后一页后回到第一页
                mStorePage = 1;
            } else {
                mStorePage++;
            }
        } else {
            // An empty reply shows the empty view only on the first page. For a later page the
            // previous batch stays on screen and mStorePage is not advanced.
            if (mStorePage == 1) {
                storeListAdapter.setEmptyView(getEmptyView(ry_home_hot_store,  -1, "暂无推荐商家"));
            }
        }
    }

    /**
     * 设置推荐商品
     */
    private void setRecommendGoodsData(GoodsListBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
            mRecommendAdapter.setNewData(bean.getData().getData());
        } else {
            // Any goods still on screen from the previous category are cleared before the empty
            // view is set.
            if (goodsRecyclerView.getChildCount() > 0) {
                goodsRecyclerView.removeAllViews();
                mRecommendAdapter.setNewData(null);
                mRecommendAdapter.notifyDataSetChanged();
            }
            mRecommendAdapter.setEmptyView(getEmptyView(ry_home_hot_store, -1, "暂无专属推荐"));

        }
    }

    /**
     * Inflates select_shop_empty through getHelperView and sets the tip text. An imageId of -1
     * keeps the layout's own image.
     */
    protected View getEmptyView(RecyclerView parent, final int imageId, final String empty) {
        return getHelperView(parent, R.layout.select_shop_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder holder) {
                if (imageId != -1) {
                    holder.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, imageId);
                }
                holder.setText(R.id.tv_tip, empty);
            }
        });
    }

    /**
     * countPage is only refreshed from page 1. Later pages are appended to the list and close the
     * load-more spinner.
     */
    private void setRecommend(HomeRecommendBean bean) {
        if (mPage == 1) {
            countPage = bean.getData().getPageSize();
            mRvEnthusiast.setNewData(bean.getData().getList());
            if (bean.getData().getTotalCount() == 0) {
                mRvEnthusiast.notifyDataSetChanged();
            }
        } else {
            mRvEnthusiast.addData(bean.getData().getList());
            mRvEnthusiast.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String errorMsg, int requestCode) {
        super.onShowError(errorMsg, requestCode);
        mSimpleRefreshLayout.onRefreshComplete();
        // Lowers mPage only while a feed load-more is in flight past page 1. For example, if page
        // 3 fails, mPage returns to 2, so the next trigger asks for page 3 again.
        if (mPage > 1 && mRvEnthusiast.isLoading()) {
            mPage--;
            mRvEnthusiast.loadMoreFail();
        }
    }

    /**
     * Annotations use R2 ids, while the comparisons below use R ids, because the ids are read at
     * runtime.
     */
    @OnClick({R2.id.tv_home_travel_city_layout, R2.id.ll_car_travel, R2.id.ll_car_camp, R2.id.ll_member, R2.id.ll_item_view_privileges, R2.id.ll_item_promotion, R2.id.tv_camp_type, R2.id.tv_hot_travel_change,
            R2.id.ll_home_item_search, R2.id.iv_home_travel_server_image, R2.id.ll_car_recent, R2.id.ll_home_item_top})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_home_travel_city_layout) {//选择城市
            // Sends mCityType 4 and the current city text. onActivityResult only accepts a result
            // whose type is 4.
            ARouter.getInstance().build("/main/home/CityListActivity")
                    .withInt("mCityType", 4)
                    .withString("mNowCity", travelCityText.getText().toString())
                    .navigation(getActivity(), TYPE_REQUEST_CITY);
        } else if (id == R.id.ll_car_travel) {//车主旅游
            // The same activity is opened from four entries; only goodsType differs: 1 recent, 2
            // travel, 3 camp, 4 member.
            ARouter.getInstance().build("/main/home/CarTenancyActivity")
                    .withInt("goodsType", 2)
                    .navigation();
        } else if (id == R.id.ll_car_camp) {//露营露宿
            ARouter.getInstance().build("/main/home/CarTenancyActivity")
                    .withInt("goodsType", 3)
                    .navigation();
        } else if (id == R.id.ll_member) {
            ARouter.getInstance().build("/main/home/CarTenancyActivity")
                    .withInt("goodsType", 4)
                    .navigation();
        } else if (id == R.id.ll_item_view_privileges) {//商家入驻
            startActivity(MerchantApplicationActivity.getIntent(_mActivity));
        } else if (id == R.id.tv_camp_type) {
            // Picking the current type only closes the dialog. Any other pick stores the new type
            // and name, resets to page 1, updates the label, clears the rows on screen and fetches
            // the first batch.
            new RecyclerViewDialog(_mActivity) {
                @Override
                public void onRecyclerItemClicK(CommonKeyValueBean commonBean, int position) {
                    if (storeType.equals(commonBean.getKey())) {
                        dismiss();
                        return;
                    }
                    storeType = commonBean.getKey();
                    storeTypeName = commonBean.getValue();
                    mStorePage = 1;
                    tv_home_recommend_text.setText(storeTypeName);
                    if (ry_home_hot_store.getChildCount() > 0) {
                        ry_home_hot_store.removeAllViews();
                        storeListAdapter.setNewData(null);
                        storeListAdapter.notifyDataSetChanged();
                    }
                    recommendStore();
                    dismiss();
                }

                @Override
                public void onCancelClick() {
                    super.onCancelClick();
                    dismiss();
                }
            }.setNewData(recommendTypeList).show();
        } else if (id == R.id.tv_hot_travel_change) {//换一批
            // Requests mStorePage, which the previous reply already moved to the next batch.
            recommendStore();
        } else if (id == R.id.ll_item_promotion) {//新人礼包
            startActivity(CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_CAR_NEWER_GIFT, "新人礼包"));
        } else if (id == R.id.ll_home_item_search) {//搜索
            // Removes one trailing 市 character from the shown city name before passing it on; the
            // coordinates sent are fixed at 0.
            String cityTxt = travelCityText.getText().toString().trim();
            if (!TextUtils.isEmpty(cityTxt) && "市".equals(cityTxt.substring(cityTxt.length() - 1))) {
                cityTxt = cityTxt.substring(0, cityTxt.length() - 1);
            }
            ARouter.getInstance().build("/rv/search/TravelSearchActivity")
                    .withDouble("latLatitude", 0)
                    .withDouble("lonLongitude", 0)
                    .withString("city", cityTxt)
                    .navigation();
        } else if (id == R.id.ll_home_item_top) {//返回顶部
            scrollview.fullScroll(View.FOCUS_UP);
        } else if (id == R.id.iv_home_travel_server_image) {//联系客服
            // Requires a logged-in user. If the host activity implements ImInitListenter and its
            // service is not yet bound, only a toast is shown. Otherwise CustomerListActivity is
            // started by class name, with the stored imUserId.
            if (mPresenter.isLogin(_mActivity)) {
                if (_mActivity instanceof ImInitListenter) {
                    if (!((ImInitListenter) _mActivity).isBindService()) {
                        showToast("Im初始化中...");
                        return;
                    }
                }
                ComponentName cn = new ComponentName(getActivity(), "com.rv.im.CustomerListActivity");
                Intent intent = new Intent();
                intent.putExtra("login_user_id", Cookie.getStringValue(getContext(), "imUserId"));
                intent.setComponent(cn);
                startActivity(intent);
            }
        } else if (id == R.id.ll_car_recent) {
            ARouter.getInstance().build("/main/home/CarTenancyActivity")
                    .withInt("goodsType", 1)
                    .navigation();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101010 is the request code used when opening the app's system settings page (see permissionProcess).
        // On return, re-run the permission check with isRequestFromSetting = true so the dialog
        // shows again if location is still denied. Return early because that screen gives no city
        // result to read.
        if (101010 == requestCode) {
            permissionProcess(true);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            int type = data.getIntExtra("type", 1);
            String cityTxt = data.getStringExtra("location");
            if (requestCode == TYPE_REQUEST_CITY) {
                // Only accept the city when the result type is 4, the mCityType sent in onViewClicked (tv_home_travel_city_layout). A
                // missing "type" extra reads as 1 and is ignored.
                if (type == 4 && !TextUtils.isEmpty(cityTxt)) {
                    travelCityText.setText(cityTxt);
                }
            }
        }
    }

    /**
     * A null bean leaves the previous lists untouched. Otherwise the three lists are rebuilt
     * together, and setBanner restarts the carousel with the new images.
     */
    private void bannerData(BeanHomeBanner bean) {
        if (bean != null) {
            listsBanners.clear();
            titles.clear();
            images.clear();
            listsBanners.addAll(bean.getData());
            for (int i = 0; i < bean.getData().size(); i++) {
                images.add(bean.getData().get(i).getCover());
                titles.add("");
            }
        }
        setBanner();
    }

    /**
     * Called on every banner reply, and also once from initView with empty lists. Images change
     * every 3000 ms and load with a corner radius of 6.
     */
    private void setBanner() {
        mineBanner.isAutoPlay(true)
                .setBannerTitles(titles)
                .setImages(images)
                .isHome(true)
                .setDelayTime(3000)
                .setImageLoader(new com.selvonix.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideManager.getInstance(context).loadRoundImage2(path, imageView, 6);
                    }
                })
                .setOnBannerListener(position -> {
                    LogUtil.d("position=" + position);
                    // With no data nothing happens. Each click is first recorded through
                    // saveOnclick("2", id). jumpType "1" opens the goods detail, "2" opens the
                    // store detail, and any other value only records the click.
                    if (listsBanners.size() > 0) {
                        BeanHomeBanner.DataBean dataBean = listsBanners.get(position);
                        mPresenter.saveOnclick("2", dataBean.getId());
                        switch (dataBean.getJumpType()) {//1.商品 2.商家
                            case "1":
                                startActivity(CarDetailActivity.getIntent(_mActivity, dataBean.getJumpId()));
                                break;
                            case "2":
                                ARouter.getInstance().build("/main/home/StoreDetailActivity").withString("id", dataBean.getJumpId()).navigation();
                                break;
                        }
                    }
                })
                .start();
        mineBanner.updateBannerStyle(1);
        mineBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                indicatorChange(position);
            }
        });
    }

    /**
     * Redraws every dot. For example, with four images and position 2, the third dot is 15×7 dp
     * with icon_show and the others are 7×7 dp with icon_unshow, each with 3 dp side margins. The
     * method returns early if the view is not bound.
     */
    private void indicatorChange(int position) {
        if (llIndicator == null) return;
        llIndicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params;
            if (position == i) {
                params = new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 7));
            } else {
                params = new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7));
            }

            params.leftMargin = DisplayUtil.dip2px(getContext(), 3);
            params.rightMargin = DisplayUtil.dip2px(getContext(), 3);
            if (i == position) {  //选中的图标
                imageView.setImageResource(R.drawable.icon_show);
            } else {
                imageView.setImageResource(R.drawable.icon_unshow);
            }
            llIndicator.addView(imageView, params);
        }
    }

    /**
     * For example, with a height of 1920 px, a scroll offset of 2000 shows the back-to-top bar and
     * 1900 hides it.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (t <= height) {
            llItemTop.setVisibility(View.GONE);
        } else {
            llItemTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When sh is non-zero, adds a left gap of sh to every item except the one at adapter position
     * 0.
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
     * Gives each item except the first a left gap. The goods strip uses 20 px, so cards are
     * separated and nothing is added before the first card.
     */
    public class AbSpacesItemDecorationGoods extends RecyclerView.ItemDecoration {
        private int left;

        public AbSpacesItemDecorationGoods(int left) {
            this.left = left;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = left;
            }
        }
    }

    /**
     * On API 23 and above, location permissions are requested at runtime. If granted, the status
     * is set to 1 and GPS starts. If denied, the settings dialog appears only when returning from
     * settings or when getLocationStatu is not 0. Its "设置" button opens the app details page with
     * request code 101010, which onActivityResult handles. Older versions locate directly.
     */
    @SuppressLint("CheckResult")
    private void permissionProcess(boolean isRequestFromSetting) { //定位处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermission(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            OkGoUtil.setPermissionStatu(1);
                            initGps();
                        } else {
                            if (isRequestFromSetting || OkGoUtil.getLocationStatu() != 0) {
                                OkGoUtil.setPermissionStatu(0);
                                new AlertDialog.Builder(_mActivity)
                                        .setTitle("需要定位权限")
                                        .setMessage("位置权限已关闭，开启以便滴房车正常使用")
                                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                        .setPositiveButton("设置", (DialogInterface dialog, int which) -> {
                                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", _mActivity.getPackageName(), null));
                                            startActivityForResult(settingsIntent, 101010);
                                            dialog.dismiss();
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    });
        } else {
            initGps();
        }
    }

    /**
     * The LocationManager is created once and reused. Each callback sets the city only when a name
     * is present, stops locating after one fix, and then requests stores. If the location is null,
     * the request still goes out with the previous coordinates, which are 0.0 if no fix has been
     * received yet.
     */
    public void initGps() {//定位
        if (locationManager == null) {
            locationManager = new LocationManager(getContext());
        }
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    if (!TextUtils.isEmpty(location.getCity())) {
                        travelCityText.setText(location.getCity());
                    }
                    latLatitude = location.getLatitude();
                    lonLongitude = location.getLongitude();
                }
                locationManager.stopLocation();
                recommendStore();
            }
        });
    }


    /**
     * Removes the GPS listener bound in initView, so GPS events stop reaching a fragment whose
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑GPS监听
        GpsManager.getInstance(_mActivity).unbindGpsListener(this);
    }

    /**
     * Releases the location client, if one was created by initGps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.onDestroy();
        }
    }

    // =====内部类=====
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Horizontal gap sh goes on the right of even adapter positions and on the left of odd
         * ones. Vertical gap sv goes below positions 0 and 1 and above all later ones. With sh 0,
         * as used by the store list, the horizontal branch is skipped.
         */
        private int sh;
        private int sv;

        public AbSpacesItemDecoration(int sh, int sv) {
            this.sh = sh;
            this.sv = sv;
        }

        /**
         * For example, with sh 8 and sv 8, position 3 gets left 8 and top 8, while position 0 gets
         * right 8 and bottom 8.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            if (sh != 0) {
                if (position % 2 == 0) {// 右边
                    outRect.right = sh;
                } else {// 左边
                    outRect.left = sh;
                }
            }
            if (sv != 0) {
                if (position <= 1) {
                    outRect.bottom = sv;
                } else {
                    outRect.top = sv;
                }
            }
        }
    }

    /**
     * Used by the feed with 10 and 10. Items in the even span get left/right, items in the odd
     * span get the values swapped, and every item gets the left value as its top gap.
     */
    public class AbSpacesItemDecoration2 extends RecyclerView.ItemDecoration {
        private int left;
        private int right;

        public AbSpacesItemDecoration2(int left, int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    view.getLayoutParams();

            // Uses the span index from the layout params instead of the adapter position, because
            // a staggered item can land in either column whatever its position.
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
