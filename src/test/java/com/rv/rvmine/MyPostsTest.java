/*
 * Checks the "my posts" screen reached from the mine tab. Posts are seeded on the backend for the
 * user, plus one by another user that must not appear. The photo tab lists only the user's three
 * photo posts, newest first, and the video tab lists the one video. A row tap opens that post's
 * detail. Delete mode refuses an empty selection and deletes two picked photo posts on the
 * backend, leaving the video post alone.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.fragment.MyReleasePatFragment;
import com.rv.rvmine.fragment.MyReleaseVideoFragment;
import com.rv.rvmine.traveler.MyReleaseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.User;

/** My posts from the mine tab: the photo and video tabs from the discovery posts, deleting photo posts. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /** A post the user published earlier in the discovery part. */
    private static void posted(User user, String type, String text) {
        synchronized (server.state()) {
            // The media entry is named after the text's length, so "日出" gives
            // {base}/image/post/2.png. Type "2" passes it as the first media argument, type "4" as
            // the second, and the other gets an empty array.
            JsonArray media = JsonParser.parseString("[{\"oUrl\":\"{base}/image/post/" + text.length() + ".png\"}]").getAsJsonArray();
            server.state().circle.addPost(user.id, type, text, type.equals("2") ? media : new JsonArray(),
                    type.equals("4") ? media : new JsonArray(), server.state().now());
        }
    }

    /**
     * Finds the RecyclerView of the tab whose fragment is an instance of the given class. It fails
     * if that fragment is not in the manager.
     */
    private static RecyclerView list(MyReleaseActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Waits until the row is laid out, because its view holder is null before then.
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void photoAndVideoTabsAndDeletingPhotos() throws Exception {
        User user = AppTestSupport.logIn("13916120001");
        posted(user, "2", "洱海边的房车");
        posted(user, "2", "营地夜景");
        posted(user, "2", "日出");
        posted(user, "4", "自驾视频");
        // This photo post belongs to a second user, so the user's photo tab must still count 3.
        posted(server.addUser("13916120002", null), "2", "别人的拍拍");
        click(MineScreens.mineTab(), R.id.rl_item_my_release);
        MyReleaseActivity mine = open(MyReleaseActivity.class);
        RecyclerView photos = list(mine, MyReleasePatFragment.class);
        RecyclerView videos = list(mine, MyReleaseVideoFragment.class);
        AppTestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) photos.getAdapter()).getData().size() == 3);
        // Posts are listed newest first: "日出", posted last, is at position 0, and the first post
        // is at position 2.
        assertEquals("日出", text(row(photos, 0), R.id.tv_title));
        assertEquals("洱海边的房车", text(row(photos, 2), R.id.tv_title));
        AppTestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 1);
        assertEquals("自驾视频", text(row(videos, 0), R.id.tv_title));

        // Row 1 is the middle post; its detail screen gets the post's text as the "title" extra.
        row(photos, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("营地夜景", detail.getStringExtra("title"));

        // delete mode on the photo tab: nothing picked, then two picked
        click(mine, R.id.iv_title_right);
        // The delete bar sits two levels above the photo list in the tab's view tree.
        View delete = ((View) photos.getParent().getParent()).findViewById(R.id.ll_delete);
        // With nothing picked, delete only shows a toast and changes nothing.
        delete.performClick();
        assertEquals("暂无选中的拍拍", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 are picked, so only "营地夜景" should survive the deletion.
        row(photos, 0).performClick();
        row(photos, 2).performClick();
        delete.performClick();
        // Deletion reaches the backend asynchronously, so the test waits for the user's photo
        // posts to drop to one.
        AppTestSupport.waitUntil(() -> server.state().circle.postsOf(user.id, "2").size() == 1);
        assertEquals("营地夜景", server.state().circle.postsOf(user.id, "2").get(0).text);
        AppTestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) photos.getAdapter()).getData().size() == 1);
        // Deleting photos leaves the user's video post untouched.
        assertEquals(1, server.state().circle.postsOf(user.id, "4").size());
    }
}
