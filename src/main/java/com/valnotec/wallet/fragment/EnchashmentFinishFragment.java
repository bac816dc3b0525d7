/*
 * A fragment whose view setup, data loading, paging, refresh and result callbacks all have empty
 * bodies, so it neither requests nor displays anything.
 */
package com.valnotec.wallet.fragment;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;

//提现已完成
public class EnchashmentFinishFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    @Override
    public int getViewLayout() {
        // Returns 0 here rather than a layout resource id.
        return 0;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void loadData(Bundle bundle) {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onShowResult(int requestId, BaseBean data) {

    }
}
