/*
 * Handles the answer the WeChat SDK sends back after a payment. The intent that starts the screen
 * (onCreate) and any intent delivered to it later (onNewIntent) both go to the IWXAPI object,
 * which calls onResp with this activity as handler. The SDK object and the ButterKnife binding are
 * held from onCreate until onDestroy releases them.
 */
package com.meldavik.chwapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.meldavik.chwapp.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Receives the WeChat pay result. Success posts PaymentSuccessfulEvent and closes (the paying
 * screen opens the order list); failure or cancel posts PaymentFailedEvent and shows the result,
 * with a link to the unpaid orders.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    private IWXAPI api;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        unbinder = ButterKnife.bind(this);
        // The API object must exist before any intent is handled, since onNewIntent uses it
        // directly and relies on onCreate having set it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return the intent just handled, not
        // the one that first started the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response that is not a payment closes the screen without posting any event.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        // ERR_OK is the only code counted as paid; any other code, cancel included, keeps the
        // screen open and posts the failure event.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            tvContent.setText("支付成功");
            RxBus.post(new PaymentSuccessfulEvent());
            finish();
        } else {
            // A user cancel gets its own text; every other error code shows the generic failure
            // text.
            tvContent.setText(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
            RxBus.post(new PaymentFailedEvent());
        }
    }

    @OnClick(R.id.tv_order)
    public void onViewClicked() {
        // Opens the order list at position 0 by its ARouter path, then finishes, so going back
        // does not return to this result screen.
        ARouter.getInstance().build("/order/OrderListActivity").withInt("position", 0).navigation();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding drops the views bound in onCreate, and detach releases the SDK object created
        // for this activity.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (api != null) {
            api.detach();
        }
    }
}
