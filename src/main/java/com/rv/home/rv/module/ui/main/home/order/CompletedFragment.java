/*
 * Lists the user's orders in the status set 6,-1, ten per page, with pull-to-refresh and
 * load-more. onRefresh resets to page 1 and requests under code 0, while load-more moves to the
 * next page and requests under code 1. Both replies pass through processData, which replaces the
 * list on page 1 and appends to it otherwise. A PaymentSuccessfulEvent on RxBus also triggers a
 * refresh. Tapping an order opens a detail screen chosen by its type, and its process buttons open
 * the evaluation screen.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.adapter.CompletedAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompletedFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener,
        SimpleRefreshLayout.OnSimpleRefreshListener {

  @BindView(R.id.refresh)
  SimpleRefreshLayout mSimpleRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * Total page count from the last first-page reply; load-more stops once mPage reaches it.
   */
  private int countPage;
  /**
   * Page currently requested or shown; it is set back to 1 on every refresh.
   */
  private int mPage;
    /**
     * Request code used when opening the evaluation screen.
     */
    private final int TYPE_REQUEST_EVALUATION = 1;

  CompletedAdapter mAdapter;

  public static CompletedFragment getInstance(int type) {
    Bundle args = new Bundle();
    args.putInt("type", type);
    CompletedFragment fragment = new CompletedFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getViewLayout() {
    return R.layout.common_refresh;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
      initRxbus();
    recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
    mAdapter = new CompletedAdapter(new ArrayList());
    // Load-more is attached with the recycler view, so the adapter calls onLoadMoreRequested when
    // the list is scrolled to its end.
    mAdapter.setOnLoadMoreListener(this, recyclerView);
    mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
    mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
    recyclerView.setAdapter(mAdapter);

    //点击事件
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListBean.DataBeanX.DataBean dataBean = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
        int viewId = view.getId();
        // Both process buttons open the evaluation screen for the tapped order's number.
        if (viewId == R.id.tv_process) {
          startActivityForResult(EvaluationActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),TYPE_REQUEST_EVALUATION);
        } else if (viewId == R.id.tv_camp_process) {
          startActivityForResult(EvaluationActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),TYPE_REQUEST_EVALUATION);
        }
      }
    });

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListBean.DataBeanX.DataBean dataBean = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
        // Types 1 to 4 each open their own detail screen, with the type as the request code; any
        // other type does nothing.
        if (1 == dataBean.getType()) {
          startActivityForResult(OrderDetailActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),1);
        } else if (2 == dataBean.getType()) {
          startActivityForResult(TravelOrderDetailsActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),2);
        } else if (3 == dataBean.getType()) {
          startActivityForResult(MemberOrderDetailsActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),3);

        } else if (4 == dataBean.getType()) {
          startActivityForResult(PreCardOrderDetailsActivity.getIntent(CompletedFragment.this._mActivity, dataBean.getNo()),4);
        }

      }
    });
  }

  private void initRxbus() {
    // Events are delivered on the main thread, so the refresh runs where the rest of the
    // fragment's state is touched; the subscriber is built with the base class's disposable.
    RxBus.tObservable(PaymentSuccessfulEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    new Observer<PaymentSuccessfulEvent>(disposable) {
                      @Override
                      public void onNext(PaymentSuccessfulEvent paymentSuccessfulEvent) {
                          onRefresh();
                      }
                    }
            );
  }

  @Override
  public void onShowResult(int type, BaseBean bean) {
    switch (type) {
      // First-page replies always replace the list.
      case 0:
        processData((OrderListBean) bean);
        break;
      case 1:
        // A later-page response that arrives after a refresh reset the page is dropped.
        if (mPage != 1) {
          processData((OrderListBean) bean);
        } else {
          mAdapter.loadMoreComplete();
        }
        break;
    }

  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // The first load happens here rather than in initView.
    onRefresh();
  }


  @Override
  public void onRefresh() {
    mPage = 1;
    orderData(mPage);
  }

  @Override
  public void onLoadMoreRequested() {
    // Example: with totalPage 3, load-more fetches pages 2 and 3, and the next call, at mPage 3,
    // ends loading.
    if (mPage >= countPage) {
      mAdapter.loadMoreEnd();
    } else {
      ++mPage;
      orderData(mPage);
    }
  }

  private void orderData(int page) {
    Map<String, Object> headInfo = new LinkedHashMap<>();
    // The Authorization header is added only when a token exists; the request is sent either way.
    if (OkGoUtil.getToken() != null) {
      headInfo.put("Authorization",OkGoUtil.getToken());
    }
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("page", page);
    params.put("limit", 10);
    params.put("multiStatus","6,-1");
    // Page 1 uses code 0 and later pages use code 1, matching onShowResult; the last flag is true
    // only for page 1.
    mPresenter.getData( "https://platform.example/api/order/",page == 1 ? 0 : 1,ApiConfig.HTTP_URL_ORDER_LIST, OrderListBean.class,params,headInfo,page== 1);
  }

  private void processData(OrderListBean bean) {
    if (mPage == 1) {
      // countPage is updated only from first-page replies.
      countPage = bean.getData().getTotalPage();
      // addNewData receives the whole bean, while later pages append only the inner item list.
      mAdapter.addNewData(bean);
      mSimpleRefreshLayout.onRefreshComplete();

      // A total count of zero shows the no-order empty view.
      if(bean.getData().getTotalCount()==0){//判断是否有数据
        mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_order,null,null));
        mAdapter.notifyDataSetChanged();
      }
    } else {
      mAdapter.addData(bean.getData().getData());
      mAdapter.loadMoreComplete();
    }
  }

  @Override
  public void onShowError(String errorMsg, int errorCode) {
    super.onShowError(errorMsg, errorCode);
    // Any error stops the refresh spinner. A failed later page is undone so it can be retried.
    mSimpleRefreshLayout.onRefreshComplete();
    if (mPage > 1) {
      --mPage;
      mAdapter.loadMoreFail();
    }
  }

  @Override
  protected void loadData(Bundle bundle) {

  }
}
