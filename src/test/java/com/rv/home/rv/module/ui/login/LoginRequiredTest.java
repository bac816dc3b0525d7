/*
 * Walks a logged-out user from the wallet item on the Mine tab through the login screen and back.
 * addUser creates the account on the server, and requestSmsCode gets a real code from it. After
 * login the test waits for the tab to show the user's nickname. It then checks that the same
 * wallet item now opens WalletActivity instead of the login.
 */
package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.login.LoginScreens.click;
import static com.rv.home.rv.module.ui.login.LoginScreens.next;
import static com.rv.home.rv.module.ui.login.LoginScreens.requestSmsCode;
import static com.rv.home.rv.module.ui.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.valnotec.wallet.activity.WalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rvbackend.BackendServer;
import rvbackend.User;

/** A part of the app that needs a user, used while logged out: to the login screen, and back once logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequiredTest {
    /**
     * Set once in startBackend; used to add the user and to read the SMS code.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void theWalletOnTheMineTabAsksForALoginThenTheTabShowsTheUser() throws Exception {
        User user = server.addUser("13909000501", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        MainActivity main = controller.get();
        click(main, com.fendelia.rv.R.id.rl_mine);
        // While logged out, the Mine tab shows its login prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());

        click(main, R.id.ll_item_wallet);
        LoginRvActivity login = next(LoginRvActivity.class).get();
        type(login, R.id.et_phone, user.username);
        type(login, R.id.et_phone_code, requestSmsCode(server, login, user.username));
        click(login, R.id.tv_login);
        // The login screen finishing shows the login answer has been handled.
        waitUntil(login::isFinishing);

        TextView nickname = main.findViewById(R.id.tv_nickname);
        waitUntil(() -> user.nickname.equals(nickname.getText().toString()));
        assertEquals(View.VISIBLE, nickname.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // MainActivity is still open and no further screen was queued, so the login returned to
        // the tab instead of going on to the wallet.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A second tap now opens WalletActivity directly; next fails if the login screen opens
        // again instead.
        click(main, R.id.ll_item_wallet);
        next(WalletActivity.class);
        controller.pause().stop().destroy();
    }
}
