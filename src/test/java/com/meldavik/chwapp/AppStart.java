/*
 * Runs the app from its launcher activity under Robolectric and records what ends up on screen; it
 * asserts nothing. Before the class, backend starts the HTTP backend and an XMPP server from
 * target/prosody. start brings up each activity the app starts and destroys those that finish, so
 * the last entry in running is the screen on top. When the time is up it prints the visible texts
 * and draws the top window and any showing dialogs into a bitmap saved as PNG. The controller
 * field carries each new controller from bringUp back to start.
 */
package com.meldavik.chwapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rvbackend.ImServer;

/**
 * The program's start under Robolectric (not a test; its name keeps it out of `mvn test`): the backend
 * stand-in, the manifest's Application, then the LAUNCHER activity as the PackageManager resolves it.
 * The app runs for -Drv.run.seconds (default 5) with the main looper idled and the activities it starts
 * brought up; then the texts on the screen are printed and the screen is written to -Drv.screen
 * (default target/app-start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.fendelia.rv.RvClientApplication.class)
public class AppStart {
    /**
     * Overwritten by every bringUp; start adds it to running right after each call, so it always
     * names the newest activity.
     */
    private ActivityController<?> controller;

    private static ImServer xmpp;

    @BeforeClass
    public static void backend() throws Exception {
        System.out.println("backend stand-in: " + AppTestSupport.backend().baseUrl());
        // The server keeps its files under target/prosody; its port is printed for connecting.
        xmpp = ImServer.start(new File("target/prosody"));
        System.out.println("XMPP server (prosody): 127.0.0.1:" + xmpp.port);
    }

    @AfterClass
    public static void stopXmpp() {
        xmpp.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Resolves the manifest's launcher activity for the package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = bringUp(launch);
        List<ActivityController<?>> running = new ArrayList<>();
        running.add(controller);

        // The deadline in milliseconds is 1000 × rv.run.seconds; the default 5 gives 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("rv.run.seconds", 5);
        while (System.currentTimeMillis() < end) {
            // Idling runs the queued main-thread tasks, including answers posted from other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents with a component that the package manager resolves are brought up; any
            // other intent is consumed and ignored.
            if (next != null && next.getComponent() != null
                    && app.getPackageManager().resolveActivity(next, 0) != null) {
                top = bringUp(next);
                running.add(controller);
            }
            // It loops over a copy because finished controllers are removed inside the loop.
            for (ActivityController<?> c : new ArrayList<>(running)) {
                // The isDestroyed check keeps an activity from being destroyed twice.
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            // Once every activity has finished, the run stops early, with no texts and no picture.
            if (running.isEmpty()) {
                System.out.println("the app has ended (last screen " + top.getClass().getName() + ")");
                return;
            }
            // The newest activity still running becomes the top; when the second screen finishes,
            // top falls back to the first.
            top = running.get(running.size() - 1).get();
            // The 50 ms sleep gives background threads time between idles.
            Thread.sleep(50);
        }

        System.out.println("screen: " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        // The size comes from the qualifiers: 360×640 dp at xhdpi (density 2) gives 720×1280
        // pixels.
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base keeps transparent areas from coming out black in the PNG.
        canvas.drawColor(Color.WHITE);
        // The activity's decor fills the whole screen exactly, drawn from the top.
        draw(decor, canvas, width, height, View.MeasureSpec.EXACTLY, Gravity.TOP);
        // getShownDialogs also returns dialogs that were dismissed, so isShowing filters them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                texts.add("[dialog " + dialog.getClass().getName() + "]");
                texts(window, texts);
                // Dims everything drawn so far before each dialog is drawn over it.
                canvas.drawColor(0x99000000);
                // AT_MOST lets a dialog take its own size, and its window gravity places it.
                draw(window, canvas, width, height, View.MeasureSpec.AT_MOST,
                        dialog.getWindow().getAttributes().gravity);
            }
        }
        System.out.println("texts on the screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The path is made absolute so the printed location is usable; mkdirs creates the folder
        // when it is missing.
        File png = new File(System.getProperty("rv.screen", "target/app-start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen picture: " + png);
    }

    private Activity bringUp(Intent intent) throws Exception {
        // The class to build comes from the manifest entry the intent resolves to.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        System.out.println("start " + cls.getName());
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    private static void texts(View view, List<String> out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept; buttons and edit fields are TextViews, so their texts
        // count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Measures and lays out a window's view within the screen, then draws it where its gravity puts it. */
    private static void draw(View view, Canvas canvas, int width, int height, int mode, int gravity) {
        // Only a window's root view carries WindowManager.LayoutParams; any other view gets null
        // and follows mode.
        WindowManager.LayoutParams params = view.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) view.getLayoutParams() : null;
        // A MATCH_PARENT window is measured at full width even in AT_MOST mode, so a full-width
        // dialog is not shrunk to its content.
        int widthMode = params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.EXACTLY : mode;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(height, mode));
        // The view is laid out at the origin, and the canvas translation places it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Always centred horizontally: a 600-pixel dialog on a 720-pixel screen gives left 60.
        int left = (width - view.getMeasuredWidth()) / 2;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // TOP gives 0, BOTTOM gives height minus the measured height, anything else centres:
        // height 1280 and measured 400 give 440.
        int top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM
                ? height - view.getMeasuredHeight() : (height - view.getMeasuredHeight()) / 2;
        // save and restore keep this translation from shifting later draws.
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }
}
