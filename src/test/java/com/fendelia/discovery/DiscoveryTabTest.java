/*
 * One long test seeds posts, a like and questions on the backend, opens the discovery tab and
 * walks its four sub-tabs. It checks ordering, paging, pull-to-refresh and the reloads that RxBus
 * events trigger. Each check waits with waitUntil because the lists fill from network responses
 * after the looper idles. The controller the test builds is torn down after it.
 */
package com.fendelia.discovery;

import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.pages;
import static com.fendelia.discovery.DiscoveryScreens.post;
import static com.fendelia.discovery.DiscoveryScreens.pullDown;
import static com.fendelia.discovery.DiscoveryScreens.tab;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.fendelia.discovery.DiscoveryScreens.user;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendelia.discovery.event.PostPatEvent;
import com.fendelia.discovery.event.PostVideoEvent;
import com.fendelia.rv.MainActivity;
import com.frame.base.bus.RxBus;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** The discovery tab: hot posts, photo posts, videos and questions, paged and refreshed; reloads after posting. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order so the activity ends its lifecycle and
        // releases what it holds.
        controller.pause().stop().destroy();
    }

    @Test
    public void subTabsShowTheirListsPageAndReload() throws Exception {
        BackendServer server = AppTestSupport.backend();
        User author = user("13913000001");
        User fan = user("13913000002");
        // Twelve photo posts with two pictures each: more than the ten rows waited for below, so
        // the list needs a second page to show them all.
        for (int i = 1; i <= 12; i++) {
            post(author, "2", "tab photo " + i, 2);
        }
        Circle.Post hot = post(author, "4", "tab video hot", 1);
        post(author, "4", "tab video plain", 1);
        synchronized (server.state()) {
            // Only the hot video gets a like, added under the state lock, so it can rank above the
            // plain video in the hot list even though it was posted earlier.
            hot.praisedBy.add(fan.id);
            server.state().circle.addQuestion(fan.id, "tab question 1", "where to camp?", 0, 0, "test", 1);
            // Question 2 is added after question 1, so a newest-first list shows it first.
            server.state().circle.addQuestion(author.id, "tab question 2", "which RV?", 0, 0, "test", 2);
        }

        controller = DiscoveryScreens.openDiscovery();
        MainActivity main = controller.get();
        RecyclerView hotList = list(main, 0);
        waitUntil(() -> hotList.getAdapter().getItemCount() >= 10);
        List<String> hotTexts = texts(hotList, R.id.tv_title);
        // The hot list must contain the plain video and put the liked one above it; the failure
        // message lists every title.
        assertTrue(hotTexts.toString(), hotTexts.contains("tab video plain")
                && hotTexts.indexOf("tab video hot") < hotTexts.indexOf("tab video plain"));

        // Checks the four sub-tab labels in menu order; the tab indexes used below follow that
        // order.
        assertEquals(Arrays.asList("推荐", "拍拍", "短视频", "问答"), texts(DiscoveryScreens.discovery(main).findViewById(R.id.recyclerView), R.id.tv_title));
        tab(main, 1);
        assertEquals(1, pages(main).getCurrentItem());
        RecyclerView photos = list(main, 1);
        waitUntil(() -> photos.getAdapter().getItemCount() >= 10);
        // Newest first: the last photo posted heads the list.
        assertEquals("tab photo 12", texts(photos, R.id.tv_title).get(0));
        // The last row asks for page 2 (200 ms after it shows), which brings the two oldest posts.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitUntil(() -> texts(photos, R.id.tv_title).contains("tab photo 1"));
        // Counting exactly twelve across both pages shows that neither page duplicated or dropped
        // a post.
        assertEquals(12, texts(photos, R.id.tv_title).stream().filter(t -> t.startsWith("tab photo")).count());

        tab(main, 2);
        RecyclerView videos = list(main, 2);
        waitUntil(() -> texts(videos, R.id.tv_title).size() >= 2);
        // Here the plain video, posted later, comes first, unlike in the hot list.
        assertEquals(Arrays.asList("tab video plain", "tab video hot"), texts(videos, R.id.tv_title).subList(0, 2));

        tab(main, 3);
        RecyclerView questions = list(main, 3);
        waitUntil(() -> texts(questions, R.id.tv_ask_content).size() >= 2);
        assertEquals(Arrays.asList("tab question 2", "tab question 1"), texts(questions, R.id.tv_ask_content).subList(0, 2));

        // A pull on the photo list brings what was posted since.
        tab(main, 1);
        post(author, "2", "tab photo new", 1);
        // Scrolled to the top so the drag on the list's parent is read as a pull to refresh rather
        // than a scroll.
        photos.scrollToPosition(0);
        pullDown((View) photos.getParent());
        waitUntil(() -> texts(photos, R.id.tv_title).indexOf("tab photo new") == 0);

        // A post published elsewhere: the tab turns to its list, which reloads.
        tab(main, 0);
        post(author, "4", "tab video new", 1);
        // The event is posted while sub-tab 0 is showing, so the wait covers both the switch to
        // page 2 and the reload.
        RxBus.post(new PostVideoEvent());
        waitUntil(() -> pages(main).getCurrentItem() == 2 && texts(videos, R.id.tv_title).indexOf("tab video new") == 0);
        post(author, "2", "tab photo newest", 1);
        RxBus.post(new PostPatEvent());
        waitUntil(() -> pages(main).getCurrentItem() == 1 && texts(photos, R.id.tv_title).indexOf("tab photo newest") == 0);
        // The hot list still holds the hot video after the other lists reloaded.
        assertTrue(texts(hotList, R.id.tv_title).contains("tab video hot"));
    }
}
