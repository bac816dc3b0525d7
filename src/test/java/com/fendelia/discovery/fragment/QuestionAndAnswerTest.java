/*
 * Two Robolectric tests drive the discovery screens against the shared backend. The first likes
 * and unlikes a question, opens its web detail, posts an answer through the comment dialog, then
 * asks a new question from the + menu and checks the stored fields. The second opens a photo
 * post's detail, makes a poster, replaces the poster's top image through the album and crop
 * results, and tries to share it. The click helper idles the main looper after each tap.
 */
package com.fendelia.discovery.fragment;

import static com.fendelia.discovery.DiscoveryScreens.fetch;
import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.started;
import static com.fendelia.discovery.DiscoveryScreens.tab;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.fendelia.discovery.DiscoveryScreens.user;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.discovery.R;
import com.fendelia.discovery.other.DetailPatActivity;
import com.fendelia.discovery.other.DetailQuestionAndAnswerActivity;
import com.fendelia.discovery.other.PatGeneratePosterActivity;
import com.fendelia.discovery.other.PublishingProblemActivity;
import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** Questions: browse, like, open and answer, ask from the "+"; and a post's poster made and shared. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAndAnswerTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseLikeAnswerAndAsk() throws Exception {
        BackendServer server = AppTestSupport.backend();
        User me = AppTestSupport.logIn("13913000051");
        Circle.Question q;
        synchronized (server.state()) {
            // Added by another user, so the logged-in user's like and answer can be told apart by
            // id.
            q = server.state().circle.addQuestion(user("13913000052").id, "qa 房车能进景区吗", "想带房车去玩", 0, 0, "t", 5);
        }
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        tab(main.get(), 3);
        RecyclerView questions = list(main.get(), 3);
        waitUntil(() -> texts(questions, R.id.tv_ask_content).indexOf("qa 房车能进景区吗") == 0);

        // The first tap adds the user to praisedBy and shows 1; the second removes the user and
        // shows 0, so the like button toggles.
        click(questions.getChildAt(0).findViewById(R.id.ll_item_like));
        waitUntil(() -> q.praisedBy.contains(me.id) && texts(questions, R.id.tv_like_number).indexOf("1") == 0);
        click(questions.getChildAt(0).findViewById(R.id.ll_item_like));
        waitUntil(() -> q.praisedBy.isEmpty() && texts(questions, R.id.tv_like_number).indexOf("0") == 0);

        click(questions.getChildAt(0));
        DetailQuestionAndAnswerActivity detail = started(DetailQuestionAndAnswerActivity.class).get();
        WebView web = detail.findViewById(R.id.webView);
        // The URL carries the question id, and fetching it through the app's client shows that the
        // question's content is served.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://service.example/h5/view/FQuestion.html?id=" + q.id, url);
        assertTrue(fetch(url).contains("想带房车去玩"));
        click(detail.findViewById(R.id.ll_item_comment));
        // The answer input is the latest dialog, the one the comment tap opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("大部分景区有房车停车场");
        click(input.findViewById(R.id.tv_comment_send));
        // Sending must store one answer and reload the web view exactly once, so the refetched
        // page then shows the new answer.
        waitUntil(() -> q.answers.size() == 1 && shadowOf(web).getReloadInvocations() == 1);
        assertEquals(me.id, q.answers.get(0).userId);
        assertTrue(fetch(url).contains("大部分景区有房车停车场"));

        click(DiscoveryScreens.discovery(main.get()).findViewById(R.id.iv_discovery_content_add));
        // The + icon opens a popup window, and its ask item starts the question form.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_ask_questions));
        PublishingProblemActivity ask = started(PublishingProblemActivity.class).get();
        click(ask.findViewById(R.id.tv_ask_ok));
        // An empty title only produces a toast here.
        assertEquals("问题标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_ask_title)).setText("qa 冬天房车怎么防冻");
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("水箱会结冰吗");
        // The counter shows the content's length over a limit of 500: the six characters typed
        // give 6/500.
        assertEquals("6/500", ((TextView) ask.findViewById(R.id.tv_word_count)).getText().toString());
        click(ask.findViewById(R.id.tv_ask_ok));
        waitUntil(ask::isFinishing);
        // Relies on question ids being sequential numbers with nothing else asked in between: if
        // q.id is 7, the new question is "8".
        Circle.Question asked = server.state().circle.questions.get(String.valueOf(Integer.parseInt(q.id) + 1));
        assertEquals(me.id, asked.userId);
        assertEquals("水箱会结冰吗", asked.content);
        // The latitude comes from the location the app attached, compared to within 0.001.
        assertEquals(39.915, asked.latitude, 1e-3);
        waitUntil(() -> texts(questions, R.id.tv_ask_content).indexOf("qa 冬天房车怎么防冻") == 0);
    }

    @Test
    public void makeAndShareThePosterOfAPost() throws Exception {
        AppTestSupport.logIn("13913000053");
        // Camera and storage permissions are granted up front so the album and crop path runs
        // without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Circle.Post p = DiscoveryScreens.post(user("13913000054"), "2", "poster post", 1);
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        tab(main.get(), 1);
        RecyclerView photos = list(main.get(), 1);
        waitUntil(() -> texts(photos, R.id.tv_title).contains("poster post"));
        // tapRow lays the list out and taps the row titled with the post's text.
        DiscoveryScreens.tapRow(photos, R.id.tv_title, "poster post");
        DetailPatActivity detail = started(DetailPatActivity.class).get();
        click(detail.findViewById(R.id.iv_title_right));
        // The fifth item of the title-bar menu starts the poster screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        PatGeneratePosterActivity poster = started(PatGeneratePosterActivity.class).get();
        assertEquals("poster post", ((TextView) poster.findViewById(R.id.tv_content)).getText().toString());
        // The poster's url extra carries the post id as its id query parameter.
        assertEquals(p.id, Uri.parse(poster.getIntent().getStringExtra("url")).getQueryParameter("id"));
        assertTrue(((ImageView) poster.findViewById(R.id.img_qrcode)).getDrawable() != null);

        // Another picture from the album, cropped, goes on top of the card.
        click(poster.findViewById(R.id.btn_replace_bill));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        ShadowActivity.IntentForResult album = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // An 80 by 60 JPEG in the app's external files directory serves as the image picked from
        // the album.
        File picked = new File(poster.getExternalFilesDir(null), "album.jpg");
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the album result makes the poster start a crop request, which is read next.
        shadowOf(poster).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped image to the EXTRA_OUTPUT Uri the app chose, because the
        // crop result below carries no data.
        try (OutputStream out = poster.getContentResolver().openOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(poster).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Waits for the top image, loaded from that output Uri.
        waitUntil(() -> ((ImageView) poster.findViewById(R.id.img_bill_top)).getDrawable() != null);

        click(poster.findViewById(R.id.btn_share));
        // The first share item, with no messaging app installed in the test, only produces a
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("亲，您微信还没有安装呢", ShadowToast.getTextOfLatestToast());
    }
}
