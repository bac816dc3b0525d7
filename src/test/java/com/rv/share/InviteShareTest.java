/*
 * Exercises the invite and share screens reached from the mine tab, driving real activities under
 * Robolectric and checking what they show against the shared in-process backend, the clipboard,
 * toasts and decoded QR images. The backend is fetched once per class in a static field, and
 * MineScreens.close runs after every test. The first test seeds an inviter, a commission and three
 * invitees under the state lock, then walks the share screen, the team list and the poster. The
 * second drives the web screen's JavaScript bridge, and the third runs the invite list adapter
 * alone in a bare host activity.
 */
package com.rv.share;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.js;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.started;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fendelia.rv.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.MineScreens;
import com.rv.share.adapter.InviteListAdapter;
import com.rv.share.bean.InviteListBean;
import android.support.design.widget.BottomSheetDialog;
import com.selvonix.okgo.OkGoUtil;
import com.valnotec.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.User;

/** Invite and share from the mine tab: my invite info and link, my team, the poster, and the web screen's bridge. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    /**
     * Shared by every test in the class; tests use it to add users and edit state directly,
     * bypassing the app.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        // Runs after each test, passed or failed, so one test's screens are dealt with before the
        // next one opens its own.
        MineScreens.close();
    }

    /**
     * Returns the first item of the primary clip as text, so every copy button can be checked with
     * a plain string compare.
     */
    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // coerceToText turns a URI or intent item into text as well. If nothing was ever copied,
        // getPrimaryClip returns null and this line throws, failing the test.
        return clip.getPrimaryClip().getItemAt(0).coerceToText(RuntimeEnvironment.getApplication()).toString();
    }

    /**
     * Reads the bitmap behind the view and decodes it with ZXing, so the poster's QR content can
     * be compared with the expected link; a drawable that is not a BitmapDrawable fails the cast,
     * and an image with no readable code makes decode throw.
     */
    private static String qrCode(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The stride equals the width, so rows are packed back to back: a 300 by 300 code fills
        // all 90,000 ints.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void inviteInfoLinkTeamAndPoster() throws Exception {
        User leader = server.addUser("13916090001", null);
        User user = AppTestSupport.logIn("13916090002");
        // Seeding happens while holding the state's monitor, so it is atomic with respect to any
        // code that synchronizes on the same object.
        synchronized (server.state()) {
            user.inviterId = leader.id;
            // The commission of 69.90 is what the share screen later shows as the earned amount.
            server.state().wallet.addCommission(user.id, "13916090003", "699", "69.90", false, true, server.state().now());
            // Creates three invitees of this user, with i running 3, 4 and 5; only the last is
            // certified. That gives the counts asserted below: three invited and one certified.
            for (int i = 3; i <= 5; i++) {
                User friend = server.addUser("1391609000" + i, null);
                friend.inviterId = user.id;
                friend.certificationStatus = i == 5 ? 1 : 0;
            }
        }
        View mine = MineScreens.mineTab();
        click(mine, R.id.ll_item_promotion);
        ShareActivity share = open(ShareActivity.class);
        View screen = share.getWindow().getDecorView();
        // The figures arrive asynchronously, so the test waits for the invited count before
        // reading the other fields, which come with it.
        AppTestSupport.waitUntil(() -> "3人".equals(text(screen, R.id.tv_person_inval)));
        assertEquals("1人", text(screen, R.id.tv_person_use));
        assertEquals("69.90元", text(screen, R.id.tv_amount));
        // The inviter's phone is shown in full here, unlike the masked phones in the team list.
        assertEquals("13916090001", text(screen, R.id.tv_parent_phone));
        assertEquals(user.code, text(screen, R.id.tv_share_code));
        click(share, R.id.btn_code_copy);
        assertEquals(user.code, clipboard());

        // The same link is expected from the copy action in the more sheet and inside the poster's
        // QR code.
        String link = "https://platform.example/h5/view/newPeopleH5.html?code=" + user.code;
        click(share, R.id.tv_more);
        // The more button opens a bottom sheet; its copy entry puts the invite link on the
        // clipboard.
        MineScreens.shown(BottomSheetDialog.class).findViewById(R.id.tv_copy).performClick();
        assertEquals(link, clipboard());

        click(share, R.id.tv_more_detail);
        PopularizeActivity team = open(PopularizeActivity.class);
        RecyclerView rows = team.findViewById(R.id.recyclerView);
        // Waiting for position 2 means all three invitees are bound. Row 0 is the last invitee
        // added and row 2 the first, and each phone keeps only its first three and last four
        // digits.
        AppTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals("139****0005", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("139****0003", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.tv_name));

        // The poster is opened from the share screen, which is still present under the team
        // screen.
        click(share, R.id.tv_bill);
        ReativeBillActivity poster = open(ReativeBillActivity.class);
        assertEquals(link, qrCode(poster.findViewById(R.id.img_qrcode)));
        assertEquals("邀请码" + user.code, text(poster.getWindow().getDecorView(), R.id.tv_invitation_code));
        // The storage permission is granted first because saving writes the poster to a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(poster, R.id.btn_save_bill);
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast text is a fixed prefix followed by the saved file's path.
        assertTrue(saved, saved.startsWith("海报保存在"));
        // Cutting the prefix off gives the path, and a non-empty file shows the poster was
        // actually written.
        assertTrue(new File(saved.substring("海报保存在".length())).length() > 0);
    }

    @Test
    public void webScreenBridgeGivesTokenUserAndShares() throws Exception {
        User user = AppTestSupport.logIn("13916090101");
        View mine = MineScreens.mineTab();
        // Waiting for the nickname ensures the profile has loaded before the bridge is asked for
        // the user's name.
        AppTestSupport.waitUntil(() -> user.nickname.equals(text(mine, R.id.tv_nickname)));
        click(mine, R.id.ll_item_promotion);
        click(open(ShareActivity.class), R.id.tv_ruler);
        WebViewActivity web = open(WebViewActivity.class);
        // The WebView is not declared in the layout; the activity adds it as the first child of
        // this container.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("https://platform.example/h5/view/promotionAward.html", shadowOf(page).getLastLoadedUrl());
        // The bridge hands the page the same token that the app's HTTP client sends.
        assertEquals(OkGoUtil.getToken(), js(page, "getToken"));
        assertEquals(user.nickname, js(page, "getUserName"));
        assertEquals(user.code, js(page, "getCode"));
        // another site's page gets neither the token nor the user's code
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/x.html", null);
        assertNull(js(page, "getToken"));
        assertNull(js(page, "getCode"));
        // Starting the original page again restores the bridge's answers for the rest of the test.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);

        // The short three-argument form: title, description and URL. The sheet's copy entry copies
        // that URL.
        js(page, "share", "推广有奖", "邀好友，领现金", "https://platform.example/h5/view/promotionAward.html?code=" + user.code);
        MineScreens.shown(BottomSheetDialog.class).findViewById(R.id.tv_copy).performClick();
        assertEquals("https://platform.example/h5/view/promotionAward.html?code=" + user.code, clipboard());
        // the long form, in the bridge's order (title, desp, url, icon, sourceId, defaultSourceId)
        js(page, "share", "推广有奖", "邀好友，领现金", "https://platform.example/h5/view/promotionAward.html?code=" + user.code + "&from=6",
                "https://platform.example/image/icon.png", "7", "");
        MineScreens.shown(BottomSheetDialog.class).findViewById(R.id.tv_copy).performClick();
        assertEquals("https://platform.example/h5/view/promotionAward.html?code=" + user.code + "&from=6", clipboard());

        // Each navigation call either starts a screen, which started() checks, or finishes the web
        // screen itself.
        js(page, "goWallet");
        started(WalletActivity.class);
        js(page, "toMyCoupons");
        // Coupons live in the main screen, which receives the target as the "to" extra.
        assertEquals("mine_coupons", started(MainActivity.class).getStringExtra("to"));
        js(page, "finish");
        assertTrue(web.isFinishing());
    }

    @Test
    public void inviteeWhoseTimeRanOutLeavesTheList() {
        // A bare activity hosts the list, so the adapter is tested without any app screen or
        // backend.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // One member joined 120,000 ms ago and the other just now. With an effective time of
        // 60,000 ms, only the first has run out.
        List<InviteListBean.inviteMember> members = new Gson().fromJson("[{\"username\":\"13900000001\",\"joinTime\":"
                + (now - 120_000) + "},{\"username\":\"13900000002\",\"joinTime\":" + now + "}]",
                new TypeToken<List<InviteListBean.inviteMember>>() {}.getType());
        InviteListAdapter adapter = new InviteListAdapter(members);
        // The effective time must be set before binding, because expired rows are removed as they
        // are bound.
        adapter.setEffTime(60_000);
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.setAdapter(adapter);
        host.setContentView(rows);
        // Idling the main looper lets layout run and bind the rows, which drops the expired
        // member.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getData().size());
        // The remaining row shows the masked phone of the member who joined just now.
        assertEquals("139****0002", text(rows.getChildAt(0), R.id.tv_income_record));
    }
}
