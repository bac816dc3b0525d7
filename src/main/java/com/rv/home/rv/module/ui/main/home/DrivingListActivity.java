/*
 * Loads a paged list of entries from the server into a RecyclerView, and load-more appends the
 * later pages. mPage and countPage hold the paging state: onRefresh resets it to page 1,
 * onLoadMoreRequested moves it forward and onShowError steps it back. processData, fed by
 * onShowResult, reads mPage to decide whether to replace the list or append to it. Adding or
 * editing opens DrivingUploadActivity for a result, and an OK result reloads page 1, as does a
 * login event from RxBus. An entry passed in by the caller is shown checked, and tapping an entry
 * can hand it back to the caller as the result.
 */
package com.rv.home.rv.module.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.DrivingListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.DrivingListBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DrivingListActivity extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private DrivingListAdapter mAdapter;
    /**
     * Page last requested, starting at 1. It is set before the request goes out, so processData
     * can read it to tell a first page from a later one.
     */
    private int mPage;
    /**
     * Total page count, read only from a first-page response. It is 0 until then, so a load-more
     * before any response ends loading at once.
     */
    private int countPage;
    /**
     * Entry passed in by the caller; any list item with the same id is marked checked when page 1
     * loads.
     */
    private DrivingListBean.DataBeanX.DataBean dataBean;
    /**
     * 0 when the extra is absent. openType == 1 is handed to the adapter as a flag, and any
     * non-zero value makes a row tap return that row.
     */
    private int openType;

    private final int TYPE_REQUEST_ADD = 1;
    private final int TYPE_REQUEST_EDIT = 2;

    public static Intent getIntent(Context context, DrivingListBean.DataBeanX.DataBean bean) {
        return new Intent(context, DrivingListActivity.class).putExtra("data", bean);
    }
    /**
     * Overload that also sets openType; the two-argument form leaves the extra absent, so initView
     * reads 0.
     */
    public static Intent getIntent(Context context, DrivingListBean.DataBeanX.DataBean bean, int openType) {
        return getIntent(context, bean).putExtra("openType", openType);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_driving_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(mActivity.getString(R.string.rv_driving));
        dataBean = (DrivingListBean.DataBeanX.DataBean) intent.getSerializableExtra("data");
        openType = intent.getIntExtra("openType", 0);

        titleView.setImageResource(R.id.iv_title_right, R.drawable.rv_common_icon_thestaff);
        titleView.setChildClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry opens the upload screen in add mode; its OK result comes back under
                // TYPE_REQUEST_ADD and triggers onRefresh.
                startActivityForResult(DrivingUploadActivity.getIntent(mActivity, null), TYPE_REQUEST_ADD);
            }
        });

        mAdapter = new DrivingListAdapter(openType == 1);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In plain browsing (openType 0) a row tap does nothing. Otherwise the tapped item
                // is put under "bean" into this activity's own launching Intent, and that Intent
                // is returned to the caller.
                if (openType != 0) {
                    getIntent().putExtra("bean", (Serializable) mAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_edit) {
                    // Edit also uses TYPE_REQUEST_ADD because onActivityResult refreshes only for
                    // that code; passing the item opens the upload screen in edit mode.
                    startActivityForResult(DrivingUploadActivity.getIntent(mActivity, mAdapter.getItem(position)), TYPE_REQUEST_ADD);
                }
                else if (view.getId() == R.id.cb_driving) {
                    // Tapping the check box returns the item whatever openType is.
                    getIntent().putExtra("bean", (Serializable) mAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            }
        });
        initRxBus();
    }

    //--------------------监听--------------------

    private void initRxBus() {
        // Reloads page 1 after each successful login, observed on the main thread because the
        // handler updates the adapter.
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent mEvent) {
                        onRefresh();
                    }
                });
    }

    //------------------------接口--------------------

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Only page 1 is requested here; later pages come only through onLoadMoreRequested.
        onRefresh();
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Only a failed load-more is rolled back: mPage steps back so the next load-more asks for
        // the same page again. For example, a failure on page 3 leaves mPage at 2. A failed first
        // page leaves mPage at 1.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int method, BaseBean bean) {
        // Every reply is cast to DrivingListBean, since the list request is the only request this
        // screen sends.
        DrivingListBean drivingListBean = (DrivingListBean) bean;
        processData(drivingListBean);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with countPage 3, a call at mPage 2 fetches page 3, and the next call, at mPage
        // 3, ends loading.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage += 1;
            getDrivingList(mPage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TYPE_REQUEST_ADD:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }


    //----------------------处理数据----------------------

    /**
     * 获取行驶证列表
     */
    private void getDrivingList(int page) {
        Map<String, Object> head = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; otherwise the header map
        // goes out empty.
        if (OkGoUtil.getToken() != null) {
            head.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);

        // The last argument is true only for page 1.
        mPresenter.postData("https://api.example/vehicle/", 0, ApiConfig.HTTP_URL_DRIVING_LIST, DrivingListBean.class, params, head, page == 1);
    }

    private void onRefresh() {
        // Page 1 is requested with mPage already at 1, so processData replaces the list instead of
        // appending to it.
        mPage = 1;
        getDrivingList(mPage);
    }

    private void processData(DrivingListBean drivingListBean) {
        if (mPage == 1) {
            // With zero entries, the empty view offers the same add action as the title button,
            // and old rows are cleared so stale entries do not stay on screen.
            if (drivingListBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.client_icon_add_visitors, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(DrivingUploadActivity.getIntent(mActivity, null), TYPE_REQUEST_ADD);
                    }
                }));
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            } else {
                if (drivingListBean.getData() != null && drivingListBean.getData().getData().size() > 0) {
                    for (int i = 0; i < drivingListBean.getData().getData().size(); i++) {
                        // The caller's entry is matched by id, so it shows checked only if it
                        // appears on the first page.
                        if (dataBean != null && dataBean.getId() == drivingListBean.getData().getData().get(i).getId()) {
                            drivingListBean.getData().getData().get(i).setCheck(true);
                        }
                    }
                }
                // countPage is updated only here, from the first page; later pages do not change
                // it.
                countPage = drivingListBean.getData().getTotalPage();
                mAdapter.setNewData(drivingListBean.getData().getData());
                mAdapter.loadMoreComplete();
            }
        } else {
            // Later pages are appended as they are, without the id check against dataBean.
            mAdapter.addData(drivingListBean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }


}
