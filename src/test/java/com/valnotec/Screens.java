package com.valnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.SPConstance;
import com.meldavik.chwapp.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rvbackend.User;

/** Test support of the wallet part: screens opened as the app opens them, and what they show. */
public final class Screens {
    private Screens() {
    }

    /**
     * Logs the phone's user in through the app, opens the main screen on its Mine tab and waits
     * until the tab has loaded the user's info (the screens of this part read it from there).
     */
    public static FragmentActivity mine(String phone) throws Exception {
        User u = AppTestSupport.logIn(phone);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup().get();
        tap(main.findViewById(com.fendelia.rv.R.id.rl_mine));
        SharedPreferences sp = app.getSharedPreferences(SPConstance.USER_JSON, 0);
        AppTestSupport.waitUntil(() -> {
            String info = sp.getString(SPConstance.USER_JSON_USERINFO, "");
            return info.contains(phone) && info.contains("\"certificationStatus\":" + u.certificationStatus);
        });
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Opens the screen of an ARouter path as the app's navigation does. */
    public static <A extends Activity> A route(String path, Class<A> screen) {
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        return started(screen);
    }

    /** Brings up the screen the app started last, which must be of the given class. */
    public static <A extends Activity> A started(Class<A> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks as a user does: after the frame that re-enables ButterKnife's debounced clicks. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view under root that shows exactly this text. */
    public static void click(View root, String label) {
        View v = find(root, label);
        assertNotNull("nothing shows " + label, v);
        v.performClick();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
