/*
 * Robolectric test of the driver's licence list and its upload form. The form is started for a
 * result from the list, the list field, and closed forms hand their result back through finished.
 * The test walks the form's checks in order, adds two licences with album photos uploaded to the
 * backend, and edits the first. It deletes the second and then reads the backend state to confirm
 * one licence is left with two distinct uploaded images.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.HomeState;
import rvbackend.User;

/** Driver's licences: the form's checks, add two with photos uploaded, edit one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class DrivingLicenceTest {
    /**
     * Read to count uploaded files and to find the user's licences at the end.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /**
     * Set by the test and used by open and finished, which is why those helpers are not static.
     */
    private DrivingListActivity list;

    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    @Test
    public void addEditAndDeleteLicences() throws Exception {
        User user = AppTestSupport.logIn("13910000004");
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted so the photo dialog's album path is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list = HomeTestSupport.start(DrivingListActivity.class, new Intent(app, DrivingListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        // add: the empty form and a short phone number are refused with the code's messages
        DrivingUploadActivity form = open(list.findViewById(R.id.iv_title_right));
        save(form);
        assertEquals(form.getString(R.string.rv_name_hint), ShadowToast.getTextOfLatestToast());
        // A 7-digit phone passes the name check but is refused.
        type(form, "张三", "1391000", "53010219900101001X");
        save(form);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(form, "张三", "13910000004", "53010219900101001X");
        save(form);
        // With all fields valid, the missing photo is what stops the save.
        assertEquals(form.getString(R.string.rv_upload_driving_toast), ShadowToast.getTextOfLatestToast());
        pickPhoto(form, R.id.rl_card, "front.jpg");
        pickPhoto(form, R.id.rl_card_copy, "back.jpg");
        // After the front and back photos are picked, ll_card_copy is expected to be hidden.
        assertEquals(View.GONE, form.findViewById(R.id.ll_card_copy).getVisibility());
        saved(form);
        waitUntil(() -> HomeTestSupport.rows(rows) == 1);

        // The second licence has only a front photo and still saves.
        DrivingUploadActivity second = open(list.findViewById(R.id.iv_title_right));
        type(second, "李四", "13910000005", "530102199202020022");
        pickPhoto(second, R.id.rl_card, "front2.jpg");
        saved(second);
        waitUntil(() -> HomeTestSupport.rows(rows) == 2);
        assertTrue(HomeTestSupport.texts(rows).containsAll(java.util.Arrays.asList("张三", "李四", "530102199202020022")));

        // edit the first, delete the second
        DrivingUploadActivity edit = open(row(rows, 0).findViewById(R.id.tv_edit));
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, "张三丰", "13910000004", "53010219900101001X");
        saved(edit);
        waitUntil(() -> HomeTestSupport.texts(rows).contains("张三丰"));
        DrivingUploadActivity delete = open(row(rows, 1).findViewById(R.id.tv_edit));
        HomeTestSupport.click(delete.findViewById(R.id.tv_delete));
        // Deleting closes the form, and its result is passed to the list like a save.
        finished(delete);
        waitUntil(() -> HomeTestSupport.rows(rows) == 1);

        // Licences are filtered by user id because the backend state holds every user's licences.
        List<HomeState.Licence> mine = new ArrayList<>();
        synchronized (server.state()) {
            for (HomeState.Licence l : server.state().home.licences.values()) {
                if (l.userId == user.id) {
                    mine.add(l);
                }
            }
        }
        assertEquals(1, mine.size());
        assertEquals("张三丰", mine.get(0).name);
        // Both images must be backend file paths and must differ, the front and the back of the
        // first licence.
        assertTrue(mine.get(0).img.contains("/files/") && mine.get(0).fimg.contains("/files/"));
        assertTrue(!mine.get(0).img.equals(mine.get(0).fimg));
    }

    private static View row(RecyclerView rows, int position) {
        // Rows are bound first, since findViewHolderForAdapterPosition returns null for a position
        // with no bound holder.
        HomeTestSupport.texts(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the form the clicked view starts (for a result). */
    private DrivingUploadActivity open(View start) {
        start.performClick();
        Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
        return HomeTestSupport.start(DrivingUploadActivity.class, form);
    }

    private static void type(Activity form, String name, String phone, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_id_card)).setText(idCard);
    }

    private static void save(Activity form) {
        // The title bar's right text acts as the form's save button.
        HomeTestSupport.click(form.findViewById(R.id.tv_title_right));
    }

    private void saved(Activity form) throws Exception {
        save(form);
        finished(form);
    }

    /** Waits for the form to close and hands its result to the list, as the system does. */
    private void finished(Activity form) throws Exception {
        // The form finishes only after its save or delete goes through, so this waits rather than
        // checking once.
        waitUntil(form::isFinishing);
        // A new Intent for the form's class is passed as the request intent instead of the one
        // that started the form.
        shadowOf(list).receiveResult(new Intent(list, DrivingUploadActivity.class), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent());
    }

    /** Picks a photo from the album for the front or back, and waits for its upload. */
    private static void pickPhoto(Activity form, int slot, String name) throws Exception {
        // A small real file in the cache dir gives the album result a file to upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(("photo " + name).getBytes("UTF-8"));
        }
        // The file count is taken first so the wait looks for exactly one new upload.
        int before = server.state().files.size();
        HomeTestSupport.click(form.findViewById(slot));
        // Clicking the slot shows a dialog, whose album button starts the pick.
        HomeTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked photo is returned as RESULT_OK with a file Uri, as an album app would return
        // it.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> server.state().files.size() == before + 1);
        // Waits until no dialog is showing, either none exists or the latest is hidden, before the
        // next step.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
