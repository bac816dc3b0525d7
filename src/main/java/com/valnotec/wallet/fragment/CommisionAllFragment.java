/*
 * Shows a paged list of commission records with pull-to-refresh and scroll-to-load-more. loadData
 * and onRefresh request page one, and onLoadMoreRequested moves currentPage forward before
 * requesting the next page. All three go through getIncomeData, which sends request id 0.
 * onShowResult replaces the list for page one, where it also records the total page count, or
 * appends later pages. Failures on later pages step currentPage back so the next load-more asks
 * for the same page. No type parameter is sent, unlike the finished and unfinished variants.
 */
package com.valnotec.wallet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.valnotec.wallet.R;
import com.valnotec.wallet.adapter.commissionListAdapter;
import com.valnotec.wallet.bean.IncomeRecordsBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//佣金所有活动记录
public class CommisionAllFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout refreshLayout;

    /**
     * Created in initView and set on the RecyclerView; it calls back into this fragment when the
     * list end is reached.
     */
    private commissionListAdapter adapter;

    //当前页
    private int currentPage = 1;
    /**
     * Sent as pageSize on every request.
     */
    private int pageSize = 10;
    /**
     * Total page count, taken only from page-one responses. While it is 0, as before the first
     * reply, every load-more ends at once because currentPage 1 >= 0.
     */
    private int pageTotal = 0;


    /**
     * Returns a new instance on each call, with no arguments set.
     */
    public static CommisionAllFragment getInstance() {
        return new CommisionAllFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_income_record;
    }

    @Override
    protected void initView(Bundle bundle) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new commissionListAdapter(new ArrayList<IncomeRecordsBean.DataBean.SellingWatersBean>());
        // Registers this fragment so that reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,recyclerView);
        refreshLayout.setHeaderView(new SimpleRefreshView(getContext()));
        refreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle bundle) {
        // The first load uses the initial currentPage of 1.
        getIncomeData();
    }

    @Override
    public void onShowResult(int requestId, BaseBean data) {
        // Only request id 0, the id getIncomeData sends, is handled; other ids are ignored.
        if(requestId == 0){
            IncomeRecordsBean bean = (IncomeRecordsBean) data;
            Log.e("CommisionAllFragment", new Gson().toJson(bean));
            // A response failing any of these checks leaves the list untouched and stops the
            // loading indicator.
            if (bean.isRel() && bean.getData() != null && bean.getData().getSellingWaters() != null){
                // Page one replaces the list and resets pageTotal; any later page is appended.
                if(currentPage == 1){
                    pageTotal = bean.getData().getTotalPage();
                    adapter.setNewData(bean.getData().getSellingWaters());
                    refreshLayout.onRefreshComplete();
                    // An empty first page swaps in the no-message placeholder view.
                    if(bean.getData().getSellingWaters().size() == 0){
                        adapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_common, getString(R.string.no_message), null));
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    adapter.addData(bean.getData().getSellingWaters());
                    adapter.loadMoreComplete();
                }
            }else if(currentPage == 1){
                refreshLayout.onRefreshComplete();
            }else {
                // A rejected later page steps the counter back so the next load-more asks for the
                // same page again.
                currentPage --;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onShowError(String msg, int requestId) {
        super.onShowError(msg, requestId);
        // For page one only the refresh indicator is stopped; a later-page error rolls back only
        // while a load-more is actually pending.
        if(currentPage == 1){
            refreshLayout.onRefreshComplete();
        } else if (adapter.isLoading()) {
            currentPage--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with pageTotal 3, pages 2 and 3 are fetched; then at currentPage 3 the list
        // reports that there is no more data.
        if(currentPage >= pageTotal){
            adapter.loadMoreEnd();
        }else {
            currentPage ++;
            getIncomeData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page one makes onShowResult replace the list rather than append to it.
        currentPage = 1;
        getIncomeData();
    }

    private void getIncomeData(){
        // Without a stored token nothing is requested.
        if(!TextUtils.isEmpty(OkGoUtil.getToken())){
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put("Authorization",OkGoUtil.getToken());


            Map<String, Object> paramsMap = new HashMap<>();
            // pageNo is read at call time, so callers must set currentPage before calling.
            paramsMap.put("pageNo", currentPage);
            paramsMap.put("pageSize", pageSize);

            // Request id 0 routes the reply to onShowResult, parsed as IncomeRecordsBean.
            mPresenter.getData("https://api.example", 0, ApiConfig.HTTP_URL_INCOME_RECORDA, IncomeRecordsBean.class, paramsMap, headerMap, true);
        }
    }

}
