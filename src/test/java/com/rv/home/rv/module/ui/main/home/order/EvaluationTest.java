/*
 * Rates a completed rental reached from the completed tab of the orders list. A submit with no
 * stars must only show the empty-score message. The test then taps three star bars, types text and
 * adds two photos through the picker dialog and a faked gallery result. After the second submit it
 * checks the rating the backend stored. Helpers fake a star tap with a touch down and up at a
 * computed x, add one photo through the add slot, and write small PNG files to the cache dir;
 * tapStar is package-visible and also used by the tour detail test.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import rvbackend.BackendServer;
import rvbackend.OrderRecords;
import rvbackend.Orders;

/** Rating a completed rental from the completed tab: three star bars, text and two photos. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Test
    public void rateWithStarsTextAndPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted before the screen opens, so the photo steps
        // below run with both already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppTestSupport.logIn("13911000005");
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        OrderListActivity list = OrderScreens.myOrders(main.get(), R.id.rl_item_completed).get();
        CompletedFragment completed = OrderScreens.page(list, 3);
        waitUntil(() -> completed.mAdapter.getData().size() == 1 && completed.recyclerView.getChildCount() > 0);
        // The rating screen is opened by the row's process button, not by the row itself.
        OrderScreens.row(completed.recyclerView, 0).findViewById(R.id.tv_process).performClick();
        EvaluationActivity screen = OrderScreens.next(EvaluationActivity.class).get();
        // The order's name appearing shows the screen has loaded its order.
        waitUntil(() -> o.name.equals(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));

        // no stars: the code's message, nothing sent
        screen.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务态度评分不能为空！", ShadowToast.getTextOfLatestToast());

        // 4, 5 and 3 stars; the stored scores below are ten times these counts.
        tapStar(screen.findViewById(R.id.starbar1), 4);
        tapStar(screen.findViewById(R.id.starbar2), 5);
        tapStar(screen.findViewById(R.id.starbar3), 3);
        // The hint labels for 4 and 5 stars.
        assertEquals("好", ((TextView) screen.findViewById(R.id.tv_hint1)).getText().toString());
        assertEquals("非常好", ((TextView) screen.findViewById(R.id.tv_hint2)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_evaluation_content)).setText("车况很好，取还车很快");
        // The counter shows typed characters over 200; the text set here has 10 characters.
        assertEquals("10/200", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        pickPhoto(screen, photo("a.png"));
        pickPhoto(screen, photo("b.png"));
        // Two photos plus the add slot make 3 items.
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());

        screen.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what a caller that started this screen for a result receives, as the tour
        // detail test relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        OrderRecords.Rating rating = server.state().orderRecords.ratings.get(o.no);
        // 4 stars → 40, 5 → 50, 3 → 30, keyed by bar.
        assertEquals(Integer.valueOf(40), rating.scores.get("SERVICE"));
        assertEquals(Integer.valueOf(50), rating.scores.get("DRIVER"));
        assertEquals(Integer.valueOf(30), rating.scores.get("EXPERIENCE"));
        assertEquals("1", rating.modelId);
        assertEquals("车况很好，取还车很快", rating.content);
        assertEquals(2, rating.pictures.size());
        // the newest photo first; each is the file uploaded
        for (int i = 0; i < 2; i++) {
            // The regex keeps the path segment after "/files/", the id the backend stored the
            // upload under; for example "…/files/abc/x" yields "abc".
            String id = rating.pictures.get(i).replaceFirst(".*/files/([^/]+)/.*", "$1");
            assertEquals(Arrays.asList("b.png", "a.png").get(i), server.state().files.get(id).name);
        }
    }

    /** A finger taps the bar on its n-th star. */
    static void tapStar(View bar, int n) {
        // x is the centre of the n-th of five equal cells across the width inside the padding.
        // With n = 4 that is 3.5/5, 70% of the way across; y is mid-height.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (n - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart with a shared down time, form a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** The add slot, the album in the picker dialog, and the gallery's answer with the file. */
    private static void pickPhoto(EvaluationActivity screen, File file) {
        // The add slot is taken to be the last item, so its index is the item count minus one;
        // with no photos it is 0.
        int slot = screen.recyclerView.getAdapter().getItemCount() - 1;
        OrderScreens.row(screen.recyclerView, slot).findViewById(R.id.iv_evaluation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the album button of the picker dialog is used here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The album request must be a pick intent. The test then answers it as a gallery would,
        // with the file's Uri.
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        // Receiving the picked photo must not close the screen.
        assertFalse(screen.isFinishing());
    }

    /**
     * Writes a 40×30 single-colour PNG at full quality into the app's cache dir under the given
     * name; after upload, the backend's file record must carry that name.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }
}
