/*
 * Shows a paged, pull-to-refresh list of shops for one city and returns the tapped shop to the
 * caller as an activity result. The injected cityName is matched against a bundled city.json to
 * find the city id sent with each list request. Tapping the search bar opens a city picker, whose
 * result replaces the city, restarts the list at page 1 and starts a geocode whose coordinates are
 * later put in the returned Intent. Responses arrive in onShowResult, where page 1 replaces the
 * list and later pages append, with mPage and countPage deciding when loading more stops.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.SelectShopAdapter;
import com.rv.home.rv.module.ui.main.home.bean.CityPickerBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;
import com.rv.home.rv.module.ui.main.home.bean.ShopListBean;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/main/home/SelectShopActivity")
public class SelectShopActivity extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @Autowired
    double mLat;
    @Autowired
    double mLon;
    @Autowired
    int shopType;
    @Autowired
    String cityName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_current_city)
    TextView tvCurrentCity;
    /**
     * mPage is the page last requested and is reset to 1 on refresh; countPage is the total page
     * count from the last non-empty page-1 response and stays 0 until one arrives, so load more
     * ends at once before that.
     */
    private int mPage;
    private int countPage;
    private SelectShopAdapter mAdapter;
    /**
     * City id sent as addrCity; 0 means unknown and is replaced by a fixed fallback in
     * getShopList.
     */
    private int mCityId;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private final int TYPE_REQUEST_CITY = 10001;
    private GeoCoder geoCoder;
    /**
     * Coordinates of the picked city from the geocoder; they stay 0.0 until a geocode succeeds,
     * and geocoding starts only after a city is picked.
     */
    private double latLatitude;
    private double lonLongitude;

    @Override
    protected int setLayout() {
        return R.layout.rv_act_shop_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The title depends on shopType 1, 2 or 3; for any other value no title is set here.
        if (shopType == 1) {
            titleView.setTitle("选择取车公司");
        } else if (shopType == 2) {
            titleView.setTitle("选择还车公司");
        } else if (shopType == 3) {
            titleView.setTitle("选择预约公司");
        }

        titleView.setImageResource(R.id.iv_title_left, R.drawable.rv_common_icon_back_dark);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_position);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to 12
        // by 15 dp first.
        drawable.setBounds(0, 0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 15));
        tvCurrentCity.setCompoundDrawables(drawable, null, null, null);
        tvCurrentCity.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cityName)) {
            tvCurrentCity.setText(cityName);
        }


        // Resolves mCityId from the injected city name; if no name matches it stays 0 and
        // getShopList uses its fallback.
        getCityId();
        mAdapter = new SelectShopAdapter();
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setPosition(mLat, mLon);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The result carries the shop's addrCity under "id" and its own id under
                // "company_id", plus the geocoded city coordinates, and the activity closes after
                // setting RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("location", cityName);
                intent.putExtra("type", shopType);
                intent.putExtra("id", mAdapter.getItem(position).getAddrCity());
                intent.putExtra("company", mAdapter.getItem(position).getName());
                intent.putExtra("company_id", mAdapter.getItem(position).getId());
                intent.putExtra("address", mAdapter.getItem(position).getAddrDetail());

                intent.putExtra("latitude", latLatitude);
                intent.putExtra("longitude", lonLongitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with the current city; the chosen city comes back through
                // onActivityResult under TYPE_REQUEST_CITY.
                ARouter.getInstance()
                        .build("/main/home/CityListActivity")
                        .withInt("mCityType", 2)
                        .withString("mNowCity", cityName)
                        .navigation(SelectShopActivity.this, TYPE_REQUEST_CITY);
            }
        });
        initCity();
    }

    private void initCity() {
        geoCoder = GeoCoder.newInstance();
        // One listener serves both geocode directions; this class only calls geocode(), and both
        // branches ignore null or failed results, leaving the previous coordinates.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {//获取地理编码结果
                    latLatitude = geoCodeResult.getLocation().latitude;
                    lonLongitude = geoCodeResult.getLocation().longitude;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {//获取反向地理编码结果
                    latLatitude = reverseGeoCodeResult.getLocation().latitude;
                    lonLongitude = reverseGeoCodeResult.getLocation().longitude;
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load is a refresh, so it requests page 1.
        onRefresh();
    }

    @Override
    public void onShowResult(int id, BaseBean baseBean) {
        // Only request id 0, the shop list, is handled.
        if (id == 0) {
            ShopListBean shopListBean = (ShopListBean) baseBean;
            // Page 1 replaces the list: with no items it clears the data and shows the empty view,
            // otherwise processData stores the total page count and the new items.
            if (mPage == 1) {
                mSimpleRefreshLayout.onRefreshComplete();
                if (shopListBean == null || shopListBean.getData() == null || shopListBean.getData().getData() == null || shopListBean.getData().getData().size() <= 0) {
                    mAdapter.getData().clear();
                    mAdapter.setEmptyView(getEmptyView(recyclerView, -1, "暂无分公司，请换个城市试试！"));
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreComplete();
                } else {
                    processData(shopListBean);
                }
            } else {
                // Later pages append; a missing list ends loading more, while an empty one just
                // completes it.
                if (shopListBean == null || shopListBean.getData() == null || shopListBean.getData().getData() == null) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.addData(shopListBean.getData().getData());
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }


    @Override
    public void onShowError(String msg, int id) {
        super.onShowError(msg, id);
        mSimpleRefreshLayout.onRefreshComplete();
        // Undoing the increment from onLoadMoreRequested makes the next load-more retry the same
        // page; a failed page 1 only stops the refresh spinner.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    protected View getEmptyView(RecyclerView recyclerView, int imageId, String emptyTip) {
        return getHelperView(recyclerView, R.layout.select_shop_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder holder) {
                // -1 keeps the layout's own image; the only caller here passes -1.
                if (imageId != -1) {
                    holder.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, imageId);
                }
                holder.setText(R.id.tv_tip, emptyTip);
            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getShopList(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests stop once mPage has reached countPage.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            // For example, with 3 pages in total, pages 2 and 3 are requested in turn, after which
            // mPage equals countPage and the next call ends loading.
            mPage++;
            getShopList(mPage);
        }
    }

    private void getShopList(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        // A city id of 0, from an unmatched name or a picker result without "id", is replaced by a
        // fixed id, which then stays in mCityId for later requests.
        if (mCityId == 0) {
            mCityId = 441900;
        }
        params.put("addrCity", mCityId);
        // The request uses id 0, which onShowResult matches; the final flag is true only for page
        // 1.
        mPresenter.getData("https://api.example/vehicle/", 0,
                ApiConfig.HTTP_URL_SHOP_LIST, ShopListBean.class, params, page == 1);
    }


    private void getCityId() {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        // Walks every group of the bundled city list and takes the id of the first entry whose
        // name equals cityName exactly; with no match mCityId is left unchanged.
        String json = UtilsManager.getInstance().getJson(this, "city.json");
        CityPickerBean cityPickerBean = new Gson().fromJson(json, CityPickerBean.class);
        for (CityPickerBean.CityBean bean : cityPickerBean.getCity()) {
            for (ListsBean listsBean : bean.getLists()) {
                if (cityName.equals(listsBean.getName())) {
                    mCityId = listsBean.getId();
                    return;
                }
            }
        }
    }

    private void processData(ShopListBean shopListBean) {
        countPage = shopListBean.getData().getTotalPage();
        mAdapter.setNewData(shopListBean.getData().getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE_REQUEST_CITY && data != null) {
            cityName = data.getStringExtra("location");
            // Geocoding is asynchronous, so the coordinates change only when the listener from
            // initCity fires, possibly after the list reload below.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
            // A result without "id" gives 0, which getShopList replaces with the fallback.
            mCityId = data.getIntExtra("id", 0);
            if (!TextUtils.isEmpty(cityName)) {
                tvCurrentCity.setText(cityName);
            }
            mPage = 1;
            getShopList(mPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initCity.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }
}
