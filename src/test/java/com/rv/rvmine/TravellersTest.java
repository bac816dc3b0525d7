/*
 * Runs the traveller screens against a shared backend: the add form's checks in order, then
 * adding, editing and deleting travellers from the list reached through travel management, and
 * picking travellers for a tour order. The helpers work together: save fills and submits a form
 * the list opened and returns its result, row waits until a list position is bound, and stored
 * reads the backend's traveller records. addTraveller posts travellers straight to the backend
 * with OkHttp, using the logged-in token, so the order test starts with existing records. Short
 * sleeps between additions spread the timestamps, which fixes the list order that the row
 * positions rely on.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.started;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.traveler.AddAVisitorActivity;
import com.rv.rvmine.traveler.ChooseAVisitorActivity;
import com.rv.rvmine.traveler.TravelSettingsActivity;
import com.rv.tourism.bean.BeanOrderParam;
import com.rv.tourism.other.TravelerConfirmOrderActivity;
import com.selvonix.okgo.OkGoUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rvbackend.BackendServer;
import rvbackend.MineState;
import rvbackend.User;

/** Travellers from the mine tab: list, add and edit with the form's checks, delete; picking them for a tour order. */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /**
     * Waits until the adapter has more items than the position, scrolls to it, then waits for the
     * holder to be bound, since an off-screen position has no holder.
     */
    private static View row(ChooseAVisitorActivity list, int position) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        AppTestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the user's travellers under the state's lock, the lock the test's other state access
     * also takes.
     */
    private static List<MineState.Traveller> stored(User user) {
        synchronized (server.state()) {
            return server.state().mine.travellersOf(user.id);
        }
    }

    /** Fills the form the list opened, saves it and hands its answer back to the list. */
    private static void save(ChooseAVisitorActivity list, String name, String idCard, String phone, boolean child) throws Exception {
        // Uses the form intent the list last started, so the caller must tap the list's add or
        // edit button first.
        Intent form = started(AddAVisitorActivity.class);
        AddAVisitorActivity add = MineScreens.bringUp(AddAVisitorActivity.class, form);
        ((EditText) add.findViewById(R.id.et_traveler_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_id_card)).setText(idCard);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        if (child) {
            click(add, R.id.cb_child);
        }
        click(add, R.id.tv_title_right);
        // Waits for the form to finish after saving, then gives its result to the list so the list
        // reloads.
        AppTestSupport.waitUntil(add::isFinishing);
        shadowOf(list).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** A traveller the user added earlier (as the form sends it), a little later than the one before. */
    private static void addTraveller(String name, String idCard, String phone, int isChild) throws Exception {
        // Makes each traveller a few milliseconds newer than the one before.
        Thread.sleep(5);
        // The body is built by string concatenation, so the values used here contain no quotes;
        // isChild is 1 for a child and 0 for an adult.
        String body = "{\"name\":\"" + name + "\",\"idCard\":\"" + idCard + "\",\"phone\":\"" + phone
                + "\",\"sex\":1,\"isChild\":" + isChild + "}";
        Request request = new Request.Builder().url(server.baseUrl() + "/api/tour/tourUser/app/addAndUpdate")
                .header("Authorization", OkGoUtil.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // Requires the answer body to carry status 200, so a rejected traveller fails the test
        // here.
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("\"status\":200"));
    }

    @Test
    public void addEditAndDeleteTravellers() throws Exception {
        User user = AppTestSupport.logIn("13916040001");
        click(MineScreens.mineTab(), R.id.rl_item_travel_management);
        click(open(TravelSettingsActivity.class), R.id.rl_item_traveler);
        ChooseAVisitorActivity list = open(ChooseAVisitorActivity.class);

        // the form's checks, in order: name, ID card, phone
        click(list, R.id.iv_title_right);
        Intent form = started(AddAVisitorActivity.class);
        AddAVisitorActivity add = MineScreens.bringUp(AddAVisitorActivity.class, form);
        click(add, R.id.tv_title_right);
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_traveler_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.et_id_card)).setText("11010519900307123");
        click(add, R.id.tv_title_right);
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_id_card)).setText("110105199003071239");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1391604");
        click(add, R.id.tv_title_right);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // No failed submission stored anything.
        assertTrue(stored(user).isEmpty());

        click(list, R.id.iv_title_right);
        save(list, "李雷", "110105199003071239", "13916040002", false);
        // Spaces the two saves apart so the child is newer; the list puts the newest first, so row
        // 0 is the child.
        Thread.sleep(5);
        click(list, R.id.iv_title_right);
        save(list, "李小雷", "532901201508200049", "13916040003", true);
        AppTestSupport.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals("李小雷", text(row(list, 0), R.id.tv_traveler_name));
        assertEquals("儿童", text(row(list, 0), R.id.tv_traveler_type));
        // An 18-digit ID card keeps its first 4 and last 4 digits, with 10 stars between.
        assertEquals("身份证 5329**********0049", text(row(list, 0), R.id.tv_traveler_idcard));
        // The stored records are oldest first, the adult then the child, while the list shows the
        // reverse.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(stored(user).get(0).isChild, stored(user).get(1).isChild));

        // edit the adult's phone
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        Intent edit = started(AddAVisitorActivity.class);
        AddAVisitorActivity change = MineScreens.bringUp(AddAVisitorActivity.class, edit);
        assertEquals("李雷", ((EditText) change.findViewById(R.id.et_traveler_name)).getText().toString());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13916040009");
        click(change, R.id.tv_title_right);
        AppTestSupport.waitUntil(change::isFinishing);
        // The list reloads on RESULT_OK even when no data intent comes with it.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        AppTestSupport.waitUntil(() -> "手机号 13916040009".equals(text(row(list, 1), R.id.tv_traveler_phone)));
        assertEquals(2, stored(user).size());
        // The edit updates the adult's existing record, the oldest one, rather than adding a third
        // record.
        assertEquals("13916040009", stored(user).get(0).phone);

        // long press, then delete the child
        row(list, 0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_delete_traveler).performClick();
        AppTestSupport.waitUntil(() -> stored(user).size() == 1);
        AppTestSupport.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("李雷", stored(user).get(0).name);
    }

    @Test
    public void tourOrderPicksAnAdultAndAChild() throws Exception {
        AppTestSupport.logIn("13916040101");
        // Newest first, the list shows the last-added adult, then the child, then the first adult.
        addTraveller("韩梅梅", "530102198506150021", "13916040102", 0);
        addTraveller("小明", "110105201201011114", "13916040103", 1);
        addTraveller("王芳", "11010519491231002X", "13916040104", 0);
        BeanOrderParam param = new BeanOrderParam();
        param.setAdultNum("1");
        param.setChildNum("1");
        // An order for one adult and one child; the picker's prompt takes its counts from these.
        Intent order = TravelerConfirmOrderActivity.getIntent(RuntimeEnvironment.getApplication(), param);
        TravelerConfirmOrderActivity confirm = MineScreens.bringUp(TravelerConfirmOrderActivity.class, order);
        click(confirm, R.id.ll_item_visitor_information);
        ChooseAVisitorActivity pick = open(ChooseAVisitorActivity.class);
        assertEquals("请选择1位成人,1位儿童", text(pick.getWindow().getDecorView(), R.id.tv_select_result));

        row(pick, 0).performClick();
        row(pick, 1).performClick();
        // A third pick would be a second adult, over the order's counts, so it is refused with a
        // toast and the first two picks stay.
        row(pick, 2).performClick();
        assertEquals("只可选择1位成人,1位儿童", ShadowToast.getTextOfLatestToast());
        click(pick, R.id.btn_confirm);
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        // Names and ID cards come back in the order picked: the adult, then the child.
        assertEquals(Arrays.asList("王芳", "小明"), picked.getStringArrayListExtra("name"));
        assertEquals(Arrays.asList("11010519491231002X", "110105201201011114"), picked.getStringArrayListExtra("idcard"));
        shadowOf(confirm).receiveResult(pick.getIntent(), Activity.RESULT_OK, picked);
        RecyclerView chosen = confirm.findViewById(R.id.rv_traveler);
        // The second holder existing means both picked travellers are bound in the confirm
        // screen's list.
        AppTestSupport.waitUntil(() -> chosen.findViewHolderForAdapterPosition(1) != null);
        assertEquals("王芳", text(chosen.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("小明", text(chosen.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
    }
}
