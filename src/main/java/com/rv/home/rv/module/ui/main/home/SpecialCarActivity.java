/*
 * Shows a paged list of discounted rental cars, filtered by pick-up and return city. Every load
 * path resets to page 1 and calls getCarList. The response, tagged with TYPE_REQUEST_GET_CITY,
 * replaces the list on page 1 and is appended on later pages, while countPage from page 1 decides
 * when load-more stops. The two city labels open a city picker whose result, routed back by
 * request code, stores a city code and reloads. Tapping a car opens a web page with the car passed
 * as JSON.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.UrlTitleModule;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.SpecialCarAdapter;
import com.rv.home.rv.module.ui.main.home.bean.SpecialCarListBean;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/main/home/SpecialCarActivity")
public class SpecialCarActivity extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    /**
     * Used both as the pick-up city request code and as the result flag of the list request;
     * onShowResult processes only this flag.
     */
    private final int TYPE_REQUEST_GET_CITY = 1;
    private final int TYPE_REQUEST_OUT_CITY = 2;
    @BindView(R.id.ry_home_hot_store)
    RecyclerView recyclerView;

    SpecialCarAdapter mAdapter;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    /**
     * Current page, counted from 1; it is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mPage;
    /**
     * Total page count taken from the last page-1 response.
     */
    private int countPage;
    @BindView(R.id.tv_get_city)
    TextView tv_get_city;
    @BindView(R.id.tv_return_city)
    TextView tv_return_city;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    @BindView(R.id.ll_brand)
    LinearLayout ll_brand;
    /**
     * Null until a city is picked; a null or empty code is left out of the request.
     */
    private String startCityCode;
    private String endCityCode;

    public static Intent getIntent(Context context, String latitude, String longitude, String cityId) {

        return new Intent(context, SpecialCarActivity.class);
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        // Rolls back a failed load-more so the next scroll retries the same page: a failed page 3
        // drops mPage to 2, and the next request raises it to 3 again. A failed page-1 load only
        // stops the refresh spinner.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int resultFlag, BaseBean baseBean) {
        mSimpleRefreshLayout.onRefreshComplete();
        if (resultFlag == TYPE_REQUEST_GET_CITY) processData((SpecialCarListBean) baseBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode matches the code passed to navigation in onViewClicked; a pick that returns
        // no data changes nothing.
        switch (requestCode) {
            case TYPE_REQUEST_GET_CITY:
                if (data == null) return;
                // A missing id becomes "0", which is non-empty and so is sent as a filter. Choosing
                // a city reloads the list from page 1 with the new code.
                startCityCode = data.getIntExtra("id", 0) + "";
                tv_get_city.setText(data.getStringExtra("location"));
                onFresh();
                break;
            case TYPE_REQUEST_OUT_CITY:
                if (data == null) return;
                endCityCode = data.getIntExtra("id", 0) + "";
                tv_return_city.setText(data.getStringExtra("location"));
                onFresh();
                break;
        }

    }
    @OnClick({R.id.tv_get_city, R.id.tv_return_city})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.rv.home.R.id.tv_get_city) {
            // Both labels open the same picker with the same extras; only the request code tells
            // the two results apart.
            ARouter.getInstance().build("/main/home/CityListActivity").withInt("mCityType", 4).withString("mNowCity","").navigation(mActivity, TYPE_REQUEST_GET_CITY);
        } else if (id == com.rv.home.R.id.tv_return_city) {
            ARouter.getInstance().build("/main/home/CityListActivity").withInt("mCityType", 4).withString("mNowCity","").navigation(mActivity, TYPE_REQUEST_OUT_CITY);
        }
    }

    private void processData(SpecialCarListBean listBean) {
        if (mPage == 1) {
            // countPage and the item list are taken only from page 1 and replace what was shown; a
            // totalCount of 0 also shows the empty view.
            countPage = listBean.getData().getTotalPage();
            mAdapter.setNewData(listBean.getData().getData());
            if (listBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, -1, mActivity.getString(com.rv.home.R.string.not_store_hint)));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages are appended, and the load-more state is released so the next scroll can
            // fire again.
            mAdapter.addData(listBean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }

    protected View getEmptyView(RecyclerView parent, int imageId, String empty) {
        return getHelperView(parent, com.rv.home.R.layout.select_shop_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder holder) {
                // Passing -1 keeps the layout's own image.
                if (imageId != -1) {
                    holder.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, imageId);
                }
                holder.setText(com.rv.home.R.id.tv_tip, empty);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onFresh();
    }

    @Override
    protected int setLayout() {
        return com.rv.home.R.layout.activity_special_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titlev, Intent intent) {
        titlev.setTitle("特惠租车");
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new SpecialCarAdapter();
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpecialCarListBean.DataBeanX.DataBean dataBean = mAdapter.getItem(position);
                // Wraps the tapped item under the "rentCars" name, serialises it to JSON and opens
                // the web page with that string as its data.
                NativeToJsBean bean = new NativeToJsBean("rentCars",dataBean);
                UrlTitleModule module = new UrlTitleModule();
                module.setTitle("特惠租车");
                module.setUrl(ApiConfig.HTTP_URL_Merchant_TEHUI);
                module.setData(com.alibaba.fastjson.JSON.toJSONString(bean));
                startActivity(CommonWebActivity.getIntent(mActivity, module.getUrl(), module.getTitle(), module.getData()));
            }
        });

    }


    @Override
    public void onLoadMoreRequested() {
        // With countPage 3, once page 3 has loaded, the next request ends load-more instead of
        // asking for page 4; a countPage of 0 ends it at once.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            getCarList();
        }
    }

    private void getCarList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        // Ten items are requested per page.
        params.put("limit", 10);
        if (!TextUtils.isEmpty(startCityCode)) {
            params.put("startCityCode", startCityCode); //出发城市编码
        }
        if (!TextUtils.isEmpty(endCityCode)) {
            params.put("endCityCode", endCityCode); //还车城市编码
        }

        Map<String, Object> header = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; otherwise the request goes
        // out without it.
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getData("https://rental-api.example/vehicle/", TYPE_REQUEST_GET_CITY, ApiConfig.HTTP_URL_CAR_SPECIALLIST_LIST, SpecialCarListBean.class, params, header, true);
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * Shared by the first load, pull-to-refresh and city changes; page 1 makes processData replace
     * the list rather than append.
     */
    private void onFresh() {
        mPage = 1;
        getCarList();
    }
}
