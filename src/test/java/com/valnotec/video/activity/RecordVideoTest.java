/*
 * Drives the short-video flow through the app's screens under Robolectric against the test
 * backend. One test picks a track, records, edits and publishes, then checks the stored post and
 * the feed; the other imports a file listed by the device's video index. Each screen is reached by
 * clicking a view, idling the main looper and taking the activity that was started. Results of
 * screens opened for a result are handed back with receiveResult, because the test plays both
 * sides. preview() must run right after the recorder starts its preview, since it reads that
 * queued intent's file path and registers a frame for it before the screen is built.
 */
package com.valnotec.video.activity;

import static com.fendelia.discovery.DiscoveryScreens.list;
import static com.fendelia.discovery.DiscoveryScreens.started;
import static com.fendelia.discovery.DiscoveryScreens.texts;
import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.discovery.other.MapLocationActivity;
import com.fendelia.discovery.other.SendVideoActivity;
import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.valnotec.video.R;
import com.valnotec.video.bean.circle.MusicInfo;
import com.valnotec.video.util.downloader.Downloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/** A short video from the "+": music chosen, recorded (or a local one imported), edited, published. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    /**
     * Runs AppTestSupport.backend() once before any test logs in; recordWithMusicEditAndPublish
     * calls it again to hold the server for its checks.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    /**
     * Clicks, then runs everything queued on the main looper, so handlers and screen starts posted
     * by the click have happened before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecordxActivity openRecorder(ActivityController<MainActivity> main) {
        // Grants camera, storage and audio permissions up front, so the recorder opens its own
        // screen rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(DiscoveryScreens.discovery(main.get()).findViewById(R.id.iv_discovery_content_add));
        // The add icon opens a popup menu, not a screen; the latest popup window holds the
        // short-video entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_short_video));
        return started(RecordxActivity.class).get();
    }

    /** The preview the recorder opened; the device's decoder shows the video's first frame. */
    private static PreviewxActivity preview() throws Exception {
        // Waits for the recorder to start the next screen, then reads the recorded or imported
        // file's path from that intent's file_path extra; the assertion message is the path, so a
        // missing file names itself.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String video = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("file_path");
        assertTrue(video, new File(video).isFile());
        // A 72×128 bitmap is registered as the frame at time 0 for that path, so the preview gets
        // a bitmap when it asks the media retriever for a frame; this happens before started(...)
        // builds PreviewxActivity.
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 0, frame);
        return started(PreviewxActivity.class).get();
    }

    /**
     * One user's whole publish path; afterwards the post is looked up on the server by that user's
     * id and kind "4", and it must be the only one, carrying the chosen text, place, music, video
     * and image.
     */
    @Test
    public void recordWithMusicEditAndPublish() throws Exception {
        BackendServer server = AppTestSupport.backend();
        User me = AppTestSupport.logIn("13913000041");
        ActivityController<MainActivity> main = DiscoveryScreens.openDiscovery();
        RecordxActivity recorder = openRecorder(main);

        // Music: the list from the stand-in, a search, a preview that downloads the track, the choice.
        click(recorder.findViewById(R.id.ll_select_music));
        // Peeked before the music screen is built, so its request intent can be handed back with
        // the result at the end of the music step.
        ShadowActivity.IntentForResult musicIntent = shadowOf(recorder).peekNextStartedActivityForResult();
        SelectMusicActivity music = started(SelectMusicActivity.class).get();
        RecyclerView tracks = music.findViewById(R.id.rv_comm);
        // Three tracks come from the backend, and the search text then narrows the list to a
        // single track.
        waitUntil(() -> texts(tracks, R.id.tv_music_name).size() == 3);
        ((EditText) music.findViewById(R.id.search_edit)).setText("洱海");
        waitUntil(() -> texts(tracks, R.id.tv_music_name).equals(Arrays.asList("风吹过洱海")));
        // Tapping the row plays a preview, which downloads the track; waiting until the file is
        // over 1000 bytes ensures the choice below has a local path to return.
        click(tracks.getChildAt(0).findViewById(R.id.rl_content));
        String remote = "http://203.0.113.1:8089/music/2.mp3";
        waitUntil(() -> Downloader.getInstance().getFile(remote).length() > 1000);
        // Choosing the track finishes the music screen with result code 203 and a serialized
        // MusicInfo whose path is the downloaded file.
        click(tracks.getChildAt(0).findViewById(R.id.ll_next));
        assertEquals(203, shadowOf(music).getResultCode());
        MusicInfo chosen = (MusicInfo) shadowOf(music).getResultIntent().getSerializableExtra("music");
        assertEquals(Downloader.getInstance().getFile(remote).getAbsolutePath(), chosen.getPath());
        // The recorder gets the result only through receiveResult, with the same request intent,
        // code 203 and data; its background-music label then shows the track name.
        shadowOf(recorder).receiveResult(musicIntent.intent, 203, shadowOf(music).getResultIntent());
        assertEquals("风吹过洱海", ((TextView) recorder.findViewById(R.id.tv_bgname)).getText().toString());

        // Three seconds recorded over the camera stand-in, then done.
        click(recorder.findViewById(R.id.btn_rec));
        // Advances the looper's clock by three seconds between the two record taps so the clip has
        // length; the second tap stops recording and shows the done icon.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(recorder.findViewById(R.id.btn_rec));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_comp).getVisibility());
        click(recorder.findViewById(R.id.iv_comp));
        PreviewxActivity edit = preview();

        // Edits go through the ffmpeg stand-in, which can only copy: a new speed is refused.
        View speedBar = edit.findViewById(R.id.bar_change);
        click(edit.findViewById(R.id.tv_item_video_speed));
        // The bar is measured and laid out at 500×60 by hand so the touch has a width to land on;
        // the down and up events, 50 ms apart at x=350, y=30, act as a tap 70% of the way along.
        speedBar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        speedBar.layout(0, 0, 500, 60);
        long t = SystemClock.uptimeMillis();
        speedBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 30, 0));
        speedBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 350, 30, 0));
        // The speed edit fails, so the failure toast is the one expected.
        waitUntil(() -> "编辑失败".equals(ShadowToast.getTextOfLatestToast()));
        // Next closes both the recorder and the preview; compression also fails, so the toast says
        // the original video will be published, and the send screen is started.
        click(edit.findViewById(R.id.tv_item_next));
        waitUntil(() -> recorder.isFinishing() && edit.isFinishing());
        assertEquals("压缩失败，将发布原视频", ShadowToast.getTextOfLatestToast());

        SendVideoActivity send = started(SendVideoActivity.class).get();
        ((EditText) send.findViewById(R.id.et_video_content)).setText("营地的黄昏");
        // The address comes from the map screen: wait until it has resolved one, confirm it, and
        // hand the result back with RESULT_OK; the send screen must then show exactly that
        // address.
        click(send.findViewById(R.id.ll_item_select_address));
        ShadowActivity.IntentForResult mapIntent = shadowOf(send).peekNextStartedActivityForResult();
        MapLocationActivity map = started(MapLocationActivity.class).get();
        waitUntil(() -> ((TextView) map.findViewById(R.id.tv_pat_address)).getText().length() > 0);
        click(map.findViewById(R.id.tv_pat_ok));
        shadowOf(send).receiveResult(mapIntent.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        String place = ((TextView) send.findViewById(R.id.tv_video_address)).getText().toString();
        assertEquals(((TextView) map.findViewById(R.id.tv_pat_address)).getText().toString(), place);
        // Publishing ends with the send screen finishing and the success toast.
        click(send.findViewById(R.id.tv_video_ok));
        waitUntil(send::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // Reads the server's record of the post: music id "2" is expected from the track chosen
        // above, the video fetched from its oUrl must be 140 bytes long, and one image is stored
        // with it.
        List<Circle.Post> mine = server.state().circle.postsOf(me.id, "4");
        assertEquals(1, mine.size());
        Circle.Post video = mine.get(0);
        assertEquals("营地的黄昏", video.text);
        assertEquals(place, video.location);
        assertEquals("2", video.musicId);
        assertEquals(140, DiscoveryScreens.fetch(video.videos.get(0).getAsJsonObject().get("oUrl").getAsString()).length());
        assertEquals(1, video.images.size());
        // The video list (index 2) must show the new post first once it has reloaded.
        RecyclerView feed = list(main.get(), 2);
        waitUntil(() -> texts(feed, com.fendelia.discovery.R.id.tv_title).indexOf("营地的黄昏") == 0);
    }

    /** The device's media index, listing the videos on the phone. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Set by a test before the provider is registered; query hands back this same cursor for
         * every matching query.
         */
        static Cursor videos;

        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the external video URI is answered; any other URI gets null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
        }

        /**
         * The index is read-only here: no MIME type, and insert, delete and update change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Two files on disk are listed by the index, one 30 s and one 12 s long; the longer one is
     * refused and the shorter one is handed to the preview.
     */
    @Test
    public void importALocalVideoOfAtMost25Seconds() throws Exception {
        AppTestSupport.logIn("13913000042");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        // Each file holds 512 zero bytes so it exists on disk. Durations are in milliseconds,
        // 30000 and 12000. long.mp4 has the larger DATE_ADDED (1700000000 minus the index), and
        // the list is expected with it first.
        String[] names = {"long.mp4", "short.mp4"};
        long[] lengths = {30000, 12000};
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[512]);
            }
            album.addRow(new Object[]{f.getAbsolutePath(), 1700000000L - i, 512L, lengths[i]});
        }
        // The cursor goes into the static field before the provider is registered under
        // MediaStore.AUTHORITY, so the picker's query on the external video URI returns these two
        // rows.
        MediaIndex.videos = album;
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        RecordxActivity recorder = openRecorder(DiscoveryScreens.openDiscovery());

        click(recorder.findViewById(R.id.iv_local));
        // Peeked before the picker is built, so its result can be handed back.
        ShadowActivity.IntentForResult pick = shadowOf(recorder).peekNextStartedActivityForResult();
        SelectVideoActivity local = started(SelectVideoActivity.class).get();
        RecyclerView videos = local.findViewById(R.id.rv_video_content);
        assertEquals(Arrays.asList("0:30", "0:12"), texts(videos, R.id.tv_video_length));
        // Tapping the 30-second row only shows the length-limit toast; the 12-second row finishes
        // the picker with code 201.
        click(videos.getChildAt(0));
        assertEquals("亲！发布的视频不能超过25秒喔", ShadowToast.getTextOfLatestToast());
        click(videos.getChildAt(1));
        assertEquals(201, shadowOf(local).getResultCode());
        // Handed back to the recorder, the result starts the preview, whose file_path must be
        // short.mp4's absolute path.
        shadowOf(recorder).receiveResult(pick.intent, 201, shadowOf(local).getResultIntent());
        PreviewxActivity edit = preview();
        assertEquals(new File(dir, "short.mp4").getAbsolutePath(), edit.getIntent().getStringExtra("file_path"));
    }
}
