/*
 * Lists the user's orders that can be invoiced in a pull-to-refresh, load-more list, lets the user
 * tick orders one by one or all at once, and passes the chosen ids, total and tab type as JSON to
 * the details screen. loadData and the bus event both call onRefresh, which resets to page 1.
 * onLoadMoreRequested asks for later pages, and onShowResult feeds each reply to processData.
 * After every selection change or page load, getCountSelectData recomputes the count, total and id
 * list, and the all-select box is resynced together with isCheckAll.
 */
package com.valnotec.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.valnotec.invoice.R;
import com.valnotec.invoice.R2;
import com.valnotec.invoice.adapter.OrderInvoicingCarAdapter;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.bean.Invoiceing;
import com.valnotec.invoice.bean.OrderInvoicingCarBean;
import com.valnotec.invoice.bus.InvoicingSuccessEvent;
import com.valnotec.invoice.presenter.InvoicePresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderInvoicingCarActivity extends BaseStatusActivity<InvoicePresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.ll_item_hint)
    LinearLayout llItemHint;
    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    //tab类型
    private int type;
    @BindView(R2.id.tv_number)
    TextView tvNumber;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.cb_all)
    CheckBox cbAll;
    @BindView(R2.id.iv_noorder_hint)
    ImageView ivNoorderHint;
    @BindView(R2.id.tv_item_next)
    TextView tvItemNext;
    @BindView(R2.id.ll_item_bottom)
    LinearLayout llItemBottom;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    //订单列表适配器
    private OrderInvoicingCarAdapter mAdapter;
    //列表页数
    private int mPage;
    //分页总数
    private int countPage;
    //刷新次数，后续页的请求码，用于丢弃刷新前请求的回复
    private int mRefreshCount;

    //选中订单总金额
    private double totalPrice;
    //选中的订单
    private List<String> orderIdList = new ArrayList<>();
    //全选按钮点击行为标识，true：点击后全选，false：点击后取消全选
    private boolean isCheckAll = true;

    /**
     * Builds the launch intent. initView reads the type extra, defaulting to 1, and that value is
     * sent with every order request and with the invoice.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, OrderInvoicingCarActivity.class).putExtra("type", type);
    }

    @Override

    protected int setLayout(){
        return R.layout.activity_order_invoicing_car;
    }

    @Override

    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("按订单开票");
        type = intent.getIntExtra("type",1);
        mAdapter = new OrderInvoicingCarAdapter();
        // Load-more is attached to rvContent, so the adapter calls onLoadMoreRequested when the
        // list end is reached.
        mAdapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row background or its checkbox toggles that row and recounts the
                // totals. The all-select box is then checked only when every loaded row is
                // selected, and isCheckAll is set to the opposite so the next tap on the box does
                // the reverse.
                if (view.getId() == R.id.ll_item_bg || view.getId() == R.id.cb_select) {
                    mAdapter.setItemState(position);
                    getCountSelectData();
                    if (mAdapter.getData().size() != mAdapter.getSelectItem().size()) {
                        cbAll.setChecked(false);
                        isCheckAll = true;
                    } else {
                        cbAll.setChecked(true);
                        isCheckAll = false;
                    }
                }
            }
        });
        initRxbus();
    }


    /**
     * 监听订单是否开票
     */
    private void initRxbus() {
        // Any InvoicingSuccessEvent reloads the list from page 1, observed on the main thread
        // because onRefresh leads to view updates.
        RxBus.tObservable(InvoicingSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InvoicingSuccessEvent>(disposable) {
            @Override
            public void onNext(InvoicingSuccessEvent mBus) {
                onRefresh();
            }
        });
    }

    /**
     * 获取选中数据
     */
    private void getCountSelectData() {
        List<OrderInvoicingCarBean.DataBeanX.DataBean> selectItem = mAdapter.getSelectItem();
        tvNumber.setText(String.valueOf(selectItem.size()));
        // Totals and ids are rebuilt from scratch on each call rather than adjusted, so any
        // selection change needs only this one call.
        totalPrice = 0.00;
        orderIdList.clear();
        if (selectItem != null && selectItem.size() > 0) {
            for (int i = 0; i < selectItem.size(); i++) {
                totalPrice = totalPrice + selectItem.get(i).getOrderRealAmount();
                orderIdList.add(String.valueOf(selectItem.get(i).getId()));
            }
        }
        // The double sum is rounded half-up to two places for display. For example, 1.1 + 2.2 sums
        // to 3.3000000000000003 and shows as 3.3, and 15.50 shows as 15.5 because doubleValue
        // drops trailing zeros.
        BigDecimal total = new BigDecimal(totalPrice);

        tvPrice.setText(String.valueOf(total.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        // The next button is enabled and drawn with the active background only while at least one
        // order is selected, so the invoice step is reachable only with a selection.
        if (selectItem.size() > 0) {
            tvItemNext.setBackgroundResource(R.drawable.shape_rv_bg_shallow_dark_yellow_circle);
            tvItemNext.setEnabled(true);
        } else {
            tvItemNext.setBackgroundResource(R.drawable.shape_rv_bg_shallow_dark_yellow_circle2);
            tvItemNext.setEnabled(false);
        }
    }

    /**
     * 全选 or 取消全选
     */
    private void setAllSelect(int selectType) {
        List<OrderInvoicingCarBean.DataBeanX.DataBean> data = mAdapter.getData();
        if (data != null && data.size() > 0) {
            // Every loaded row gets the same select type and is redrawn one by one. onViewClicked
            // passes 1 to select all and 0 to clear.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelectType(selectType);
                mAdapter.notifyItemChanged(i);
            }
        }
    }


    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // The refresh spinner stops for any result, but only the order list is handled: request
        // code 0 for the first page, the current refresh count for later pages.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            case 0:
                processData((OrderInvoicingCarBean) baseBean);
                break;
            default:
                if (requestCode == mRefreshCount && mPage > 1) {
                    processData((OrderInvoicingCarBean) baseBean);
                }
                break;
        }
    }

    @Override
    public void onShowError(String msg, int requestCode) {
        super.onShowError(msg, requestCode);
        mSimpleRefreshLayout.onRefreshComplete();
        // When a later page fails, mPage is stepped back so the next load-more retries the same
        // page, and the adapter shows its failure footer.
        if (mPage > 1) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @OnClick({R2.id.tv_item_hint, R2.id.cb_all, R2.id.tv_item_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        // Opens the notice page through the router, passing a title and the notice URL.
        if (i == R.id.tv_item_hint) {
            ARouter.getInstance()
                    .build("/module/basic/WebActivity")
                    .withString("title", "按订单开票")
                    .withString("url", InvoiceApi.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 27)
                    .navigation();
        } else if (i == R.id.cb_all) {
            // isCheckAll decides the action: true selects every loaded row and false clears them.
            // The flag then flips and the totals are recounted.
            if (isCheckAll) {
                setAllSelect(1);
                cbAll.setChecked(true);
            } else {
                setAllSelect(0);
                cbAll.setChecked(false);
            }
            isCheckAll = !isCheckAll;
            getCountSelectData();
        } else if (i == R.id.tv_item_next) {
            // List.toString gives, for example, [12, 34]. Removing the brackets and spaces leaves
            // the comma-separated form 12,34.
            String ids = orderIdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");

            Invoiceing invoiceing = new Invoiceing();
            invoiceing.setIds(ids);
            // The amount is rounded half-up to two places, the same way as the displayed total.
            invoiceing.setAmount(new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            invoiceing.setType(type);
            // The details screen receives the serialised invoice as a string extra and returns it
            // to its web page on request.
            String json = JSON.toJSONString(invoiceing);
            startActivity(OrderInvoicingCarDetailsActivity.getIntent(mActivity, json));
        }
    }

    @Override

    protected void loadData(Bundle savedInstanceState, Intent intent){
        // The first load goes through onRefresh, so mRefreshCount is already 1 before any
        // later-page request is made.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // mPage is reset and mRefreshCount bumped before the request. Any later-page reply still
        // in flight then carries an old code and is dropped in onShowResult.
        mPage = 1;
        ++mRefreshCount;
        orderData(mPage);
    }

    /**
     * 请求订单列表
     */
    private void orderData(int page) {
        Map<String, Object> mHeaderMap = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists. The query pairs the page and
        // tab type with fixed status filters.
        if (OkGoUtil.getToken() != null) {
            mHeaderMap.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("multiStatus", "6");
        map.put("type", type);
        map.put("invoiceStatus", "0");

        // Request code 0 marks the first page and later pages carry the current refresh count, so
        // replies requested before a refresh are dropped. The last argument is true only for the
        // first page.
        mPresenter.getData("https://backend.example/api/order/", page == 1 ? 0 : mRefreshCount, InvoiceApi.HTTP_URL_ORDER_LIST, OrderInvoicingCarBean.class, map, mHeaderMap, page == 1);
    }

    /**
     * 结果处理
     */
    private void processData(OrderInvoicingCarBean bean) {
        // Page 1 replaces the list and records the page total that onLoadMoreRequested checks.
        // Later pages are appended instead, and the load-more footer is closed.
        if (mPage == 1) {
            countPage = bean.getData().getTotalPage();
            mAdapter.setNewData(bean.getData().getData());
            mSimpleRefreshLayout.onRefreshComplete();
            // With zero orders, the hint and bottom bar are hidden and the empty-state image is
            // shown.
            if (bean.getData().getTotalCount() == 0) {
                llItemHint.setVisibility(View.GONE);
                llItemBottom.setVisibility(View.GONE);
                ivNoorderHint.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                llItemHint.setVisibility(View.VISIBLE);
                llItemBottom.setVisibility(View.VISIBLE);
                ivNoorderHint.setVisibility(View.GONE);
            }
        } else {
            mAdapter.addData(bean.getData().getData());
            mAdapter.loadMoreComplete();
        }
        getCountSelectData();
        // If appended rows are not selected, the two sizes differ and the box unchecks. An empty
        // list gives 0 on both sides, so the box shows checked.
        if (mAdapter.getData().size() != mAdapter.getSelectItem().size()) {
            cbAll.setChecked(false);
            isCheckAll = true;
        } else {
            cbAll.setChecked(true);
            isCheckAll = false;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // For example, with countPage 3, a request while mPage is 3 ends paging, while at mPage 2
        // it fetches page 3.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            orderData(mPage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the click handler through
        // OrderInvoicingCarActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
