/*
 * Drives the personal-information screen in Robolectric against a backend shared by the class,
 * taking one logged-in user through avatar, nickname and gender changes. Each step acts on a
 * screen and then waits until both the backend's User record and the shown text change, so the
 * server write and the UI refresh are both checked. Child screens are brought up from the intents
 * their parent started, and their results go back through receiveResult, because Robolectric does
 * not deliver activity results between screens on its own.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.started;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.traveler.AlterNickNameActivity;
import com.rv.rvmine.traveler.PersonalInformationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import rvbackend.BackendServer;
import rvbackend.StoredFile;
import rvbackend.User;

/** Personal info from the mine tab's avatar: a new avatar from the album, the nickname, the gender. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * Set once before any test runs; its state holds the uploaded files that the avatar step reads
     * back.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /** Answers the album request the screen made with a picture the system picker would give. */
    static void pickFromAlbum(Activity screen, byte[] picture) {
        // Takes the next intent the application started and requires it to be a pick, so a chooser
        // item that launched something else fails here.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The URI only has to be distinct per picture; for the 13-byte picture in the test it ends
        // in /13.
        Uri uri = Uri.parse("content://media/external/images/media/" + picture.length);
        // Lets the screen open the URI through its content resolver and read these bytes, as
        // though the media store held them.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Answers with RESULT_OK and the URI as data, the shape a system picker returns.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Returns the newest alert dialog after checking that its item at index 1 is the album entry,
     * so that clickOnItem(1) picks the album.
     */
    static AlertDialog chooser() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("从相册选择", dialog.getListView().getAdapter().getItem(1));
        return dialog;
    }

    @Test
    public void avatarNicknameAndGenderAreSaved() throws Exception {
        User user = AppTestSupport.logIn("13916020001");
        View mine = MineScreens.mineTab();
        // Waits until the mine tab shows the nickname, so the profile has loaded before the avatar
        // is tapped.
        AppTestSupport.waitUntil(() -> user.nickname.equals(text(mine, R.id.tv_nickname)));
        click(mine, R.id.iv_avatar);
        PersonalInformationActivity info = open(PersonalInformationActivity.class);
        // The unset-gender placeholder appears only once the screen has filled in the user's
        // details.
        AppTestSupport.waitUntil(() -> "未设置".equals(text(info.getWindow().getDecorView(), R.id.tv_sex)));
        assertEquals("13916020001", ((EditText) info.findViewById(R.id.et_phone)).getText().toString());

        click(info, R.id.rl_item_avatar);
        shadowOf(chooser()).clickOnItem(1);
        byte[] picture = "avatar-pixels".getBytes();
        pickFromAlbum(info, picture);
        AppTestSupport.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = user.headimgurl;
        // The third slash-separated segment of the avatar URL is the key into the backend's stored
        // files; the file's bytes and owner must match the picked picture and this user.
        StoredFile file = server.state().files.get(url.split("/")[2]);
        assertArrayEquals(picture, file.data);
        assertEquals(user.id, file.userId);

        click(info, R.id.tv_nickname);
        Intent edit = started(AlterNickNameActivity.class);
        AlterNickNameActivity nick = MineScreens.bringUp(AlterNickNameActivity.class, edit);
        assertEquals(user.nickname, ((EditText) nick.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("  ");
        click(nick, R.id.tv_title_right);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("房车达人");
        click(nick, R.id.tv_title_right);
        assertTrue(nick.isFinishing());
        // Passes the nickname screen's result code and intent back to the info screen, which then
        // saves the name.
        shadowOf(info).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        AppTestSupport.waitUntil(() -> "房车达人".equals(user.nickname));
        AppTestSupport.waitUntil(() -> "房车达人".equals(text(info.getWindow().getDecorView(), R.id.tv_nickname)));

        click(info, R.id.ll_item_sex);
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.tv_gender_woman).performClick();
        AppTestSupport.waitUntil(() -> "女".equals(text(info.getWindow().getDecorView(), R.id.tv_sex)));
        // Choosing the woman option stores sex 0 on the backend.
        assertEquals(Integer.valueOf(0), user.sex);

        // the mine tab hears the change and shows the new nickname
        AppTestSupport.waitUntil(() -> "房车达人".equals(text(mine, R.id.tv_nickname)));
    }
}
