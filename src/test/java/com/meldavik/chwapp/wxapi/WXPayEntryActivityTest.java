/*
 * Drives WXPayEntryActivity the way WeChat does. Each test builds a PayResp with a chosen error
 * code and sends it through the SDK's MMessageActV2 channel from a context that reports WeChat's
 * package. It then builds the activity from the intent that the send starts. TestObservers on
 * RxBus's PaymentSuccessfulEvent and PaymentFailedEvent streams are subscribed before delivery, so
 * their counts cover everything the delivery posts. Afterwards the tests check the screen's text
 * and whether it is finishing.
 */
package com.meldavik.chwapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.meldavik.chwapp.R;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat-pay result: WeChat starts WXPayEntryActivity with a PayResp, which the SDK hands to onResp. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * The Application under test: sending, the started-activity queue and the manifest lookup all
     * go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the entry activity with the result, through the SDK's own message channel as WeChat does. */
    private WXPayEntryActivity deliver(int errCode) throws Exception {
        // Packs the result the way WeChat would: toBundle writes the response fields, and the
        // token key tags the bundle as an SDK message.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx2001";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The target is the app's own package and its wxapi.WXPayEntryActivity class, so the
        // started intent points at the activity under test.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = bundle;
        // Wraps the Application so that the sending context reports WeChat's package name instead
        // of the app's.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send returns true here. Under Robolectric the activity start is only queued, so the
        // intent is read from the shadow afterwards.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Another app starts this activity, so the app's manifest entry for it must be exported.
        assertTrue(app.getPackageManager().getActivityInfo(started.getComponent(), 0).exported);
        // setup runs create, start and resume, so the response has been handled by the time this
        // returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
    }

    @Test
    public void successPostsPaidAndCloses() throws Exception {
        TestObserver<PaymentSuccessfulEvent> paid = RxBus.tObservable(PaymentSuccessfulEvent.class).test();
        TestObserver<PaymentFailedEvent> failed = RxBus.tObservable(PaymentFailedEvent.class).test();
        // ERR_OK must post exactly one success event and no failure, and must close the screen at
        // once.
        WXPayEntryActivity screen = deliver(BaseResp.ErrCode.ERR_OK);
        paid.assertValueCount(1);
        failed.assertNoValues();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failureAndCancelPostFailedAndShowWhy() throws Exception {
        TestObserver<PaymentSuccessfulEvent> paid = RxBus.tObservable(PaymentSuccessfulEvent.class).test();
        TestObserver<PaymentFailedEvent> failed = RxBus.tObservable(PaymentFailedEvent.class).test();
        // A cancel posts a failure but leaves the screen open, showing the cancel text.
        WXPayEntryActivity cancelled = deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付已取消", ((TextView) cancelled.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(cancelled.isFinishing());
        // ERR_COMM shows the failure text. Together with the cancel above, this makes two failed
        // events.
        WXPayEntryActivity refused = deliver(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ((TextView) refused.findViewById(R.id.tv_content)).getText().toString());
        failed.assertValueCount(2);
        paid.assertNoValues();

        // The order button on the failure screen opens OrderListActivity with position 0 and
        // closes the pay screen. idle runs what the click left on the main looper before the
        // started intent is read.
        refused.findViewById(R.id.tv_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("position", -1));
        assertTrue(refused.isFinishing());
    }
}
