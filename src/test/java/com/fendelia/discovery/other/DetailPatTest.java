/*
 * Drives one photo post from the discovery feed through its detail screen against the test
 * backend. A post by a second user is seeded, then the logged-in viewer finds it in the list of
 * the tab at index 1 and opens it. The test then acts through three routes: the page's JavaScript
 * bridge, the comment dialog and the share menu. Checks read the backend's post object directly
 * (praisedBy, comments) and count WebView reloads, so the steps must keep this order: the awaited
 * counts 1, 2 and 4 rely on the two likes and two comments made before each wait.
 */
package com.fendelia.discovery.other;

import static com.fendelia.discovery.DiscoveryScreens.fetch;
import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.post;
import static com.fendelia.discovery.DiscoveryScreens.started;
import static com.fendelia.discovery.DiscoveryScreens.tab;
import static com.fendelia.discovery.DiscoveryScreens.tapRow;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.fendelia.discovery.DiscoveryScreens.user;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.discovery.R;
import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl2;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rvbackend.Circle;
import rvbackend.User;

/** A photo post opened from its feed: its page, likes through the page's bridge, comments, pictures, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailPatTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    @Test
    public void viewLikeCommentAndShareAPost() throws Exception {
        // The viewer, whose id the like and comment checks look for in the post.
        User me = AppTestSupport.logIn("13913000011");
        // The post whose fields the test reads back later; the feed is searched by its text.
        Circle.Post p = post(user("13913000012"), "2", "detail post lake", 3);
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        // Switches to the tab at index 1, whose list list(main, 1) then returns.
        tab(main.get(), 1);
        RecyclerView photos = list(main.get(), 1);
        // The feed fills asynchronously, so wait until the seeded title is among the rows before
        // tapping it.
        waitUntil(() -> texts(photos, R.id.tv_title).contains("detail post lake"));
        tapRow(photos, R.id.tv_title, "detail post lake");
        // started(...) gives the detail activity that the tap launched.
        DetailPatActivity detail = started(DetailPatActivity.class).get();

        WebView web = detail.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The detail page is a web page keyed by the post id; this exact URL is also the prefix
        // the copied share link must start with later.
        assertEquals("https://backend.example/h5/view/findDetails.html?id=" + p.id, url);
        // Fetching the same URL from the backend shows that the page carries the post's text, not
        // only that the WebView was pointed at it.
        assertTrue(fetch(url).contains("detail post lake"));

        // The page's like button calls the bridge with the viewer's state; each answer reloads the page.
        DetailPatActivity.AndroidJs page = (DetailPatActivity.AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs");
        // The answer "0" makes the app like the post: the viewer's id joins praisedBy and the
        // first reload follows.
        page.isLike("0");
        waitUntil(() -> p.praisedBy.contains(me.id) && shadowOf(web).getReloadInvocations() == 1);
        // The answer "1" undoes the like: the id leaves praisedBy and the reload count reaches 2.
        page.isLike("1");
        waitUntil(() -> !p.praisedBy.contains(me.id) && shadowOf(web).getReloadInvocations() == 2);

        for (String text : new String[]{"湖边真美", "求营地位置"}) {
            // Each round opens a fresh input dialog, so the latest dialog is the one just shown.
            detail.findViewById(R.id.ll_item_comment).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_comment_input)).setText(text);
            input.findViewById(R.id.tv_comment_send).performClick();
            // Waits for this round's text to be the last stored comment; checking only the size
            // would pass early on the previous round's comment.
            waitUntil(() -> p.comments.size() > 0 && text.equals(p.comments.get(p.comments.size() - 1).body));
        }
        assertEquals(me.id, p.comments.get(0).userId);
        // Two likes plus two comments make four reloads in all.
        waitUntil(() -> shadowOf(web).getReloadInvocations() == 4);
        String shown = fetch(url);
        assertTrue(shown.contains("湖边真美") && shown.contains("求营地位置"));

        // Index 1 of a two-picture list; the browse screen must receive it as its "select" extra.
        page.showImage(1, "[\"https://backend.example/a.png\",\"https://backend.example/b.png\"]");
        ActivityImageBrowseUrl2 pictures = started(ActivityImageBrowseUrl2.class).get();
        assertEquals(1, pictures.getIntent().getExtras().getInt("select"));

        detail.findViewById(R.id.iv_title_right).performClick();
        // Share menu item 5 copies the link: the page URL plus share parameters and a code, then a
        // confirmation toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(url + "&shareType=app&code="));
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_title_right).performClick();
        // Item 0 shares to WeChat; with WeChat absent the app only toasts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("亲，您微信还没有安装呢", ShadowToast.getTextOfLatestToast());

        // with WeChat there and signed in, the share is done and earns the SHARE points
        try {
            // Turns on the signed-in WeChat state, kept in the system property the finally block
            // clears, so it cannot leak into later tests.
            AppTestSupport.weChatSignedIn("wx-open-post");
            detail.findViewById(R.id.iv_title_right).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // A completed share shows the success toast and brings the viewer's points to 10; both
            // are awaited together.
            waitUntil(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()) && AppTestSupport.points(me) == 10);
        } finally {
            System.clearProperty("rv.umeng.wxsession");
        }
    }
}
