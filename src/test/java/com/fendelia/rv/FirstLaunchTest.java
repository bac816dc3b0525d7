/*
 * Walks the launcher flow in two tests. One refuses privacy consent through the three linked
 * dialogs and checks that the app ends with no consent saved and no next screen. The other gives
 * consent, refuses and then grants location, pages through the guide, skips it on a second guide
 * run, reaches the main screen and relaunches to check that the first consent dialog is not
 * offered again. Robolectric starts no next screen by itself, so each handover is read from the
 * application's queue of started activities and rebuilt by hand. Dialog and toast lists span the
 * whole run, so the helpers search newest first and only among showing dialogs.
 */
package com.fendelia.rv;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.Toast;

import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fendelia.rv.presenter.WelcomePresenter;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.AppCookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * First launch from the launcher: privacy consent (three dialogs), location permission (refusal and the
 * settings dialog), the guide pages, the main screen with no toast of the Umeng library; and a later launch
 * straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    /**
     * Both location permissions, in the order the request must name them; the prompt check
     * compares this exact list.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Extra key under which the permission request intent carries the permission names; the result
     * intent built below reuses it.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    @Test
    public void decliningThePrivacyDialogsEndsTheApp() {
        ActivityController<WelcomeActivity> welcome = launch();
        Dialog first = shownDialog(PrivacyFirstTipsDialog.class);
        // Disagreeing on the first dialog hides it and brings up the second.
        first.findViewById(R.id.btn_disagree).performClick();
        assertFalse(first.isShowing());
        Dialog second = shownDialog(PrivacySecondTipsDialog.class);
        // Choosing to read the agreement from the second dialog goes back to the first.
        second.findViewById(R.id.btn_watch_agreement).performClick();
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_disagree).performClick();
        // Disagreeing again returns to the second dialog, which is still showing.
        assertTrue(second.isShowing());
        second.findViewById(R.id.btn_disagree).performClick();
        // Disagreeing on the second brings up the third dialog.
        Dialog third = shownDialog(PrivacyThirdTipsDialog.class);
        third.findViewById(R.id.btn_watch_agreement).performClick();
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_disagree).performClick();
        second.findViewById(R.id.btn_disagree).performClick();
        // Exit on the third dialog, after the loop through the first and second, ends the app.
        third.findViewById(R.id.btn_exit).performClick();

        assertTrue(welcome.get().isFinishing());
        // No consent was given, so the flag reads its default false.
        assertFalse(AppCookie.getBooleanValue("key_agree_privacy", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consentPermissionGuideThenMainAndLaterLaunchesGoStraightToMain() throws Exception {
        ActivityController<WelcomeActivity> splash = launch();
        WelcomeActivity welcome = splash.get();
        Dialog privacy = shownDialog(PrivacyFirstTipsDialog.class);
        privacy.findViewById(R.id.btn_agree).performClick();
        // Agree is refused until the checkbox is ticked, and consent stays unsaved meanwhile.
        assertEquals("请先勾选", ShadowToast.getTextOfLatestToast());
        assertFalse(AppCookie.getBooleanValue("key_agree_privacy", false));
        privacy.findViewById(R.id.cb_gx_1).performClick();
        privacy.findViewById(R.id.btn_agree).performClick();
        assertTrue(AppCookie.getBooleanValue("key_agree_privacy", false));

        // Refusing both permissions brings up the app's own dialog that points to settings.
        answerLocation(welcome, PackageManager.PERMISSION_DENIED);
        AlertDialog settings = (AlertDialog) shownDialog(AlertDialog.class);
        assertEquals("需要定位权限", shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
        // The positive button opens this app's details page in system settings, for a result under
        // the presenter's request code.
        ShadowActivity.IntentForResult opened = nextForResult(welcome, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(WelcomePresenter.CODE_REQUEST_POISITION, opened.requestCode);
        assertEquals("package:" + app.getPackageName(), opened.intent.getDataString());
        // Coming back cancelled; the next answerLocation then expects a fresh location prompt from
        // the app.
        shadowOf(welcome).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);

        // Granting in the shadow too, so permission checks made later agree with the granted
        // answer.
        shadowOf(app).grantPermissions(LOCATION);
        answerLocation(welcome, PackageManager.PERMISSION_GRANTED);
        // After the grant, the splash screen goes on to the guide.
        Intent guideIntent = nextStarted(GuideActivity.class);
        close(splash);

        // Rebuilt from the captured intent, since the next activity is not started automatically.
        ActivityController<GuideActivity> guidePages = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        GuideActivity guide = guidePages.get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        TabAdapter<?> pages = (TabAdapter<?>) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // Each page's confirm button moves the pager on by one; on the last page it starts the
        // main screen.
        pages.getItem(0).getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, pager.getCurrentItem());
        pages.getItem(1).getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, pager.getCurrentItem());
        pages.getItem(2).getView().findViewById(R.id.btn_confirm).performClick();
        Intent mainIntent = nextStarted(MainActivity.class);
        close(guidePages);

        ActivityController<GuideActivity> again = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        Button skip = again.get().findViewById(R.id.btn_skip);
        // The button's height must hold its text layout plus the top and bottom compound padding,
        // so the label is not clipped.
        assertTrue("the skip button shows its word whole", skip.getHeight()
                >= skip.getCompoundPaddingTop() + skip.getLayout().getHeight() + skip.getCompoundPaddingBottom());
        skip.performClick();
        nextStarted(MainActivity.class);
        close(again);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The main screen opens on its first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager_view_fragment)).getCurrentItem());
        // the Umeng common library, started by the consent, toasts when a part it checks for is missing
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // The toast text is read from the shadow's private field by reflection.
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            // No toast shown anywhere in the run may mention SDK; the message shows the offending
            // text.
            assertFalse(text, text != null && text.contains("SDK"));
        }

        // Dialogs shown before the relaunch are counted so only those shown after it are checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ActivityController<WelcomeActivity> later = launch();
        // With consent saved, a later launch goes straight to the main screen.
        nextStarted(MainActivity.class);
        close(later);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog instanceof PrivacyFirstTipsDialog);
        }
    }

    /** Starts the launcher activity with the launcher's intent. */
    private ActivityController<WelcomeActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be WelcomeActivity before the screen is built with
        // that same intent.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
    }

    /** A screen that finished itself (at once or after its delay) is destroyed, as the system does. */
    private static void close(ActivityController<?> screen) throws Exception {
        // Some screens finish only after a delay, so wait for that before driving the screen down
        // to destroyed.
        waitUntil(screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }

    /** The showing dialog of that type (screens of earlier tests may still get late answers). */
    private static Dialog shownDialog(Class<? extends Dialog> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a same-type dialog left from an earlier screen is not picked over the
        // current one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        // Fails with every shown dialog listed, to show what was there instead.
        throw new AssertionError("no " + type.getSimpleName() + " showing among " + shown);
    }

    /** The system's permission prompt for both location permissions, answered as the system answers. */
    private static void answerLocation(Activity activity, int result) {
        // Idle first so the permission request the activity posts has been made.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult prompt = nextForResult(activity, PackageManager.ACTION_REQUEST_PERMISSIONS);
        // The prompt must ask for both location permissions, in order.
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(prompt.intent.getStringArrayExtra(NAMES)));
        // The result carries the names and one result per name, both set to the same answer.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, LOCATION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Skips other for-result starts until one with the wanted action appears.
        while (next != null && !action.equals(next.intent.getAction())) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        // Null means no start with that action was found; the message names the action.
        assertNotNull(action, next);
        return next;
    }

    /** Waits for the next started activity (the 1 s splash ticker, guide pages' delayed finish). */
    private Intent nextStarted(Class<? extends Activity> expected) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Drains the app's queue of started activities, skipping intents with no component,
            // until an explicit start turns up.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The first explicit start must be the expected screen.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
