/*
 * Shows a pull-to-refresh list of coupons requested from the coupon list endpoint with type "1".
 * initView attaches the refresh header and adapter; loadData and every pull gesture both run
 * geDataList, which passes headers and params to the presenter. Results arrive in onShowResult and
 * failures in onShowError, and both stop the refresh indicator first. processData then swaps in
 * the new items or shows the empty view. rvContent and mSimpleRefreshLayout are assigned by
 * UsedCouponFragment_ViewBinding.
 */
package com.valnotec.coupon.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.valnotec.coupon.R;
import com.valnotec.coupon.R2;
import com.valnotec.coupon.adapter.UsedCouponAdapter;
import com.valnotec.coupon.api.CouponApi;
import com.valnotec.coupon.bean.CouponBean;
import com.valnotec.coupon.presenter.CouponAllPresenter;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class UsedCouponFragment extends BaseFragment<CouponAllPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {
    @BindView(R2.id.rv_content)
    RecyclerView rvContent;

    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    UsedCouponAdapter mAdapter;

    /**
     * The given type is put in the arguments bundle, yet the request below always sends "1"
     * regardless of it.
     */
    public static UsedCouponFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        UsedCouponFragment fragment = new UsedCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_coupon_wait;
    }

    @Override
    protected void initView(Bundle bundle) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);

        mAdapter = new UsedCouponAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(Bundle bundle) {
        geDataList();
    }

    private void geDataList() {
        Map<String, Object> headers = new LinkedHashMap<>();
        // getToken is checked for null so that the header is sent only when there is a token to
        // put in it.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // This "1" is the only request difference from the sibling fragments, which send "2" and
        // "0" to the same URL.
        params.put("type", "1");
        // Because refresh repeats this exact call, processData clears old items before adding new
        // ones instead of appending.
        mPresenter.getData("https://platform.example", 0, CouponApi.HTTP_URL_COUPON_LIST, CouponBean.class, params, headers, false);
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        // Stopping the spinner first means it ends even if the cast to CouponBean fails.
        mSimpleRefreshLayout.onRefreshComplete();
        processData((CouponBean) bean);
    }

    @Override
    public void onShowError(String message, int code) {
        super.onShowError(message, code);
        // On failure the list keeps its previous contents; only the refresh state is reset here.
        mSimpleRefreshLayout.onRefreshComplete();
    }

    /**
     * Only non-empty data fills the list. Null or empty data clears the current items and sets
     * the empty view.
     */
    private void processData(CouponBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            mAdapter.getData().clear();
            mAdapter.addData(bean.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.getData().clear();
            mAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_coupon, null, null));
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {
        geDataList();
    }
}
