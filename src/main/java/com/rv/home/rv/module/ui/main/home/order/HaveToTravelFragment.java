/*
 * Shows a paged list of orders requested with status 5. The first page loads from onLazyInitView
 * and again after each login event. onRefresh and onLoadMoreRequested both go through orderData,
 * which asks the presenter for one page of 10. The presenter answers through onShowResult or
 * onShowError, and both use mPage to tell a first-page reload from an appended page. countPage,
 * taken from the first page's reply, caps how far load-more goes. Tapping a row opens a detail
 * screen chosen by order type, and tapping its tv_process child opens the pick-up QR code screen.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.adapter.HaveToTravelAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HaveToTravelFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SimpleRefreshLayout mSimpleRefreshLayout;

  /** 总页数 */
  private int countPage;
  HaveToTravelAdapter mAdapter;
  /**
   * Page last requested; 1 means a refresh. It is moved back by one when a load-more request
   * fails, so the same page is asked for again.
   */
  private int mPage;

  public static HaveToTravelFragment getInstance(int type){
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    HaveToTravelFragment fragment = new HaveToTravelFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getViewLayout() {
    return R.layout.common_refresh;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // The first load happens here because loadData is left empty.
    onRefresh();
  }

  @Override
  protected void loadData(Bundle bundle) {

  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
    mAdapter = new HaveToTravelAdapter(new ArrayList<>());
    // Registering with the recyclerView lets the adapter call onLoadMoreRequested when the list is
    // scrolled to its end.
    mAdapter.setOnLoadMoreListener(this, recyclerView);
    mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
    mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
        // Type 1 opens OrderDetailActivity with request code 1, and type 2 opens
        // TravelOrderDetailsActivity with request code 2; any other type does nothing.
        if (1 == item.getType()){
          startActivityForResult(OrderDetailActivity.getIntent(_mActivity, item.getNo()),1);
        }else if (2 == item.getType()){
          startActivityForResult(TravelOrderDetailsActivity.getIntent(_mActivity, item.getNo()),2);
        }
      }
    });
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the tv_process child reacts; other child clicks are ignored here.
        if (view.getId() == R.id.tv_process){
          OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
          startActivity(PickUpTheCarQRCodeActivity.getIntent(_mActivity, item.getNo()));
        }
      }
    });
    initRxbus();
  }

  private void initRxbus(){
    // Every LoginSuccessfulEvent reloads the list from page 1 on the main thread.
    RxBus.tObservable(LoginSuccessfulEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
              @Override
              public void onNext(LoginSuccessfulEvent loginSuccessfulEvent) {
                onRefresh();
              }
            });
  }

  @Override
  public void onShowResult(int type, BaseBean entity) {
    // Only request type 0, the order list posted by orderData, is handled.
    if (type == 0){
      processData((OrderListBean) entity);
    }
  }

  @Override
  public void onRefresh() {
    // Resetting mPage to 1 before the request is what makes processData and onShowError treat the
    // reply as a reload.
    mPage = 1;
    orderData(mPage);
  }

  @Override
  public void onLoadMoreRequested() {
    // Example: with countPage 3, pages 2 and 3 are fetched, and the next request, at mPage 3, ends
    // load-more. Before the first page returns, countPage is 0, so load-more ends at once.
    if (mPage >= countPage) {
      mAdapter.loadMoreEnd();
    } else {
      mPage++;
      orderData(mPage);
    }
  }

  private void orderData(int page) {
    Map<String, Object> header = new LinkedHashMap<>();
    // The Authorization header is added only when a token exists, so the list is still requested
    // without one.
    if (OkGoUtil.getToken() != null){
      header.put("Authorization", OkGoUtil.getToken());
    }
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("page",page);
    params.put("limit",10);
    params.put("status",5);
    mPresenter.getData("https://api.platform.example/api/order/", 0,
            ApiConfig.HTTP_URL_ORDER_LIST, OrderListBean.class, params, header, page == 1);
  }

  private void processData(OrderListBean entity) {
    if (mPage == 1){
      // The total page count is read only from page 1, so it stays fixed until the next refresh.
      countPage = entity.getData().getTotalPage();
      // A reload passes the whole bean, while later pages pass only the inner list to addData.
      mAdapter.addNewData(entity);
      mSimpleRefreshLayout.onRefreshComplete();
      // A total count of 0 shows the no-order empty view in place of the list.
      if (entity.getData().getTotalCount() == 0){
        mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_order, null, null));
        mAdapter.notifyDataSetChanged();
      }
    } else {
      mAdapter.addData(entity.getData().getData());
      mAdapter.loadMoreComplete();
    }
  }

  @Override
  public void onShowError(String message, int type) {
    super.onShowError(message, type);
    // mPage still holds the failed page. On page 1 only the refresh spinner stops. On a later page
    // mPage is decremented so the next load-more retries it; for example, a failed page 3 sets
    // mPage back to 2.
    if (mPage == 1){
      mSimpleRefreshLayout.onRefreshComplete();
    } else {
      mPage--;
      mAdapter.loadMoreFail();
    }
  }
}
