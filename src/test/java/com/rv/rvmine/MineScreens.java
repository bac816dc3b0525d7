package com.rv.rvmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test support of the mine part: the main screen on its mine tab, clicks, and the screens they open. */
public final class MineScreens {
    /** The screens the tests brought up, destroyed by {@link #close()} (they leave app-wide listeners). */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private MineScreens() {
    }

    /** Destroys the screens brought up here; call it after each test (@After). */
    public static void close() throws Exception {
        List<ActivityController<?>> screens = new ArrayList<>(SCREENS);
        SCREENS.clear();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        forgetFileProviderRoots();
    }

    /** FileProvider keeps its roots (one test's folders) for the JVM; each test has folders of its own. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Brings an activity up as the system would, to be destroyed by {@link #close()}. */
    public static <T extends Activity> T bringUp(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The main screen, as the launcher opens it (location granted on the splash), on the mine tab: its view. */
    public static View mineTab() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = bringUp(MainActivity.class, MainActivity.getIntent(app));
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
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** The showing dialog of the type, once there is one. */
    public static <T extends Dialog> T shown(Class<T> type) throws Exception {
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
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
        return bringUp(type, started(type));
    }
}
