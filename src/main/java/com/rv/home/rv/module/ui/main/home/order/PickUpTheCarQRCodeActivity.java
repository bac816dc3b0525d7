/*
 * Shows the pick-up or return QR code for one order, identified by the "no" extra. initView stores
 * the order number, and loadData then fetches the order detail with the saved token as the
 * Authorization header. The presenter answers in onShowResult with request type 1, and setData
 * uses that response to fill in the title, vehicle, times, addresses, price, image and QR bitmap.
 * The back and customer-service icons are handled in onViewClicked.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

/**
 * 取车二维码
 */
public class PickUpTheCarQRCodeActivity extends BaseStatusActivity<PickerPresenter> {

    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.lay_title)
    RelativeLayout layTitle;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_get_time)
    TextView tvGetTime;
    @BindView(R.id.tv_get_address)
    TextView tvGetAddress;
    @BindView(R.id.ll_get)
    LinearLayout llGet;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.tv_out_address)
    TextView tvOutAddress;
    @BindView(R.id.ll_out)
    LinearLayout llOut;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_zxing)
    ImageView ivZxing;
    @BindView(R.id.tv_bottom_hint)
    TextView tvBottomHint;

    /**
     * Order number read in initView and appended to the detail path in loadDetailData.
     */
    private String no;

    /**
     * Launch intent that carries the order number under the "no" extra.
     */
    public static Intent getIntent(Context context, String no) {
        return new Intent(context, PickUpTheCarQRCodeActivity.class).putExtra("no", no);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pick_up_the_car_qrcode;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        loadDetailData();
    }

    private void loadDetailData() {
        Map<String, String> headers = new LinkedHashMap<>();
        // Without a token no request is sent, and the screen keeps its layout defaults.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
            // Tags the call with type 1, which onShowResult checks before casting the response to
            // OrderDetailBean.
            mPresenter.getDataHead("https://api-host.example", 1,
                    ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class, headers, false);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Hides the shared title bar; this layout has its own title row with tvCenter and a back
        // icon.
        showTitle(false);
        no = intent.getStringExtra("no");
    }

    @Override
    public void onShowResult(int type, BaseBean response) {
        if (type == 1) {
            setData((OrderDetailBean) response);
        }
    }

    /**
     * Last loaded order detail; setData reads it again for the QR step after filling in the text.
     */
    private OrderDetailBean.DataBeanX dataBean;

    private void setData(OrderDetailBean response) {
        dataBean = response.getData();
        if (dataBean != null) {
            // Status 4 shows the pick-up wording and status 5 the return wording; any other status
            // leaves the layout's own title and hint text.
            if (4 == dataBean.getStatus()) {
                tvCenter.setText("出示取车二维码");
                tvBottomHint.setText("*悦行商家扫码完成后，才能取车哦！");
            } else if (5 == dataBean.getStatus()) {
                tvCenter.setText("出示还车二维码");
                tvBottomHint.setText("*悦行商家扫码完成后，才能还车哦！");
            }

            tvCarType.setText(dataBean.getName());
            OrderDetailBean.DataBeanX.OrderRentVehicleDetail orderRentVehicleDetail = dataBean.getOrderRentVehicleDetail();
            // Times, addresses, price and image are all skipped when the rental detail is missing,
            // even though the price and image come from dataBean itself.
            if (orderRentVehicleDetail != null) {
                tvGetAddress.setText(orderRentVehicleDetail.getStartAddr());
                tvGetTime.setText(TimeManager.stampToDate(String.valueOf(orderRentVehicleDetail.getStartTime())));
                tvOutAddress.setText(orderRentVehicleDetail.getEndAddr());
                tvOutTime.setText(TimeManager.stampToDate(String.valueOf(orderRentVehicleDetail.getEndTime())));
                // A real amount of 199.5 becomes "¥199.5"; the value is printed as it stands, with
                // no rounding.
                tvPrice.setText(String.format("¥%1$s", dataBean.getRealAmount()));

                // Prefers the cover picture and falls back to the icon when the cover is null or
                // empty.
                String imageUrl = (!TextUtils.isEmpty(dataBean.getCoverPic())) ? dataBean.getCoverPic() : dataBean.getIcon();
                GlideManager.getInstance(mActivity).loadRoundImage(imageUrl, ivGoods, 8);
            }
        }
        // The QR image is drawn only when the code string is non-empty, as a square 200 dp wide
        // converted to pixels.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getQrcodeStr())) {
            Bitmap qrBitmap = ZxingUtils.createQR(dataBean.getQrcodeStr(),
                    DisplayUtil.dip2px(this, 200),
                    DisplayUtil.dip2px(this, 200));
            ivZxing.setImageBitmap(qrBitmap);
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_customer_service:
                // Customer service only shows a toast.
                showToast("该功能还在开发中...");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
