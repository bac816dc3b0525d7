/*
 * Tests the merchant entries a user gets once linked to a business company. The order check-off
 * page must load its URL, return the session token through the bridge, and be told the company id.
 * A synthetic camera frame showing a ticket QR code is fed to the scanner, and its result must
 * open the traffic certification page for that ticket. The order hall entry must load its list
 * page. Camera info registered on the shadow camera is cleared after each test.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.js;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.fenvolia.wrapper.base.CommonWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.qrcode.android.CaptureActivity;
import com.rv.rvmine.traveler.AcceptOrderActivity;
import com.rv.rvmine.traveler.VerificationActivity;
import com.selvonix.okgo.OkGoUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import rvbackend.BackendServer;
import rvbackend.User;

/** A merchant's entries on the mine tab: order check-off (its page and the QR scan) and the order hall. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
        // ShadowCamera keeps registered camera info statically, so it is cleared to keep it from
        // reaching the next test.
        ShadowCamera.clearCameraInfo();
    }

    /** A camera preview frame (NV21, landscape) showing the QR code of text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is a third of the shorter side and is centred. For example, in a 640x480
        // preview size is 160, so it spans x 240–399 and y 160–319.
        int size = Math.min(width, height) / 3;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[width * height * 3 / 2];
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so
        // width*height*3/2 bytes. Filling with 128 leaves the chroma neutral grey.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int qx = x - (width - size) / 2;
                int qy = y - (height - size) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < size && qy < size && qr.get(qx, qy);
                // Only the luma plane is written: 0 for dark modules and 255 elsewhere, which
                // gives a black-on-white code.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void checkOffPageAndScanningATicketAndTheOrderHall() throws Exception {
        User user = AppTestSupport.logIn("13916110001");
        synchronized (server.state()) {
            // Linking the user to company 3 makes the merchant section of the mine tab visible.
            // The same id comes back as startCompanyId in the page callback below.
            user.businessCompanyIds.add(3);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View mine = MineScreens.mineTab();
        AppTestSupport.waitUntil(() -> mine.findViewById(R.id.ll_merchat_manager).getVisibility() == View.VISIBLE);

        click(mine, R.id.rl_order_verification);
        VerificationActivity checkOff = open(VerificationActivity.class);
        WebView page = checkOff.findViewById(R.id.webView);
        assertEquals("https://backend.example/h5/view/vehicle/writeOffOrder.html", shadowOf(page).getLastLoadedUrl());
        // The page's getToken bridge call must return the same token the HTTP client sends.
        assertEquals(OkGoUtil.getToken(), js(page, "getToken", ""));
        // initComplete makes the app answer the page with the writeOffOrder command carrying the
        // user's company id.
        js(page, "initComplete");
        AppTestSupport.waitUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        assertEquals("JavaScript:callback('{\"cmd\":\"writeOffOrder\",\"data\":{\"startCompanyId\":3}}')",
                shadowOf(page).getLastEvaluatedJavascript());

        // the scanner over the camera: a frame showing the traveller's ticket code
        Camera.CameraInfo back = new Camera.CameraInfo();
        // A back-facing camera must be registered so that the scanner's camera and Camera.open()
        // below can find one.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        click(checkOff, R.id.iv_fabu);
        CaptureActivity scanner = open(CaptureActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.component_capture_preview);
        // Invoked directly, as the holder's callback would be once the preview surface exists.
        scanner.surfaceCreated(preview.getHolder());
        // Opened only to read the preview size, then released, so the frame matches the dimensions
        // the scanner expects.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.release();
        scanner.onPreviewFrame(frame("https://backend.example/ticket?type=1&no=T20300501", size.width, size.height), null);
        AppTestSupport.waitUntil(scanner::isFinishing);
        // The scanner's result intent is delivered back to the check-off screen as an activity
        // result.
        shadowOf(checkOff).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The ticket number "no" from the scanned URL is carried into the certification page URL.
        assertEquals("https://backend.example/h5/view/vehicle/trafficCertification.html?no=T20300501",
                started(CommonWebActivity.class).getStringExtra("url"));

        click(mine, R.id.rl_accept_order);
        AcceptOrderActivity hall = open(AcceptOrderActivity.class);
        assertEquals("https://backend.example/h5/view/vehicle/takeOrderList.html",
                shadowOf((WebView) hall.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
