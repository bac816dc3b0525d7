/*
 * Walks from the mine tab to my points and checks the three tasks, the invite task's share screen,
 * the sign-in rules dialog and signing in. A second sign-in on the same day is refused and the
 * balance stays at 5, checked both in the backend through AppTestSupport.points and on the mine
 * tab once the screens are closed.
 */
package com.rv.points;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.points.view.RegulationDialog;
import com.rv.rvmine.MineScreens;
import com.rv.share.ShareActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rvbackend.User;

/** My points and tasks from the mine tab, the sign-in rules, and signing in once a day. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    @Test
    public void tasksRulesAndOneSignInADay() throws Exception {
        User user = AppTestSupport.logIn("13916070001");
        click(MineScreens.mineTab(), R.id.ll_item_integral);
        PointsActivity points = open(PointsActivity.class);
        View screen = points.getWindow().getDecorView();
        // The balance text holds the number and its label on two lines; it starts at 0 because
        // this user has not signed in yet.
        AppTestSupport.waitUntil(() -> "0\n积分".equals(text(screen, R.id.tv_point)));
        RecyclerView tasks = points.findViewById(R.id.recyclerView);
        // Waiting until the holder at position 2 is bound ensures that all three task rows exist
        // before their views are read directly.
        AppTestSupport.waitUntil(() -> tasks.getAdapter().getItemCount() == 3 && tasks.findViewHolderForAdapterPosition(2) != null);
        View sign = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日签到", text(sign, R.id.tv_name));
        assertEquals("5分", text(sign, R.id.tv_points));
        assertEquals("分享好友", text(tasks.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        View invite = tasks.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("邀请注册", text(invite, R.id.tv_name));
        // The invite task's button leads to the share screen, and started checks that this screen
        // was the one launched.
        click(invite, R.id.btn_state);
        MineScreens.started(ShareActivity.class);

        click(sign, R.id.tv_regulation);
        Dialog rules = MineScreens.shown(RegulationDialog.class);
        assertEquals("每天签到一次可得5积分，连续签到不叠加。", text(rules.getWindow().getDecorView(), R.id.tv_ruler));
        rules.dismiss();

        // The sign-in task's button opens the sign-in screen, where the daily sign-in happens.
        click(sign, R.id.btn_state);
        SignActivity signIn = open(SignActivity.class);
        click(signIn, R.id.btn_sign);
        AppTestSupport.waitUntil(() -> "累计签到 1 天".equals(text(signIn.getWindow().getDecorView(), R.id.tv_sign_day)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppTestSupport.points(user));

        // A second sign-in on the same day: answered waits for the reply, which brings a toast and
        // leaves the balance at 5.
        click(signIn, R.id.btn_sign);
        MineScreens.answered(signIn);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppTestSupport.points(user));

        // Closing the screens returns to a fresh mine tab, whose points field is waited on until
        // it shows the new balance.
        MineScreens.close();
        View mine = MineScreens.mineTab();
        AppTestSupport.waitUntil(() -> "5".equals(text(mine, R.id.tv_integral)));
    }
}
