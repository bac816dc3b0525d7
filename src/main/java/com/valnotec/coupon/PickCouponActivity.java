/*
 * Coupon pick center. On start and on pull-to-refresh it requests the claimable coupon list and
 * shows it. Tapping an item's claim area posts a claim for that coupon's id. Results arrive in
 * onShowResult by request code: 0 renders the list, and 2, a successful claim, reloads it. Without
 * a login token the tap opens the login route instead.
 */
package com.valnotec.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.valnotec.coupon.adapter.PickCouponAdapter;
import com.valnotec.coupon.api.CouponApi;
import com.valnotec.coupon.bean.PickCouponBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 领卷中心
 */

@Route(path = "/xxrv/coupon/PickCouponActivity")
public class PickCouponActivity extends BaseStatusActivity<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.rv_content)
    RecyclerView rvContent;

    private PickCouponAdapter mAdapter;


    @Override
    protected int setLayout() {
        // Reuses the waiting-coupon list layout, which holds both the refresh layout and the list.
        return R.layout.fragment_coupon_wait;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("领券中心");
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        mAdapter = new PickCouponAdapter();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is fetched for every child click, but only the claim area uses it.
                PickCouponBean.DataBeanX.DataBean bean = (PickCouponBean.DataBeanX.DataBean) adapter.getItem(position);
                if (view.getId() == R.id.rl_go_use) {
                    String token = OkGoUtil.getToken();
                    // An empty or null token means not logged in.
                    if (TextUtils.isEmpty(token)) {
                        //未登录
                        ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                        return;
                    }
                    // Items whose isLed is 1 send no request.
                    if (bean.getIsLed() == 1) {
                        return;
                    }

                    Map<String, Object> heards = new LinkedHashMap<>();
                    String token1 = OkGoUtil.getToken();
                    if (token1 != null) {
                        heards.put("Authorization", token1);
                        Map<String, Object> params = new LinkedHashMap<>();
                        // The coupon id is formatted into the claim URL template.
                        String url = String.format(CouponApi.HTTP_URL_COUPON_PICK, bean.getId());
                        // Request code 2 makes onShowResult reload the list after the claim.
                        mPresenter.postData("https://platform.example", 2, url, BaseBean.class, params, heards, true);
                    }

                }
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(mAdapter);

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        geDataList();
    }

    private void geDataList() {
        //可领取优惠券列表
        Map<String, Object> heards = new LinkedHashMap<>();
        // The header is added only when a token exists, so the list also loads without logging in.
        String token = OkGoUtil.getToken();
        if (token != null) {
            heards.put("Authorization", token);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", "2");
        // Request code 0 routes the response to processData.
        mPresenter.getData("https://platform.example", 0, CouponApi.HTTP_URL_COUPON_PICK_LIST, PickCouponBean.class, params, heards, false);
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        if (code == 0) {
            //优惠卷列表
            mSimpleRefreshLayout.onRefreshComplete();
            processData((PickCouponBean) bean);
        } else if (code == 2) {
            onRefresh();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Errors also stop the refresh indicator.
        mSimpleRefreshLayout.onRefreshComplete();
    }

    /**
     * A non-empty list replaces the rows. A null response, null data or an empty list clears the
     * rows and shows the no-coupon empty view.
     */
    private void processData(PickCouponBean bean) {
        if (bean != null && bean.getData() != null) {
            if (bean.getData() != null && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                // Clears and re-adds in place, then redraws every row.
                mAdapter.getData().clear();
                mAdapter.addData(bean.getData().getData());
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.getData().clear();
                mAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_coupon, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.getData().clear();
            mAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_coupon, null, null));
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // Runs for pull-to-refresh and after each successful claim.
        geDataList();

    }
}
