/*
 * Shows a paged list of questions in a pull-to-refresh RecyclerView and lets the user add or
 * remove a like on each one. Every reload goes through onFresh, which resets mPage to 1 and calls
 * geDataList. Responses come back through onShowResult keyed by request type (0 list, 1 like
 * added, 2 like removed), and a finished like request triggers a full reload. mPage and countPage
 * are shared by the refresh, load-more and error paths, so page 1 replaces the adapter contents
 * while later pages append. A bus event of type 3 also forces a reload.
 */
package com.fendelia.discovery.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DateUtils;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.adapter.DiscoveryAskAdapter;
import com.fendelia.discovery.bean.DiscoveryAskBean;
import com.fendelia.discovery.event.DiscoveryAddEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionAndAnswerFragment extends BaseFragment<DiscoveryPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    private DiscoveryAskAdapter mAdapter;
    /**
     * 页码
     */
    private int mPage;
    /**
     * 总页数
     */
    private int countPage;

    /**
     * Packs the given type into the arguments Bundle under the key "type" before returning the new
     * fragment.
     */
    public static QuestionAndAnswerFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        QuestionAndAnswerFragment questionAndAnswerFragment = new QuestionAndAnswerFragment();
        questionAndAnswerFragment.setArguments(bundle);
        return questionAndAnswerFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_question_and_answer;
    }

    @Override
    protected void initView(Bundle extras) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        // A pull-down now calls onRefresh, which reloads from page 1.
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        initRxbus();
        mAdapter = new DiscoveryAskAdapter();
        // Passing rvContent lets the adapter call onLoadMoreRequested on this fragment when the
        // list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is cast to DataBean, so the adapter must hold only DataBean items; its
                // id is the only value passed to the detail screen.
                DiscoveryAskBean.DataBeanX.DataBean itemDatabean = (DiscoveryAskBean.DataBeanX.DataBean) adapter.getItem(position);
                ARouter.getInstance().build("/discovery/other/DetailQuestionAndAnswerActivity")
                        .withString("id", itemDatabean.getId())
                        .navigation();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoveryAskBean.DataBeanX.DataBean itemDatabean = (DiscoveryAskBean.DataBeanX.DataBean) adapter.getItem(position);
                // Only taps on the like area act, and only when a token exists; a tap without a
                // token sends nothing.
                if (view.getId() == R.id.ll_item_like) {
                    Map<String, Object> headers = new LinkedHashMap<>();
                    if (OkGoUtil.getToken() != null) {
                        headers.put("Authorization", OkGoUtil.getToken());
                        Map<String, Object> params = new LinkedHashMap<>();
                        params.put("questionId", itemDatabean.getId());
                        // isPraise decides the direction: a liked item sends a delete as request
                        // type 2, while an unliked one sends an add as type 1 with the current
                        // time under "time".
                        if (itemDatabean.isPraise()) {
                            mPresenter.postData("https://service.example", 2,
                                    "https://service.example/api/im/imPraise/delete", BaseBean.class,
                                    params, headers, false);
                        } else {
                            params.put("time", DateUtils.getCurTimeMillis());
                            mPresenter.postData("https://service.example", 1,
                                    "https://service.example/api/im/imPraise/add", BaseBean.class,
                                    params, headers, false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Rxbus监听 新增了发布
     */
    private void initRxbus() {
        // Only events of type 3 trigger a reload. onNext runs on a thread from
        // Schedulers.newThread(), so the reload is posted back to the main thread.
        RxBus.tObservable(DiscoveryAddEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<DiscoveryAddEvent>(disposable) {
                    @Override
                    public void onNext(DiscoveryAddEvent discoveryAddEvent) {
                        // The view binding's unbind sets rvContent to null, so this check skips
                        // the reload once the view is gone.
                        if (3 == discoveryAddEvent.getType() && rvContent != null) {
                            rvContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    onFresh();
                                }
                            });
                        }
                    }
                });

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }

    /**
     * Resetting to page 1 makes processData replace the list rather than append to it.
     */
    private void onFresh() {
        mPage = 1;
        geDataList(mPage);
    }

    @Override
    public void onShowResult(int type, BaseBean data) {
        // Stops the refresh spinner for every response type, including like responses.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (type) {
            case 0:
                DiscoveryAskBean bean = (DiscoveryAskBean) data;
                processData(bean);
                break;
            // A like added or removed is shown by reloading the whole list from page 1 rather than
            // updating the single row.
            case 1:
                onFresh();
                break;
            case 2:
                onFresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowError(String msg, int type) {
        super.onShowError(msg, type);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only a failed load-more is rolled back, so the next scroll asks for the same page again.
        // For example, if page 3 fails, mPage goes from 3 to 2 and the retry requests page 3. A
        // failed page-1 load leaves mPage at 1.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With countPage 3, mPage 3 ends paging, while mPage 2 becomes 3 and page 3 is fetched.
        // countPage is only set by a page-1 response.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            geDataList(mPage);
        }
    }

    private void geDataList(int page) {
        Map<String, Object> headers = new LinkedHashMap<>();
        Map<String, Object> params = new LinkedHashMap<>();
        // Without a token the list is still requested, just without the Authorization header.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        params.put("page", page);
        mPresenter.getData("https://service.example", 0, "https://service.example/api/im/imQuestion/list",
                DiscoveryAskBean.class, params, headers, false);
    }

    private void processData(DiscoveryAskBean bean) {
        // The branch relies on mPage still holding the requested page when the response arrives.
        if (mPage == 1) {
            //更新总页数
            countPage = bean.getData().getTotalPage();
            mAdapter.setNewData(bean.getData().getData());
            //如果是0  获取默认图
            if (bean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_publish, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addData(bean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

}
