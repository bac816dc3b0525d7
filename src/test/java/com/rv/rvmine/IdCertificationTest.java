/*
 * Walks a logged-in user through ID verification. The front photo comes from the camera and the
 * back photo from the album, and each one uploads a file to the backend. The test then submits a
 * name with a rejected ID number and then an accepted one. After the form finishes, it checks the
 * user's stored fields, the success screen, and the masked ID on the certified view that the mine
 * tab opens once it has reloaded the user.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.personal.IDCardCertificationActivity;
import com.rv.rvmine.personal.IDCardCertificationShowActivity;
import com.rv.rvmine.personal.SuccessfulCertificationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import rvbackend.BackendServer;
import rvbackend.User;

/** ID verification from the mine tab: two photos uploaded, name and ID number checked, then the certified view. */
@RunWith(RobolectricTestRunner.class)
public class IdCertificationTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /** The camera app writes its photo where the screen asked, and answers OK. */
    private static void takePhoto(Activity screen, byte[] photo) throws Exception {
        // The next started activity must be the capture request, so nothing may be started between
        // the chooser tap and this call.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes under the app's external Pictures folder, named by the last segment of
        // the EXTRA_OUTPUT Uri the screen supplied.
        File target = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(photo);
        }
        // The result carries no data, because the photo has already been written to the requested
        // output file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void photosNameAndIdNumberCertifyTheUser() throws Exception {
        User user = AppTestSupport.logIn("13916030001");
        // Camera permission is granted up front so the capture is started without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View mine = MineScreens.mineTab();
        // Waiting for the nickname ensures the user has loaded before the verification entry is
        // tapped.
        AppTestSupport.waitUntil(() -> user.nickname.equals(text(mine, R.id.tv_nickname)));
        click(mine, R.id.tv_verified);
        IDCardCertificationActivity form = open(IDCardCertificationActivity.class);
        // The phone field is prefilled with the logged-in user's number.
        assertEquals("13916030001", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());

        // Baseline file count: each successful photo upload must add exactly one file.
        int files = server.state().files.size();
        click(form, R.id.rl_card);
        // Here the first chooser item leads to a camera capture, and the second (below) to the
        // album.
        shadowOf(PersonalInfoTest.chooser()).clickOnItem(0);
        takePhoto(form, "front-side".getBytes());
        MineScreens.answered(form);
        assertEquals(files + 1, server.state().files.size());
        // Once the front photo is uploaded, the ll_card placeholder is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.ll_card).getVisibility());
        click(form, R.id.rl_card_copy);
        shadowOf(PersonalInfoTest.chooser()).clickOnItem(1);
        PersonalInfoTest.pickFromAlbum(form, "back-side".getBytes());
        MineScreens.answered(form);
        assertEquals(files + 2, server.state().files.size());

        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105199003071230");
        // This number differs from the accepted one only in its last character; the app refuses it
        // with a toast.
        click(form, R.id.tv_ok);
        MineScreens.answered(form);
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        // The rejection leaves the user uncertified, with status still 0.
        assertEquals(0, user.certificationStatus);

        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105199003071239");
        click(form, R.id.tv_ok);
        // On success the form finishes itself, and its certification data has by then reached the
        // user record.
        AppTestSupport.waitUntil(form::isFinishing);
        assertEquals(1, user.certificationStatus);
        assertEquals("张三", user.realname);
        assertEquals("110105199003071239", user.idNumber);
        SuccessfulCertificationActivity done = open(SuccessfulCertificationActivity.class);
        click(done, R.id.tv_ok);
        assertTrue(done.isFinishing());

        // the mine tab reloads the user and now shows what was certified
        AppTestSupport.waitUntil(() -> {
            click(mine, R.id.tv_verified);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(IDCardCertificationShowActivity.class.getName())) {
                return true;
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            return false;
        });
        IDCardCertificationShowActivity shown = open(IDCardCertificationShowActivity.class);
        assertEquals("张三", text(shown.getWindow().getDecorView(), R.id.tv_name));
        // The 18-character number is masked to its first four and last four characters with ten
        // stars between: 4 + 10 + 4 = 18.
        assertEquals("1101**********1239", text(shown.getWindow().getDecorView(), R.id.tv_idcard));
    }
}
