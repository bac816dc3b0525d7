/*
 * Shows campsites a page at a time through CampPresenter.getData, with results coming back in
 * onShowResult or onShowError. loadData requests page 1, and the adapter's load-more listener asks
 * for each next page until mPage reaches countPage. Page 1 replaces the list and sets countPage,
 * while later pages are appended. The location is read once in initView, sent with every page
 * request and passed to the search and detail screens.
 */
package com.rv.camp.camp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.camp.R;
import com.rv.camp.adapter.CampListAdapter;
import com.rv.camp.bean.CampListBean;
import com.rv.camp.presenter.CampPresenter;
import com.rv.component.utils.LocationRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Campsite list, opened by route from the rental landing's campsite entries: the campsites a page
 * at a time, a search bar (CampSearchActivity) and the map of all campsites (CampShopShowActivity).
 */
@Route(path = "/camp/CampListActivity")
public class CampListActivity extends BaseStatusActivity<CampPresenter> {

    private RecyclerView rvContent;
    private CampListAdapter campAdapter;
    /** The last location recorded by the app (LocationRecord), passed on to search and detail. */
    private double latLatitude;
    /**
     * Longitude half of the recorded location, read once in initView and not refreshed while the
     * screen is open.
     */
    private double lonLongitude;
    /**
     * Page number of the latest request: reset to 1 in loadData, raised before each load-more
     * request and lowered again if that request fails.
     */
    private int mPage;
    /**
     * Total page count from the first page's response; it stays 0 until that response arrives.
     */
    private int countPage;

    @Override
    protected int setLayout() {
        return R.layout.activity_camp_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.tcc_camp_list));
        titleView.setText(R.id.tv_title_right, getString(R.string.tcc_map));
        // The right-hand title text opens the all-campsites map screen.
        titleView.setChildClickListener(R.id.tv_title_right, v -> startActivity(CampShopShowActivity.getIntent(mActivity)));
        latLatitude = LocationRecord.getOrSavelatLatitude(mActivity, 0, 0);
        lonLongitude = LocationRecord.getOrSaveLonLongitude(mActivity, 0, 0);
        findViewById(R.id.tv_search).setOnClickListener(v ->
                startActivity(CampSearchActivity.getIntent(mActivity, latLatitude, lonLongitude)));
        rvContent = findViewById(R.id.rv_content);
        campAdapter = new CampListAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        rvContent.setAdapter(campAdapter);
        // Opens the detail route with the tapped campsite's id plus this screen's coordinates, so
        // the detail screen gets the same location as the list.
        campAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CampListBean.DataBeanX.DataBean item = campAdapter.getItem(position);
                ARouter.getInstance().build("/camp/camp/CampDetailActivity")
                        .withString("id", item.getId())
                        .withDouble("longitude", lonLongitude)
                        .withDouble("latitude", latLatitude).navigation();
            }
        });
        campAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With countPage 3, mPage 3 ends load-more, while mPage 2 requests page 3.
                if (mPage >= countPage) {
                    campAdapter.loadMoreEnd();
                } else {
                    // Pre-increment, so mPage already names the page in flight when onShowResult
                    // checks whether to replace or append.
                    getCampList(++mPage);
                }
            }
        }, rvContent);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Restarts paging at page 1, so the response replaces the adapter's data instead of being
        // appended.
        mPage = 1;
        getCampList(mPage);
    }

    private void getCampList(int page) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageNo", page);
        map.put("longitude", lonLongitude);
        map.put("latitude", latLatitude);
        // Coordinates go with each page request; the last argument is true only for page 1.
        mPresenter.getData("https://api.example/api/campsite/", 0, "https://api.example/api/campsite/campsiteShop/app/unauth/shops", CampListBean.class, map, page == 1);
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Rolls back only a failed load-more, so the same page is retried next time; a failed
        // first page leaves mPage at 1.
        if (mPage > 1 && campAdapter.isLoading()) {
            mPage--;
            campAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int code, BaseBean result) {
        CampListBean bean = (CampListBean) result;
        if (mPage == 1) {
            // countPage is taken only from page 1; later responses do not update it.
            countPage = bean.getData().getTotalPage();
            campAdapter.setNewData(bean.getData().getData());
            if (bean.getData().getTotalCount() == 0) {
                // The empty-result view is set only when the server reports zero campsites in
                // total.
                campAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_search_no_result, null, null));
            }
        } else {
            campAdapter.addData(bean.getData().getData());
            // Marks this load-more as done, so the listener can fire again at the end of the list.
            campAdapter.loadMoreComplete();
        }
    }
}
