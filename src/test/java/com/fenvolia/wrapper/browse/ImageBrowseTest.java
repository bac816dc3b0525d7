/*
 * These Robolectric tests drive the three image browser activities the way their callers open
 * them. The first test calls the web bridge's showImage by reflection and follows the started
 * intent into ActivityImageBrowseUrl2. There it long-presses a page and saves the image through
 * the dialog, checks the media store insert, then taps to close. The second test builds
 * ActivityImageBrowseUrl and ActivityImageBrowseInt from bundles holding a background colour and
 * an "image" list, then checks their dots and that a tap finishes each one. The helpers assertDots
 * and imageOf read the dots RecyclerView and the fragments behind the pager.
 */
package com.fenvolia.wrapper.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.webkit.WebView;

import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import rvbackend.BackendServer;

/** The image browsers: Url2 from the page's showImage (save on long press), Url and Int as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // This must run before any activity is built, so the Application finds the backend setting
        // when it starts.
        server = AppTestSupport.backend();
    }

    @Test
    public void pageImagesOpenInTheBrowserThatSaves() throws Exception {
        // The images are served under this path, so the browsers load real files over HTTP.
        String base = server.baseUrl() + "/image/tour/";
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, CommonWebActivity.getIntent(
                RuntimeEnvironment.getApplication(), "https://chwplatform.meldavik.com/h5/view/test/tour.html", "游记"))
                .setup().get();
        // The page's JavaScript interface is registered as "AndroidJs"; it is taken from the
        // shadow WebView because no page script runs here.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidJs");
        Method showImage = bridge.getClass().getMethod("showImage", int.class, String.class);
        // Without @JavascriptInterface the page could not reach the method, so the annotation is
        // part of the contract.
        assertTrue(showImage.isAnnotationPresent(JavascriptInterface.class));
        // Index 1 with a JSON array of three URLs: the browser must open on the second image,
        // b.png, and show three dots.
        showImage.invoke(bridge, 1, "[\"" + base + "a.png\",\"" + base + "b.png\",\"" + base + "c.png\"]");
        // showImage only starts the activity, so the test reads the intent and builds the browser
        // from it.
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityImageBrowseUrl2.class.getName(), intent.getComponent().getClassName());

        ActivityImageBrowseUrl2 browser = Robolectric.buildActivity(ActivityImageBrowseUrl2.class, intent).setup().get();
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.activity_image_browse_view_pager)).getCurrentItem());
        assertDots(browser, 3);

        // imageOf picks the page whose "image_string" argument is b.png, which is the current page
        // at index 1.
        ImageView image = imageOf(browser, base + "b.png");
        image.performLongClick();
        // The long press shows a dialog, and its btn1 starts the save.
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btn1).performClick();
        String saved = browser.getString(R.string.wrapper_widget_image_saved);
        // The toast arrives after work on other threads, so waitUntil keeps idling the main looper
        // until it shows, or fails after 30 s.
        AppTestSupport.waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The first insert the shadow resolver recorded must target external images with a PNG
        // MIME type.
        ShadowContentResolver.InsertStatement insert = shadowOf(browser.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        // A single tap on the same image closes the browser.
        image.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void urlAndIntBrowsersShowTheirImagesAndCloseOnTap() throws Exception {
        // as PopularTourListActivity opens it (banner click)
        String base = server.baseUrl() + "/image/banner/";
        // The keys "background" and "image" are the extras both browsers read.
        Bundle urls = new Bundle();
        urls.putInt("background", R.color.colorPrimary);
        // Two URLs, so two dots are expected.
        urls.putStringArrayList("image", new ArrayList<>(Arrays.asList(base + "1.png", base + "2.png")));
        ActivityImageBrowseUrl url = Robolectric.buildActivity(ActivityImageBrowseUrl.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseUrl.class).putExtras(urls)).setup().get();
        assertDots(url, 2);
        ((ViewPager) url.findViewById(R.id.activity_image_browse_view_pager)).setCurrentItem(1);
        // After the pager moves to index 1, the page for 2.png has a view to tap.
        imageOf(url, base + "2.png").performClick();
        assertTrue(url.isFinishing());

        // as MineFragment opens it (local banner pictures)
        Bundle ints = new Bundle();
        ints.putInt("background", R.color.colorPrimary);
        // Drawable ids stand in as the pictures; the test only checks that a drawable gets set.
        ints.putIntegerArrayList("image", new ArrayList<>(Arrays.asList(R.drawable.ic_indicator_point_select,
                R.drawable.ic_indicator_point_normal)));
        ActivityImageBrowseInt local = Robolectric.buildActivity(ActivityImageBrowseInt.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseInt.class).putExtras(ints)).setup().get();
        assertDots(local, 2);
        // Null selects the first fragment that has a view, that is, the first page.
        ImageView first = imageOf(local, null);
        assertNotNull(first.getDrawable());
        first.performClick();
        assertTrue(local.isFinishing());
    }

    /**
     * The dots RecyclerView must be visible and hold one item per image.
     */
    private static void assertDots(Activity browser, int count) {
        RecyclerView dots = browser.findViewById(R.id.activity_image_browse_recycler_view);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(count, dots.getAdapter().getItemCount());
    }

    /** The page showing this picture (url null: the first page). */
    private static ImageView imageOf(FragmentActivity browser, String url) {
        // Idling lets the ViewPager attach its fragments, so their views exist before the search.
        ShadowLooper.idleMainLooper();
        for (Fragment f : browser.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet are skipped; with url null the first fragment that has a
            // view wins.
            if (f.getView() != null && (url == null || url.equals(f.getArguments().getString("image_string")))) {
                return f.getView().findViewById(R.id.image_browse_pinch_image_view);
            }
        }
        // Failing here names the missing URL instead of returning null to the caller.
        throw new AssertionError("no page for " + url);
    }
}
