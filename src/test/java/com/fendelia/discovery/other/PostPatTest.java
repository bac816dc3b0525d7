/*
 * Publishes a photo post end to end from the discovery tab. The "+" popup opens the post screen,
 * where the two validation toasts are checked first. Three photos are then added, two through the
 * album picker and one through the camera, a place is chosen on the Baidu map, and the post is
 * sent. The screens here return their answers only when the test passes the result to the caller's
 * receiveResult, so each step waits for the child screen to finish before reading its result.
 * Afterwards the stored post is checked field by field on the server, its image URLs are fetched,
 * and the feed must list it first.
 */
package com.fendelia.discovery.other;

import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.started;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.discovery.R;
import com.fendelia.imcamera.activity.EasyCameraActivity;
import com.fendelia.imcamera.photopicker.PhotoPickerActivity;
import com.fendelia.rv.MainActivity;
import com.google.gson.JsonElement;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** Publishing a photo post from the discovery tab's "+": text, album and camera photos, a place, upload, post. */
@RunWith(RobolectricTestRunner.class)
public class PostPatTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    /** FileProvider keeps its roots (this run's folders) for the JVM; later tests have folders of their own. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection with get(null); clearing
        // the map makes the next FileProvider lookup build its roots again.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void publishPhotosWithTextAndPlace() throws Exception {
        BackendServer server = AppTestSupport.backend();
        User me = AppTestSupport.logIn("13913000021");
        // Both permissions are granted up front so no permission prompt interrupts the camera and
        // file steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        click(DiscoveryScreens.discovery(main.get()).findViewById(R.id.iv_discovery_content_add));
        // The "+" opens a popup window rather than an activity, so it is taken from the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_pat));
        ActivityController<PostPatActivity> screen = started(PostPatActivity.class);
        PostPatActivity post = screen.get();

        TextView ok = post.findViewById(R.id.tv_pat_ok);
        // Sending with nothing filled in: text is checked before pictures, so the first toast asks
        // for text and, once text is set, the second asks for pictures.
        click(ok);
        assertEquals("亲，请说点什么吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_content)).setText("洱海边的早晨");
        click(ok);
        assertEquals("请选择需要上传的图片！", ShadowToast.getTextOfLatestToast());

        // Two photos from the album (the system's picker hands back two pictures).
        RecyclerView grid = post.findViewById(R.id.rv_icon);
        // The grid's last tile adds photos; the dialog it opens offers tv1 for the camera and tv2
        // for the album, as the two uses below show.
        tapLastTile(grid);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        // Peek leaves the intent queued; the test keeps it so the picker's result can be delivered
        // to the post screen under the matching request later.
        Intent pickerIntent = shadowOf(post).peekNextStartedActivityForResult().intent;
        Activity picker = started(PhotoPickerActivity.class).get();
        // The picker itself asks the system for pictures; that request is answered by hand just
        // below.
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // One ClipData carries both files, as a multiple selection does; the clip's label is
        // empty.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo("album1.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("album2.jpg"))));
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        // Only after the picker finishes are its result code and intent final, so they are read
        // after this wait.
        waitUntil(picker::isFinishing);
        shadowOf(post).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three tiles: the two album photos plus the add tile.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);

        // One from the camera (the camera app writes the picture where it was asked to).
        tapLastTile(grid);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv1));
        Activity camera = started(EasyCameraActivity.class).get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // The camera screen hands off to the system capture intent, and the picture has to be
        // written to that intent's EXTRA_OUTPUT uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = camera.getContentResolver().openOutputStream(target)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null because the capture result lives only in the file at the output uri.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Four tiles: three photos plus the add tile.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);

        // A place picked on the map: the map is moved to Chengdu and the geocoder names it.
        click(post.findViewById(R.id.ll_item_select_address));
        // The map's request intent is kept for delivering its result to the post screen, as with
        // the picker.
        Intent mapIntent = shadowOf(post).peekNextStartedActivityForResult().intent;
        MapLocationActivity map = started(MapLocationActivity.class).get();
        ((MapView) map.findViewById(R.id.bmapView)).getMap().performGesture(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(30.5728, 104.0668)).zoom(18).build()));
        // Runs the main-thread work queued after the gesture before the address text is read.
        ShadowLooper.idleMainLooper();
        String place = ((TextView) map.findViewById(R.id.tv_pat_address)).getText().toString();
        // The place must name Chengdu; the assertion message shows what was there otherwise.
        assertTrue(place, place.contains("成都"));
        click(map.findViewById(R.id.tv_pat_ok));
        // The chosen place goes back to the post screen by hand, and its address field must then
        // show the same text.
        shadowOf(post).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(place, ((TextView) post.findViewById(R.id.tv_pat_address)).getText().toString());

        click(ok);
        // The post screen finishes only after upload and posting are done, so the toast and stored
        // data are checked after this wait.
        waitUntil(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // Read straight from the server state: exactly one post by this user under "2".
        List<Circle.Post> mine = server.state().circle.postsOf(me.id, "2");
        assertEquals(1, mine.size());
        Circle.Post stored = mine.get(0);
        assertEquals("洱海边的早晨", stored.text);
        assertEquals(place, stored.location);
        // Latitude is stored as a string; a tolerance of 1e-3 degrees allows for rounding between
        // map and storage.
        assertEquals(30.5728, Double.parseDouble(stored.latitude), 1e-3);
        // Three images: the two album pictures and the camera one.
        assertEquals(3, stored.images.size());
        for (JsonElement image : stored.images) {
            String url = image.getAsJsonObject().get("oUrl").getAsString();
            // Each stored image URL must serve more than 100 characters, so the file was uploaded
            // and not only named.
            assertTrue(url, DiscoveryScreens.fetch(url).length() > 100);
        }
        // The photo feed (reloaded by the post) shows it first.
        RecyclerView photos = list(main.get(), 1);
        // Index 0 means the new post is the first row of the reloaded feed.
        waitUntil(() -> texts(photos, R.id.tv_title).indexOf("洱海边的早晨") == 0);
    }

    private static Bitmap picture() {
        // A 64 by 48 bitmap filled with one colour is enough to compress to a non-empty JPEG.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        return b;
    }

    private static File photo(String name) throws Exception {
        // Written under the app's external files folder so Uri.fromFile points at a file the app
        // can read back.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(f)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A tap (ButterKnife's listeners take the next one only after the main looper ran). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the grid's last tile (the "+" that adds photos). */
    private static void tapLastTile(RecyclerView grid) {
        // A RecyclerView lays out no children until measured and laid out, so it gets a fixed 720
        // by 1200 box first; otherwise getChildAt would find nothing to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        View tile = grid.getChildAt(grid.getChildCount() - 1);
        // Centre of the last tile, in the grid's own coordinates.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point is read by the item's touch handling as a
        // single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the tap's handler and the dialog it opens run before the caller looks for
        // that dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
