/*
 * Opens the QR code screens of a paid rental and a paid tour from the to-travel tab of the order
 * list and checks their texts. It then decodes each shown image with ZXing and compares the result
 * with the code the backend stored on the order. Both orders start ten days ahead and are set to
 * to-travel before the main screen opens.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.User;

/** The pick-up code of a paid rental and the boarding code of a paid tour, from the to-travel tab. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * Shared by the class. Screens are destroyed after each test.
     */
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
    public void pickUpAndBoardingCodesShowTheOrdersCode() throws Exception {
        // A fresh user, so the to-travel tab holds just these two orders.
        User user = AppTestSupport.logIn("13911000006");
        long start = System.currentTimeMillis() + 10 * DAY;
        Orders.Order rental = OrderScreens.rent(server, start);
        OrderScreens.setStatus(server, rental, Orders.TO_TRAVEL);
        Orders.Order tour = OrderScreens.tour(server, user, start);
        OrderScreens.setStatus(server, tour, Orders.TO_TRAVEL);
        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        // The staying entry opens the pager at tab 1, to-travel.
        OrderListActivity list = OrderScreens.myOrders(main.get(), R.id.rl_item_staying).get();
        ToTravelFragment toTravel = OrderScreens.page(list, 1);
        // Two orders and both rows laid out before the rows are read.
        waitUntil(() -> toTravel.mAdapter.getData().size() == 2 && toTravel.recyclerView.getChildCount() > 1);

        // Newest first, so the rental created before the tour is row 1.
        TextView pickUp = OrderScreens.row(toTravel.recyclerView, 1).findViewById(R.id.tv_process);
        assertEquals("取车扫码", pickUp.getText().toString());
        pickUp.performClick();
        PickUpTheCarQRCodeActivity pickUpScreen = OrderScreens.next(PickUpTheCarQRCodeActivity.class).get();
        // The image is set asynchronously once the screen has the code.
        waitUntil(() -> pickUpScreen.ivZxing.getDrawable() != null);
        assertEquals("出示取车二维码", pickUpScreen.tvCenter.getText().toString());
        assertEquals("昆明市官渡区示例路1号", pickUpScreen.tvGetAddress.getText().toString());
        // The pick-up code decodes to exactly the rental's stored code string.
        assertEquals(rental.qrcodeStr, decode(pickUpScreen.ivZxing));

        // The tour row uses a different action view than the rental row.
        TextView board = OrderScreens.row(toTravel.recyclerView, 0).findViewById(R.id.tv_camp_process);
        assertEquals("上车扫码", board.getText().toString());
        board.performClick();
        GetOnTheCarQRCodeActivity boardScreen = OrderScreens.next(GetOnTheCarQRCodeActivity.class).get();
        waitUntil(() -> boardScreen.ivZxing.getDrawable() != null);
        assertEquals("滇西北房车7日游", boardScreen.tvCarType.getText().toString());
        assertEquals("洱海东路66号", boardScreen.tvOutAddress.getText().toString());
        // tour() never sets qrcodeStr, so a non-null value means the store gave the tour its own
        // code.
        assertNotNull(tour.qrcodeStr);
        assertEquals(tour.qrcodeStr, decode(boardScreen.ivZxing));
    }

    /** Reads the QR code the image shows, as a scanner would. */
    private static String decode(ImageView image) throws Exception {
        // Assumes the image holds a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies ARGB pixels row by row with a stride equal to the width, so a 300×300 image fills
        // 90,000 ints.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white. The reader throws if no QR code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
