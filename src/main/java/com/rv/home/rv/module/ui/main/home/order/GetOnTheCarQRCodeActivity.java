/*
 * Shows the boarding QR code and the trip details of one order, identified by the order number
 * passed in the "no" extra. initView reads the number, then loadData requests the order detail
 * using the stored token. The reply, with result type 1, fills in the car name, time range,
 * addresses, picture and QR image. Without a token no request is made, so the screen stays
 * unfilled.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.TimeManager;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.ZxingUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetOnTheCarQRCodeActivity extends BaseStatusActivity<PickerPresenter> {

    /**
     * Builds the launching intent, in which the order number is the only input and is read back in
     * initView.
     */
    public static Intent getIntent(Context context,String no) {
        return new Intent(context, GetOnTheCarQRCodeActivity.class)
                .putExtra("no",no);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_customer_service)
    TextView ivCustomerService;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_get_time)
    TextView tvGetTime;
    @BindView(R.id.tv_get_address)
    TextView tvGetAddress;
    @BindView(R.id.tv_out_address)
    TextView tvOutAddress;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.iv_zxing)
    ImageView ivZxing;

    private String no;
    private OrderDetailBean.DataBeanX dataBean;

    @Override
    protected int setLayout() {
        return R.layout.activity_get_on_the_car_qrcode;
    }

    @Override
    protected void initView(final Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);

        // The number must be read here, before loadData appends it to the detail path.
        no = intent.getStringExtra("no");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);

        loadDetailData();
    }

    private void loadDetailData() {
        Map<String, Object> header = new LinkedHashMap<>();

        // Without a token, neither the header nor the request is sent, so setData never runs.
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
            // The order number is appended to the path, and result type 1 routes the reply to
            // setData.
            mPresenter.getDataHead("https://api.example", 1, ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class, header, false);
        }
    }

    @Override
    public void onShowResult(int type, BaseBean baseBean) {
        switch (type) {
            case 1:           //获取详情列表
                OrderDetailBean orderDetailBean = (OrderDetailBean) baseBean;
                setData(orderDetailBean);
                break;
        }
    }

    private void setData(OrderDetailBean orderDetailBean) {
        dataBean = orderDetailBean.getData();
        if (null != dataBean) {
            tvCarType.setText(dataBean.getName());
            OrderDetailBean.DataBeanX.OrderTourDetail orderTourDetail = dataBean.getOrderTourDetail();
            // Trip time, addresses and picture are filled only when a tour detail exists, whereas
            // the car name is set whenever data is present.
            if (orderTourDetail != null) {
                String startDate = TimeManager.stampToDate(String.valueOf(orderTourDetail.getStartTime()));
                String endDate = TimeManager.stampToDate(String.valueOf(orderTourDetail.getEndTime()));
                // The start and end stamps are each formatted by TimeManager and joined with a
                // hyphen.
                tvGetTime.setText(startDate + "-" + endDate);
                tvGetAddress.setText(orderTourDetail.getStartAddr());
                tvOutAddress.setText(orderTourDetail.getEndAddr());

                GlideManager.getInstance(mActivity).loadRoundImage(dataBean.getPicture(), ivGoods, 8);
            }
        }

        // The QR image is drawn independently of the tour detail, and only when the QR string is
        // non-empty.
        if (null != dataBean && !TextUtils.isEmpty(dataBean.getQrcodeStr())) {
            // For example, the image is a 200dp square, which comes to 600 pixels on a screen of
            // density 3.
            int widthAndHeight = DisplayUtil.dip2px(this, 200f);
            Bitmap bitmap = ZxingUtils.createQR(dataBean.getQrcodeStr(), widthAndHeight, widthAndHeight);
            ivZxing.setImageBitmap(bitmap);
        }

    }

    @OnClick({R.id.iv_back, R.id.iv_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_customer_service:                      //客服
                // Customer service only shows a toast saying the feature is still in development.
                showToast("该功能还在开发中...");
                break;
        }
    }
}
