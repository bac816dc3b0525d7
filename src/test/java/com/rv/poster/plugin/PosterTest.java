/*
 * Tests the two poster screens: the invite poster opened by route with a link and an image, and
 * the vehicle poster reached from a web page's share board. Both are checked by reading the shown
 * QR code back with zxing's reader and by saving the poster through one helper, which takes the
 * file path from the toast. The invite poster also checks the user's invite code and that the
 * share board's first entry ends in a not-installed toast; the vehicle poster checks the name and
 * daily price passed in by the page.
 */
package com.rv.poster.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import rvbackend.User;

/** Posters: the QR code drawn with zxing, the poster saved as a picture and offered on the share board. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    /**
     * The QR code must carry exactly this link, as the decoded text is compared with it unchanged.
     */
    private static final String LINK = "https://platform.example/h5/view/travelDetails.html?id=1&v=1&shareType=app&code=";

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    /** The text of the QR code the screen shows, read back with zxing's reader. */
    static String qr(Activity poster) throws Exception {
        // The drawable is cast to BitmapDrawable, so the QR view must hold a bitmap.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        // One ARGB int per pixel, read with a row stride of the width; a 300 by 300 code gives
        // 90,000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The hybrid binarizer turns the luminance into black and white before the reader decodes
        // it; the reader throws if it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Save writes the poster as a picture file; the toast names it. */
    static void savedAsPicture(Activity poster) {
        poster.findViewById(R.id.tv_item_save_bill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the fixed prefix followed directly by the file path, so cutting off the
        // prefix leaves the path.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("海报保存在"));
        File file = new File(toast.substring("海报保存在".length()));
        assertTrue(file.getName().endsWith(".jpg"));
        // The file must be a .jpg and not empty; a length of 0 also means the file does not exist.
        assertTrue(file.length() > 0);
    }

    @Test
    public void posterWithInviteCodeIsSavedAndShared() throws Exception {
        User user = AppTestSupport.logIn("13912000003");
        Application app = RuntimeEnvironment.getApplication();
        // Storage write permission is granted so that saving the poster can write its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The route carries the link to encode and a poster image served by the test backend;
        // idling lets the navigation start the screen, whose intent is then replayed.
        ARouter.getInstance().build("/poster/plugin/PosterActivity").withString("url", LINK)
                .withString("imageUrl", AppTestSupport.backend().baseUrl() + "/image/tour/1_poster.png").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        assertEquals(LINK, qr(poster));
        // The label shows the invite code of the logged-in user directly after its prefix.
        assertEquals("邀请码" + user.code, ((TextView) poster.findViewById(R.id.tv_invitation_code)).getText().toString());

        savedAsPicture(poster);

        poster.findViewById(R.id.tv_item_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share opens a list dialog; its first entry is picked, and in this environment that ends
        // in the not-installed toast.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        assertEquals("亲，您微信还没有安装呢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehiclePosterFromThePageShareBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String car = "https://chwplatform.meldavik.com/h5/view/carDetail.html?id=1";
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.getIntent(app, car, "车辆详情")).setup().get();
        // Calls initShareData and then toShare on the AndroidJs object by reflection, as the
        // page's script would, passing a name, content and price and an empty logo.
        Object bridge = shadowOf((WebView) web.findViewById(com.fenvolia.wrapper.R.id.webView)).getJavascriptInterface("AndroidJs");
        Method share = bridge.getClass().getMethod("initShareData", String.class);
        share.invoke(bridge, "{\"cmd\":\"initShareData\",\"data\":{\"url\":\"" + car + "\",\"name\":\"上汽大通V90 C型房车\","
                + "\"content\":\"4-6人 自动挡\",\"logo\":\"\",\"price\":\"880\"}}");
        bridge.getClass().getMethod("toShare").invoke(bridge);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The poster entry is found as the second-to-last item, counted from the list's size
        // rather than at a fixed index.
        int count = board.getListView().getAdapter().getCount();
        assertEquals("生成海报", board.getListView().getAdapter().getItem(count - 2));
        shadowOf(board).clickOnItem(count - 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Picking the poster entry starts the vehicle poster screen, which is built from that
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CarPosterActivity poster = Robolectric.buildActivity(CarPosterActivity.class, intent).setup().get();
        assertEquals(car, qr(poster));
        assertEquals("上汽大通V90 C型房车", ((TextView) poster.findViewById(R.id.tv_name)).getText().toString());
        // The price string 880 from the page is shown with a currency sign and a per-day suffix.
        assertEquals("¥880/天", ((TextView) poster.findViewById(R.id.tv_price)).getText().toString());
        savedAsPicture(poster);
    }
}
