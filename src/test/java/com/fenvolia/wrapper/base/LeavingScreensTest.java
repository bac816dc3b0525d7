/*
 * Opens eleven screens through the routes the app itself uses, JPush notification-opened
 * broadcasts, ARouter postcards and a CommonWebActivity intent, and takes each through setup,
 * pause, stop and destroy, so an exception while leaving fails the test. push() and route()
 * trigger the navigation and return the intent captured by started(). started() keeps the first
 * intent it reads and drains the rest of the queue. Each row pairs that intent with the class it
 * must target, and the loop checks the match before building the activity from the captured
 * intent.
 */
package com.fenvolia.wrapper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fendelia.discovery.other.DetailPatActivity;
import com.fendelia.discovery.other.DetailQuestionAndAnswerActivity;
import com.fendelia.rv.MainActivity;
import com.frame.base.url.Constance;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.camp.camp.CampDetailActivity;
import com.rv.home.rv.module.basic.WebActivity;
import com.rv.home.rv.module.ui.main.home.order.MemberOrderDetailsActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderDetailActivity;
import com.rv.home.rv.module.ui.main.home.order.TravelOrderDetailsActivity;
import com.rv.share.WebViewActivity;
import com.rv.tourism.other.TravelCreateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * Screens whose own onDestroy (or their fragments' onDestroyView) uses their views after super: each is opened the way the app
 * opens it (a push, a route, an Intent) and left again; leaving throws nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LeavingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The screens' requests run against the backend prepared once here.
        AppTestSupport.backend();
    }

    @Test
    public void eachScreenClosesAsItsOwnCodeIsWritten() {
        // Rows are {Intent, Class}; the array initializer calls push() and route() eagerly, so
        // every navigation runs in row order before the loop builds any screen.
        Object[][] screens = {
                {push("{\"onclickType\":\"1\",\"orderId\":\"R1801\"}"), OrderDetailActivity.class},
                {push("{\"onclickType\":\"2\",\"orderId\":\"T1802\"}"), TravelOrderDetailsActivity.class},
                {push("{\"onclickType\":\"5\",\"orderId\":\"M1803\"}"), MemberOrderDetailsActivity.class},
                {push("{\"onclickType\":\"6\",\"url\":\"https://h5.example/act/18\",\"title\":\"活动\"}"), WebViewActivity.class},
                {route(ARouter.getInstance().build(Constance.ACTIVITY_URL_DETAILPAT).withString("id", "18")), DetailPatActivity.class},
                {route(ARouter.getInstance().build(Constance.ACTIVITY_URL_DETAILQUESTIONANDANSWER).withString("id", "18")),
                        DetailQuestionAndAnswerActivity.class},
                {route(ARouter.getInstance().build(Constance.ACTIVITY_URL_CAMPDETAIL).withString("id", "18")
                        .withDouble("longitude", 113.3).withDouble("latitude", 23.1)), CampDetailActivity.class},
                {route(ARouter.getInstance().build(Constance.ACTIVITY_URL_WEBVIEW).withString("title", "用户协议")
                        .withString("url", "https://h5.example/notice.html").withInt("type", 15)), WebActivity.class},
                {route(ARouter.getInstance().build(Constance.ACTIVITY_URL_ACTIVITY_CREATE)), TravelCreateActivity.class},
                {CommonWebActivity.getIntent(app, "https://h5.example/gift.html", "新人礼包"), CommonWebActivity.class},
                // the main screen's tabs are fragments whose onDestroyView uses their views after super
                {push("{\"onclickType\":\"9\"}"), MainActivity.class},
        };
        for (Object[] screen : screens) {
            Intent intent = (Intent) screen[0];
            // A route that reached the wrong screen fails here, before buildActivity would build
            // the expected class from an unrelated intent.
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // asSubclass narrows the row's Class<?> to an Activity type for buildActivity; destroy
            // is the step where those screens use their views after super.
            Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class), intent)
                    .setup().pause().stop().destroy();
        }
    }

    /** The screen a tapped push notification opens (JPush's broadcast to MyReceiver). */
    private Intent push(String extra) {
        // Restricting the broadcast to the app's package and category lets the app's receiver
        // handle the notification-opened action, with the JSON passed in EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        return started();
    }

    private Intent route(Postcard postcard) {
        // navigation(app) starts from the application context, so the start lands in the
        // application shadow's queue that started() reads.
        postcard.navigation(app);
        return started();
    }

    /** The newest screen started (a push also starts the main screen beneath it). */
    private Intent started() {
        // Idles first so starts posted by the receiver or the router have run; assertNotNull fails
        // a route that started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Empties the queue so the next row's started() cannot read a leftover intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started beneath it
        }
        return intent;
    }
}
