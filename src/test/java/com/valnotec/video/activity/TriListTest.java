/*
 * Opens the discovery screen's video feed under Robolectric against the test backend and drives
 * the full-screen pager it starts. One test swipes between two posts and checks on the server that
 * each start is counted once, then uses the share sheet to copy a link, queue a download and try
 * WeChat. The other likes and unlikes, opens the comment sheet, comments and replies, and
 * recreates the screen. Posts are made with post(...) and read back from the server's state.
 * page() finds a video's view by adapter position, so that position must be laid out before its
 * view is read.
 */
package com.valnotec.video.activity;

import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.post;
import static com.fendelia.discovery.DiscoveryScreens.started;
import static com.fendelia.discovery.DiscoveryScreens.tab;
import static com.fendelia.discovery.DiscoveryScreens.tapRow;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.fendelia.discovery.DiscoveryScreens.user;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.rv.MainActivity;
import com.google.gson.JsonElement;
import com.meldavik.chwapp.AppTestSupport;
import com.valnotec.video.R;
import com.valnotec.video.dialog.TrillCommDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** Videos full screen from the video feed: swiping, plays counted, share, download, copy link, comments, likes. */
@RunWith(RobolectricTestRunner.class)
public class TriListTest {

    /**
     * Runs the backend once before any test logs in or posts;
     * swipeCountPlaysShareDownloadAndCopyLink asks for it again to inspect server state.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    /** Opens the video feed and taps the video with that text. */
    private static ActivityController<TriListActivity> watch(String text) throws Exception {
        // Tab 2 and list 2 are the video feed; the wait covers the list loading before the row
        // with that title can be tapped.
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        tab(main.get(), 2);
        RecyclerView videos = list(main.get(), 2);
        waitUntil(() -> texts(videos, com.fendelia.discovery.R.id.tv_title).contains(text));
        tapRow(videos, com.fendelia.discovery.R.id.tv_title, text);
        return started(TriListActivity.class);
    }

    /**
     * Returns the laid-out view of the pager item at that adapter position, or null if it is not
     * laid out; in these tests position 0 is the newest post.
     */
    private static View page(TriListActivity screen, int position) {
        RecyclerView pager = screen.findViewById(R.id.rv_pager);
        return ((LinearLayoutManager) pager.getLayoutManager()).findViewByPosition(position);
    }

    /**
     * Clicks, then drains the main looper, so dialogs, toasts and requests posted by the click
     * have run before the next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two posts of kind "4" by another user; the one posted last is listed first and is the one
     * opened.
     */
    @Test
    public void swipeCountPlaysShareDownloadAndCopyLink() throws Exception {
        BackendServer server = AppTestSupport.backend();
        AppTestSupport.logIn("13913000031");
        User author = user("13913000032");
        Circle.Post first = post(author, "4", "trill second", 1);
        Circle.Post newest = post(author, "4", "trill first", 1);
        TriListActivity screen = watch("trill first").get();
        // Opening the screen starts the first video, which counts one play on the server.
        waitUntil(() -> newest.plays == 1);
        assertEquals("trill first", ((TextView) page(screen, 0).findViewById(R.id.tv_trill_text)).getText().toString());

        // A swipe up settles on the next video, which starts and is counted.
        RecyclerView pager = screen.findViewById(R.id.rv_pager);
        // Scrolling to position 1 and advancing the looper 3 s lets the scroll settle; the second
        // video's count becomes 1, and the first's must still be 1.
        pager.smoothScrollToPosition(1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(() -> first.plays == 1);
        assertEquals(1, newest.plays);
        assertEquals("trill second", ((TextView) page(screen, 1).findViewById(R.id.tv_trill_text)).getText().toString());

        // The second post's oUrl, checked below against the download request and the server's
        // stored files.
        String video = first.videos.get(0).getAsJsonObject().get("oUrl").getAsString();
        click(page(screen, 1).findViewById(R.id.ll_trill_share));
        // Item 4 of the share sheet copies the post's detail link, which carries the post id
        // followed by a code parameter, to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("https://api-platform.example/h5/view/findDetails.html?id=" + first.id + "&code="));
        assertEquals("链接已复制快去分享吧！", ShadowToast.getTextOfLatestToast());

        click(page(screen, 1).findViewById(R.id.ll_trill_share));
        // Item 5 queues exactly one DownloadManager request, for the video's own URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(video, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        click(page(screen, 1).findViewById(R.id.ll_trill_share));
        // Item 0 shares to WeChat; with no WeChat installed here, only a toast appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("亲，您微信还没有安装呢", ShadowToast.getTextOfLatestToast());
        // Read under the state's lock, like the test's writes to it; a stored file path must end
        // the video URL, so the video is one the server holds.
        synchronized (server.state()) {
            assertTrue(server.state().files.values().stream().anyMatch(f -> video.endsWith(f.path())));
        }
    }

    /**
     * A post that already has one comment by its author; the user likes and unlikes it, comments,
     * replies to their own comment, then the screen is recreated.
     */
    @Test
    public void commentReplyAndLikeAVideo() throws Exception {
        User me = AppTestSupport.logIn("13913000033");
        User author = user("13913000034");
        Circle.Post p = post(author, "4", "trill comments", 1);
        // The seed comment is added under the state's lock before the screen is opened, so it is
        // there when the comments are asked for.
        synchronized (AppTestSupport.backend().state()) {
            p.comments.add(new Circle.Comment(author.id, "欢迎来玩", 1700000000L));
        }
        ActivityController<TriListActivity> shown = watch("trill comments");
        TriListActivity screen = shown.get();
        View video = page(screen, 0);

        // Each tap toggles the like: the first adds the user to praisedBy and shows 1, the second
        // removes them and shows 0.
        click(video.findViewById(R.id.ll_trill_like));
        waitUntil(() -> p.praisedBy.contains(me.id) && "1".contentEquals(((TextView) video.findViewById(R.id.tv_trill_like)).getText()));
        click(video.findViewById(R.id.ll_trill_like));
        waitUntil(() -> !p.praisedBy.contains(me.id) && "0".contentEquals(((TextView) video.findViewById(R.id.tv_trill_like)).getText()));

        click(video.findViewById(R.id.ll_trill_comment));
        // The comment sheet is a fragment under the tag "trill_comm"; once it appears the looper
        // is drained so its view exists, and its title counts the one seeded comment.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("trill_comm") != null);
        TrillCommDialog sheet = (TrillCommDialog) screen.getSupportFragmentManager().findFragmentByTag("trill_comm");
        shadowOf(Looper.getMainLooper()).idle();
        View sheetView = sheet.getView();
        assertEquals("1 条评论", ((TextView) sheetView.findViewById(R.id.tv_title)).getText().toString());

        // The comment field opens an input dialog that send() types into; both the sheet's title
        // and the video's own comment count must move to 2.
        click(sheetView.findViewById(R.id.comment_tv));
        send("好酷的房车");
        waitUntil(() -> p.comments.size() == 2 && "2 条评论".contentEquals(((TextView) sheetView.findViewById(R.id.tv_title)).getText()));
        assertEquals("2", ((TextView) video.findViewById(R.id.tv_trill_comment)).getText().toString());

        // A tap on a comment (the user's own, just sent) answers it.
        RecyclerView rows = sheetView.findViewById(R.id.rv_comm);
        // Rows run oldest first, the seed and then the user's; tapping the user's row makes the
        // next send a reply to it.
        assertEquals(Arrays.asList("欢迎来玩", "好酷的房车"), texts(rows, R.id.tv_content));
        click(rows.getChildAt(1).findViewById(R.id.ll_comm));
        send("谢谢");
        waitUntil(() -> p.comments.size() == 3 && "3 条评论".contentEquals(((TextView) sheetView.findViewById(R.id.tv_title)).getText()));
        // The reply is stored as the third comment, from the user to the user; toUserId holds the
        // id as a string, and the row's name reads sender, the reply word, then @ and the
        // addressee.
        Circle.Comment reply = p.comments.get(2);
        assertEquals(me.id, reply.userId);
        assertEquals(String.valueOf(me.id), reply.toUserId);
        assertEquals(me.nickname, reply.toNickname);
        assertTrue(texts(rows, R.id.tv_name).contains(me.nickname + " 回复 @" + me.nickname));

        // turned: the screen is made again, and the sheet, which lost its video, closes
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown.get().getSupportFragmentManager().findFragmentByTag("trill_comm"));
    }

    private static void send(String text) {
        // Must follow a tap that opened the input dialog, since it types into the latest dialog
        // and taps its send button.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText(text);
        click(input.findViewById(R.id.tv_comment_send));
    }
}
