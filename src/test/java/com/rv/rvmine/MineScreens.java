package com.rv.rvmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseActivity;
import com.meldavik.chwapp.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** Test support of the mine part: the main screen on its mine tab, clicks, and the screens they open. */
public final class MineScreens {
    private MineScreens() {
    }

    /** The main screen, as the launcher opens it (location granted on the splash), on the mine tab: its view. */
    public static View mineTab() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup().get();
        click(main.getWindow().getDecorView(), R.id.rl_mine);
        shadowOf(app).clearNextStartedActivities();
        ViewPager pager = main.findViewById(R.id.pager_view_fragment);
        return ((TabAdapter<?>) pager.getAdapter()).getCurrentFragment().getView();
    }

    public static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the page bridge "AndroidJs" as the page's JavaScript does (its @JavascriptInterface methods). */
    public static Object js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJs");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Waits until the screen's requests that show the loading dialog are answered. */
    public static void answered(BaseActivity<?> screen) throws Exception {
        AppTestSupport.waitUntil(() -> !screen.createLoadingDialog().isShowing());
    }

    /** The activity the app started last, checked by class. */
    public static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Brings up the activity the app started last, as the system would. */
    public static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type, started(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
