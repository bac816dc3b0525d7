/*
 * Shows a screen for cancelling one order, with a fixed list of cancellation reasons; the order
 * number and type come from the launching intent. On load it asks the presenter for a refund
 * description for the order and an HTML notice for the order type, and both replies come back
 * through onShowResult under request codes 2 and 3. Confirming opens a dialog that shows the
 * refund description. Once a reason is selected, it posts the cancellation under code 0, and
 * success posts a CancelOrderEvent on RxBus and closes the screen.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.CancelOrderEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.TipsDialog;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.adapter.CancelTheTripAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.CancelTheTripBean;
import com.rv.home.rv.module.ui.main.home.order.bean.CancelTheTripDataBean;
import com.rv.home.rv.module.ui.main.home.order.bean.CancelTheTripTextDataBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CancelTheTripActivity extends BaseStatusActivity<PickerPresenter> {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_content)
    TextView tvContent;


    /**
     * A new dialog is built on every confirm click, and it reads data and the adapter's selection
     * when its helper runs.
     */
    private TipsDialog dialog;
    private String no;
    private String type;
    private CancelTheTripAdapter mAdapter;
    /**
     * Holds the refund info from the price request. It stays null until that reply arrives, or for
     * good when no token was available, and then the dialog keeps its default text.
     */
    private CancelTheTripDataBean.DataBean data;

    /**
     * Builds the launch intent; initView reads the same two extra keys, so the keys here and there
     * must match.
     */
    public static Intent getIntent(Context context, String no, String type) {
        return new Intent(context, CancelTheTripActivity.class)
                .putExtra("no", no)
                .putExtra("type", type);
    }


    @Override
    public void onShowResult(int type, BaseBean bean) {
        // The codes match the ones passed to the presenter: 0 for the cancel post, 2 for the price
        // request and 3 for the notice text. Any other code is ignored.
        switch (type) {
            case 0:
                showToast("取消成功！");
                // The event is posted before finish so that screens listening on RxBus can react
                // to the cancelled order.
                RxBus.post(new CancelOrderEvent());
                finish();
                break;
            case 2:
                setData((CancelTheTripDataBean) bean);
                break;
            case 3:
                setTextData((CancelTheTripTextDataBean) bean);
                break;
        }

    }

    private void setTextData(CancelTheTripTextDataBean bean) {
        // Only the first entry's value is rendered, as HTML; a null bean, a null list or an empty
        // list leaves the text view unchanged.
        if(null!=bean && null!=bean.getData() && bean.getData().size()>0){
            tvContent.setText(Html.fromHtml(bean.getData().get(0).getValue()));
        }
    }

    private void setData(CancelTheTripDataBean bean) {
        data = bean.getData();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, @Nullable Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Both requests use no and type, which initView reads from the intent.
        getData();
        getTextData();

    }

    private void getTextData() {
        // The type is appended unencoded as the types query value, so a missing extra becomes the
        // text null.
        String url = ApiConfig.HTTP_URL_UNAUTH_TYPES+"?types="+ type;
        mPresenter.getData( "https://platform.example",3,url, CancelTheTripTextDataBean.class,false);
    }

    private void getData() {

        Map<String, Object> params = new LinkedHashMap<>();
        // Without a token the price request is skipped entirely, so data stays null.
        if(OkGoUtil.getToken()!=null){
            params.put("Authorization", OkGoUtil.getToken());
            String url = ApiConfig.HTTP_URL_PRICE_CALCULATE + no;
            mPresenter.getDataHead("https://platform.example",2, url, CancelTheTripDataBean.class,params,false);
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_cancel_the_trip;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, @Nullable Intent intent) {
        titleView.setTitle(mActivity.getString(R.string.cancel_the_trip));
        no = intent.getStringExtra("no");
        type = intent.getStringExtra("type");

        mAdapter = new CancelTheTripAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // data() adds its rows straight to mAdapter, so it has to run after the adapter is
        // created.
        data();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a row only records the position in the adapter; the chosen reason's
                // name is read from the adapter when the dialog's confirm button is pressed.
                mAdapter.setSelectPosition(position);
            }
        });
    }

    @OnClick(R2.id.tv_ok)
    public void onViewClicked() {
        dialog = new TipsDialog(mActivity) {
            @Override
            public void helper(ViewHolder viewHolder) {
                super.helper(viewHolder);
                // Until the price reply arrives, the dialog keeps its layout's default content.
                if (null != data) {
                    viewHolder.setText(R.id.tv_content, data.getRefundDesc());
                }

                viewHolder.setOnClickListener(new View.OnClickListener() {//取消订单
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.tv_ok) {
                            // With no reason selected, the dialog stays open and nothing is sent.
                            if (TextUtils.isEmpty(mAdapter.getSelectName())) {
                                showToast("请选择取消原因！");
                                return;
                            }

                            Map<String, Object> params = new LinkedHashMap<>();
                            params.put("Authorization", OkGoUtil.getToken());
                            // The body carries only the selected reason. The dialog closes at
                            // once, and the outcome arrives later in onShowResult under code 0.
                            mPresenter.postBodyData("https://platform.example/api/order/", 0, ApiConfig.HTTP_URL_BASEORDER_CANCEL + no, CancelTheTripBean.class, new cancelReasonBean(mAdapter.getSelectName()), params, true);
                            dismiss();
                        } else if (i == R.id.tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_ok, R.id.tv_cancel);


            }
        };
        dialog.show();

    }

    /**
     * Request body that holds the single cancelReason field sent with the cancel post.
     */
    private class cancelReasonBean {

        public cancelReasonBean(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        /**
         * cancelReason : string
         */


        private String cancelReason;

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the tv_ok click handler to this activity's views.
        ButterKnife.bind(this);


    }


    /**
     * Adds five fixed reasons, shown in the order they are added; the adapter's selected name is
     * always one of these entries.
     */
    private void data() {
        List<CancelTheTripBean> cancelTheTripBeanList = new ArrayList<>();
        CancelTheTripBean cancelTheTripBean = new CancelTheTripBean();
        cancelTheTripBean.setName("行程有变，换其他出行方式");
        cancelTheTripBeanList.add(cancelTheTripBean);

        cancelTheTripBean = new CancelTheTripBean();
        cancelTheTripBean.setName("租车费用太贵");
        cancelTheTripBeanList.add(cancelTheTripBean);

        cancelTheTripBean = new CancelTheTripBean();
        cancelTheTripBean.setName("驾照丢失");
        cancelTheTripBeanList.add(cancelTheTripBean);

        cancelTheTripBean = new CancelTheTripBean();
        cancelTheTripBean.setName("身体不适");
        cancelTheTripBeanList.add(cancelTheTripBean);


        cancelTheTripBean = new CancelTheTripBean();
        cancelTheTripBean.setName("其他原因");
        cancelTheTripBeanList.add(cancelTheTripBean);
        mAdapter.addData(cancelTheTripBeanList);
    }
}
