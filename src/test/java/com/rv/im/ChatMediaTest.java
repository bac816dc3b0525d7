/*
 * Exercises media in the customer-service chat in both directions. The first test makes the user
 * send a voice clip, a camera photo, two album pictures and two files. It writes the bytes the
 * recorder, camera and file picker would have produced, then downloads each sent URL from the
 * backend and compares it with what was written. The second test uploads a picture and two files
 * as the agent, sends their URLs, and opens each received row, checking the image preview, the
 * video player's local copy and the stored file path. Helpers build JPEG bytes, fetch URLs, read
 * private fields and walk view trees; ImBackgroundTest also uses upload and jpeg.
 */
package com.rv.im;

import static com.rv.im.CustomerServiceChatTest.texts;
import static com.rv.im.CustomerServiceChatTest.views;
import static com.rv.im.ImTestSupport.backend;
import static com.rv.im.ImTestSupport.idle;
import static com.rv.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.video.ChatVideoPreviewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Voice, photos, video and files in the chat: uploaded to the stand-in and sent; received ones downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest {
    private ImTestSupport.App app;
    private ImTestSupport.Agent agent;

    @BeforeClass
    public static void servers() throws Exception {
        ImTestSupport.servers();
    }

    @AfterClass
    public static void stopServers() {
        ImTestSupport.stopServers();
    }

    /** FileProvider keeps its roots (one test's folders) for the JVM; each test has folders of its own. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The reflection depends on FileProvider declaring a static field named sCache that holds
        // a Map; getDeclaredField throws NoSuchFieldException if it is absent.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (agent != null) {
            agent.close();
        }
        if (app != null) {
            app.close();
        }
    }

    /**
     * Random noise compresses poorly, so the JPEG size grows with the pixel area. That lets the
     * album step produce one file above 100 KB and one below it. Seeding with width gives images
     * of the same width identical pixels on every run.
     */
    static byte[] jpeg(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // nextInt(0xFFFFFF) yields 0 to 0xFFFFFE, used as a 24-bit RGB value.
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * OkHttp's execute does not throw on an error status, so a wrong URL surfaces as a byte
     * mismatch in the asserts rather than an exception here.
     */
    static byte[] download(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /**
     * getDeclaredField looks only at the target's own class, not its superclasses, so the field
     * must be declared on the runtime class itself.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Depth-first pre-order: the root is checked before its children, and children are visited in
     * index order, so the list follows the tree's drawing order.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing in the tree matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        return all(root, type).get(0);
    }

    /**
     * Builds a single-pointer event at (10, 10) and dispatches it straight to the view, so the
     * record button's touch handling sees the press and release as separate events.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void voicePhotosVideoAndFilesAreUploadedAndSent() throws Exception {
        app = new ImTestSupport.App("13914000011");
        agent = new ImTestSupport.Agent(0);
        ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();

        // voice: hold the button for a second; the microphone's stand-in writes what the recorder records
        chat.findViewById(R.id.voice_img_btn).performClick();
        idle();
        View record = chat.findViewById(R.id.record_btn);
        assertEquals(View.VISIBLE, record.getVisibility());
        // The press starts recording; only after it does the recorder inside the chat's
        // mRecordController hold an output path.
        touch(record, MotionEvent.ACTION_DOWN);
        MediaRecorder recorder = (MediaRecorder) field(field(chat, "mRecordController"), "recorder");
        byte[] voice = "m4a voice of the user".getBytes("UTF-8");
        // Robolectric's MediaRecorder writes nothing, so the test puts known bytes at the
        // recorder's output path; the uploaded voice must later download as exactly these bytes.
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), voice);
        // Holding slightly over one second is what makes the sent message's time length 1, which
        // is asserted below.
        Thread.sleep(1100);
        touch(record, MotionEvent.ACTION_UP);
        waitFor(20, () -> agent.received.size() == 1);

        // camera: the camera app writes the photo where the chat asked for it
        chat.findViewById(R.id.ib_photo).performClick();
        // In the dialog that ib_photo opens, the item with id dialog_select_voice_ll is the one
        // that leads to ACTION_IMAGE_CAPTURE, as the next assert confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_voice_ll).performClick();
        idle();
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = jpeg(400, 300);
        // The photo is written under external storage using the output URI's last path segment as
        // its name, matching where the chat later reads the capture.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()).toPath(), photo);
        // The result carries no data intent, so the chat has to find the photo through the output
        // location it chose itself.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(20, () -> agent.received.size() == 2);

        // album: a large picture is compressed before it goes, a small one goes as it is
        File dir = app.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File large = new File(dir, "large.jpg");
        File small = new File(dir, "small.jpg");
        Files.write(large.toPath(), jpeg(2000, 1500));
        Files.write(small.toPath(), jpeg(120, 90));
        // The compression check later depends on these two files lying on opposite sides of 100
        // KB.
        assertTrue(large.length() > 100 * 1024 && small.length() < 100 * 1024);
        chat.findViewById(R.id.tv_pic).performClick();
        idle();
        Intent album = shadowOf(chat).getNextStartedActivity();
        assertEquals("MULTI", album.getStringExtra("select_mode"));
        // The picker result hands back both paths with select_result_Original set to false, so the
        // pictures are not flagged as originals.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(large.getPath(), small.getPath())))
                .putExtra("select_result_Original", false));
        // Four messages by now: voice, camera photo and the two album pictures.
        waitFor(20, () -> agent.received.size() == 4);

        // a video and a document from the Download folder
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        byte[] video = "mp4 video of the road".getBytes("UTF-8");
        byte[] document = "%PDF trip plan".getBytes("UTF-8");
        Files.write(new File(downloads, "route.mp4").toPath(), video);
        Files.write(new File(downloads, "trip.pdf").toPath(), document);
        chat.findViewById(R.id.tv_file).performClick();
        idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView fileList = find(picker, ListView.class);
        // Every row in the picker's list is clicked. The Download folder holds only the two files
        // written above, so two file messages are expected.
        for (int i = 0; i < fileList.getCount(); i++) {
            fileList.performItemClick(null, i, i);
        }
        // The send button is found by its label among all buttons in the picker dialog.
        for (Button b : all(picker, Button.class)) {
            if ("发送".contentEquals(b.getText())) {
                b.performClick();
            }
        }
        waitFor(20, () -> agent.received.size() == 6);

        List<ChatMessage> got = agent.received;
        assertEquals(MessageTypeEnum.VOICE.getType(), got.get(0).getMessageType());
        assertEquals(1, got.get(0).getTimeLen());
        // Each sent message's content is the backend URL of the upload, so downloading it must
        // return the original bytes.
        assertArrayEquals(voice, download(got.get(0).getContent()));
        assertEquals(MessageTypeEnum.PIC.getType(), got.get(1).getMessageType());
        assertArrayEquals(photo, download(got.get(1).getContent()));
        assertEquals(MessageTypeEnum.PIC.getType(), got.get(2).getMessageType());
        assertEquals(MessageTypeEnum.PIC.getType(), got.get(3).getMessageType());
        // The two album pictures may arrive in either order, so one size must equal the small file
        // exactly. The other, the sum minus the small one, must be under half the large file.
        // Example: large 900 KB, small 20 KB, compressed 200 KB gives 220 - 20 = 200 < 450.
        List<Integer> sizes = Arrays.asList(download(got.get(2).getContent()).length, download(got.get(3).getContent()).length);
        assertTrue(sizes.contains((int) small.length()));
        assertTrue(sizes.get(0) + sizes.get(1) - small.length() < large.length() / 2);
        assertEquals(MessageTypeEnum.FILE.getType(), got.get(4).getMessageType());
        assertEquals(MessageTypeEnum.FILE.getType(), got.get(5).getMessageType());
        // Every stored outgoing message must have upload status 2 and content under the backend's
        // /files/ path.
        for (ChatMessage m : ChatMessageServiceImp.getInstance(app.app).getAllMessage(agent.id)) {
            assertEquals(2, m.getUpLoadStatus());
            assertTrue(m.getContent().startsWith(backend.baseUrl() + "/files/"));
        }
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        // All six rows must show the read mark; the file names are compared as a set because their
        // order is not fixed.
        waitFor(20, () -> views(rows, R.id.tv_read).size() == 6);
        assertEquals(new HashSet<>(Arrays.asList("route.mp4", "trip.pdf")), new HashSet<>(texts(rows, R.id.tv_file_name)));
    }

    /** The agent's desk uploads a file to the stand-in as the app does; answers its URL. */
    static String upload(String name, byte[] data) throws Exception {
        // The upload is a multipart form with one "file" part of type application/octet-stream.
        // The JSON answer's "data" member is taken as the file's URL.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.baseUrl() + "/api/universal/file/app/unauth/upload").post(body).build()).execute().body().string();
        return JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();
    }

    @Test
    public void receivedPictureVideoAndFileAreDownloadedAndOpened() throws Exception {
        app = new ImTestSupport.App("13914000012");
        agent = new ImTestSupport.Agent(1);
        ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();
        byte[] picture = jpeg(320, 240);
        byte[] video = "mp4 video of the camp".getBytes("UTF-8");
        byte[] document = "%PDF camp rules".getBytes("UTF-8");
        String pictureUrl = upload("view.jpg", picture);
        agent.send(app.user, MessageTypeEnum.PIC, pictureUrl);
        // The sends are spaced a few milliseconds apart so each message gets a distinct send time.
        Thread.sleep(5);
        agent.send(app.user, MessageTypeEnum.FILE, upload("camp.mp4", video));
        Thread.sleep(5);
        agent.send(app.user, MessageTypeEnum.FILE, upload("rules.pdf", document));
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        waitFor(20, () -> rows.getAdapter().getItemCount() == 3);
        // Only the two file rows have a visible tv_file_name, so the picture row adds nothing to
        // this list.
        assertEquals(Arrays.asList("camp.mp4", "rules.pdf"), texts(rows, R.id.tv_file_name));

        // The click only records the preview intent, so the preview screen is then built
        // separately from that intent to check the image actually loads from the URL.
        views(rows, R.id.chat_pic).get(0).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(pictureUrl, preview.getStringExtra("image_uri"));
        ImageView image = Robolectric.buildActivity(SingleImagePreviewActivity.class, preview).setup().get()
                .findViewById(R.id.iv_preview_image);
        waitFor(20, () -> image.getDrawable() != null);

        // The first card is camp.mp4. The player is started only after the file is fetched, so the
        // test polls for the intent; the one-element array lets the lambda hand it out.
        views(rows, R.id.ll_card).get(0).performClick();
        Intent[] play = new Intent[1];
        waitFor(20, () -> (play[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ChatVideoPreviewActivity.class.getName(), play[0].getComponent().getClassName());
        assertArrayEquals(video, Files.readAllBytes(new File(play[0].getStringExtra("video_file_path")).toPath()));

        // The second card is rules.pdf. It gets a no-preview toast, yet the file is still
        // downloaded and its local path stored on the message.
        views(rows, R.id.ll_card).get(1).performClick();
        waitFor(20, () -> "暂不支持该类型文件预览".equals(ShadowToast.getTextOfLatestToast()));
        ChatMessage stored = ChatMessageServiceImp.getInstance(app.app).getLastMsg(agent.id);
        assertArrayEquals(document, Files.readAllBytes(new File(stored.getFilePath()).toPath()));
    }
}
