/*
 * Static helpers shared by the discovery tests. post and user seed the backend's state while
 * holding its lock, and openDiscovery starts the main screen on the discovery tab. The remaining
 * helpers find views, force list layout, tap rows, pick up started screens, fetch URLs and
 * simulate a pull gesture. Each helper that clicks idles the main looper afterwards, so handlers
 * posted by the click run before the caller checks anything. texts is the layout step the row
 * helpers build on.
 */
package com.fendelia.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.google.gson.JsonObject;
import com.meldavik.chwapp.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** What the discovery tests share: posts other users made earlier, the discovery tab, lists. */
public final class DiscoveryScreens {
    private DiscoveryScreens() {
    }

    /** A post a user made earlier, with its pictures (or one video and its cover) on the stand-in. */
    public static Circle.Post post(User author, String type, String text, int pictures) throws Exception {
        BackendServer server = AppTestSupport.backend();
        JsonArray images = new JsonArray();
        for (int i = 1; i <= pictures; i++) {
            JsonObject o = new JsonObject();
            // Each picture URL is built from the text's hashCode plus the index, so two pictures
            // end in _1.png and _2.png.
            o.addProperty("oUrl", server.baseUrl() + "/image/pat/" + text.hashCode() + "_" + i + ".png");
            images.add(o);
        }
        JsonArray videos = new JsonArray();
        // Holding the state's monitor keeps storing the file and calling addPost together, with no
        // other code that synchronizes on the same state running in between.
        synchronized (server.state()) {
            // Only type "4" gets a video: 2048 zero bytes stored as an mp4, with its path appended
            // to the base URL.
            if ("4".equals(type)) {
                JsonObject o = new JsonObject();
                String path = server.state().storeFile("v.mp4", "video/mp4", new byte[2048], author.id).path();
                o.addProperty("oUrl", server.baseUrl() + path);
                videos.add(o);
            }
            return server.state().circle.addPost(author.id, type, text, images, videos, server.state().now());
        }
    }

    public static User user(String phone) throws Exception {
        BackendServer server = AppTestSupport.backend();
        synchronized (server.state()) {
            User u = server.state().userByPhone(phone);
            // Looks the phone up first, so calling user twice with the same phone, even across
            // tests, returns the same user instead of adding another.
            return u != null ? u : server.addUser(phone, null);
        }
    }

    /** The main screen with the discovery tab chosen. */
    public static ActivityController<MainActivity> openDiscovery() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before setup, so the activity's permission checks pass
        // while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        // Clicks the discovery tab button, then idles the looper so the tab switch finishes before
        // the controller is returned.
        controller.get().findViewById(com.fendelia.rv.R.id.rl_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The discovery tab's own views. */
    public static View discovery(MainActivity main) {
        ViewPager tabs = main.findViewById(com.fendelia.rv.R.id.pager_view_fragment);
        // Page 1 of the main pager is the discovery fragment; its view is null until that fragment
        // is created, so openDiscovery must run first.
        return ((TabAdapter<?>) tabs.getAdapter()).getItem(1).getView();
    }

    public static ViewPager pages(MainActivity main) {
        return discovery(main).findViewById(R.id.order_viewPager);
    }

    /** A tap on the sub-tab's label. */
    public static void tab(MainActivity main, int index) {
        RecyclerView menu = discovery(main).findViewById(R.id.recyclerView);
        // Called only to measure and lay out the menu so that getChildAt(index) exists; the
        // returned texts are discarded.
        texts(menu, R.id.tv_title);
        menu.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the discovery sub-tab at index. */
    public static RecyclerView list(MainActivity main, int index) {
        // index picks the sub-tab's page in the inner pager, and the list is found by id inside
        // that page's fragment view.
        return ((TabAdapter<?>) pages(main).getAdapter()).getItem(index).getView().findViewById(R.id.rv_content);
    }

    /** Texts of the rows (the id's TextView in each data row) the list has bound so far. */
    public static List<String> texts(RecyclerView list, int id) {
        // An exact 720 by 20000 measure makes the list lay out as many rows as fit that tall
        // viewport; only those bound rows are read, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id, such as other row types, are skipped.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Taps the list's row whose id TextView shows text. */
    public static void tapRow(RecyclerView list, int id, String text) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Taps the first row whose text matches exactly; if no row matches, the test fails
            // with an AssertionError.
            if (t != null && text.contentEquals(t.getText())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The screen the app started last, brought up. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // Pops the next started intent, so each call consumes one; if no activity was started, the
        // intent is null and the call fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** What the stand-in answers for a URL of the app (as a WebView of the app would load it). */
    public static String fetch(String url) throws Exception {
        // Uses OkGo's shared client, so whatever interceptors the app configured on it also apply;
        // try-with-resources closes the response after the body is read.
        try (Response r = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** A finger pulling the view down from its top, as for a refresh. */
    public static void pullDown(View view) {
        // Idles for one second first so that pending delayed work settles before the gesture
        // starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Sends fifteen moves of 60 px, from y 60 to 900, each stamped y ms after the down event;
        // the up event follows at 1000 ms.
        for (int y = 60; y <= 900; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
