/*
 * Covers the customer-service agent list and text chat against the shared servers. texts and views
 * lay the RecyclerView out on a tall surface so every row is a child, then collect one view by id
 * from each row; the media and background tests reuse them. The three tests cover sending text and
 * emoji and reading a reply, resending a message that failed while the XMPP server was down, and
 * paging older messages from the local store after the app was offline. pullDown replays a
 * swipe-to-refresh gesture and advances the main looper.
 */
package com.rv.im;

import static com.rv.im.ImTestSupport.backend;
import static com.rv.im.ImTestSupport.idle;
import static com.rv.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.view.ChatFaceView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customer-service chat: the agent list, text and emoji both ways, receipts, resending, older messages. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest {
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

    @After
    public void tearDown() {
        if (agent != null) {
            agent.close();
        }
        if (app != null) {
            app.close();
        }
    }

    /** The texts of the given view in the list's rows, top to bottom. */
    static List<String> texts(RecyclerView rv, int id) {
        // The cast throws ClassCastException if the id belongs to a view that is not a TextView;
        // with no visible matches the list is empty.
        List<String> out = new ArrayList<>();
        for (View v : views(rv, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The visible views of the given id in the list's rows, top to bottom, all rows laid out. */
    static List<View> views(RecyclerView rv, int id) {
        // A fixed 720 by 20000 surface is tall enough that every row is laid out as a child at
        // once. With a screen-sized height, rows off screen would not be children and would be
        // missed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            // Rows without the id, or where it is hidden or gone, are skipped, so counts reflect
            // marks actually shown, such as read receipts.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        return out;
    }

    @Test
    public void pickAnAgentAndChatWithTextAndEmoji() throws Exception {
        app = new ImTestSupport.App("13914000001");
        agent = new ImTestSupport.Agent(0);
        CustomerListActivity list = app.openCustomerList().get();
        RecyclerView agents = list.findViewById(R.id.recyclerView);
        // Presence arrives asynchronously, so the test waits until some agent shows as online.
        // Only Agent(0) is connected, hence online for the first and offline for the second.
        waitFor(20, () -> texts(agents, R.id.tv_customer_state).contains("在线"));
        assertEquals(Arrays.asList("客服小房", "客服小车"), texts(agents, R.id.tv_customer_name));
        assertEquals(Arrays.asList("在线", "离线"), texts(agents, R.id.tv_customer_state));

        ChatActivity chat = app.openChat(list, agent.name).get();
        waitFor(15, () -> "客服小房(在线)".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        EditText edit = chat.findViewById(R.id.chat_edit);
        // Whitespace-only input is refused with a toast and nothing is sent, which is why the
        // agent later receives exactly two messages.
        edit.setText("   ");
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("你好，想租一台房车");
        chat.findViewById(R.id.send_btn).performClick();
        chat.findViewById(R.id.emotion_btn).performClick();
        idle();
        // The emoji panel is taken as the last child of the input field's grandparent, and its
        // grid as the panel's first child.
        ViewGroup screen = (ViewGroup) chat.findViewById(R.id.chat_edit).getParent().getParent();
        GridView grid = (GridView) ((ChatFaceView) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(0);
        // Grid item 14 inserts U+1F44D into the field, and "谢谢" is appended after it, giving the
        // second expected message.
        grid.performItemClick(null, 14, 14);
        edit.getText().append("谢谢");
        chat.findViewById(R.id.send_btn).performClick();
        idle();

        waitFor(20, () -> agent.received.size() == 2);
        assertEquals("你好，想租一台房车", agent.received.get(0).getContent());
        assertEquals("\uD83D\uDC4D谢谢", agent.received.get(1).getContent());
        assertEquals(app.user.imUserId, agent.received.get(1).getFromUserId());
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        // The read mark appears on both sent rows once the agent's receipts come back.
        waitFor(20, () -> texts(rows, R.id.tv_read).size() == 2);

        // The agent sends a bracketed face code. The row shows it as U+1F60A, while the store
        // keeps the raw text, as the last assert checks.
        agent.send(app.user, MessageTypeEnum.TEXT, "您好[微笑]，请问哪天取车？");
        waitFor(20, () -> texts(rows, R.id.chat_text).size() == 3);
        assertEquals(Arrays.asList("你好，想租一台房车", "\uD83D\uDC4D谢谢", "您好\uD83D\uDE0A，请问哪天取车？"),
                texts(rows, R.id.chat_text));
        List<ChatMessage> stored = ChatMessageServiceImp.getInstance(app.app).getAllMessage(agent.id);
        assertEquals(3, stored.size());
        // Status 1 marks a delivered message; failedMessageIsResent shows status 2 for a send that
        // failed.
        assertEquals(1, stored.get(0).getMessageStatus());
        assertEquals(1, stored.get(1).getMessageStatus());
        assertEquals("您好[微笑]，请问哪天取车？", stored.get(2).getContent());
    }

    @Test
    public void failedMessageIsResent() throws Exception {
        app = new ImTestSupport.App("13914000002");
        // No agent is connected yet, so the chat is opened by name; the store is later queried
        // under the id kf9001.
        ChatActivity chat = app.openChat(app.openCustomerList().get(), "客服小房").get();
        // The server is stopped and the test waits for the app's service to lose authentication,
        // so the following send cannot go out.
        ImTestSupport.xmpp.stop();
        waitFor(20, () -> !app.service.get().isAuthenticated());
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("还在吗");
        chat.findViewById(R.id.send_btn).performClick();
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        // The failure marker must appear within five seconds, and the stored message's status
        // becomes 2.
        waitFor(5, () -> views(rows, R.id.iv_failed).size() == 1);
        assertEquals(2, ChatMessageServiceImp.getInstance(app.app).getLastMsg("kf9001").getMessageStatus());

        // restart returns a new server object, which is stored back into the shared static so
        // later tests and stopServers see it. The agent is created only after this so it connects
        // to the new server.
        ImTestSupport.xmpp = ImTestSupport.xmpp.restart();
        agent = new ImTestSupport.Agent(0);
        waitFor(30, () -> app.service.get().isAuthenticated());
        // Clicking the failure marker resends; the marker then disappears, the read mark appears
        // and the status turns to 1.
        views(rows, R.id.iv_failed).get(0).performClick();
        waitFor(20, () -> agent.received.size() == 1 && texts(rows, R.id.tv_read).size() == 1);
        assertEquals("还在吗", agent.received.get(0).getContent());
        assertEquals(0, views(rows, R.id.iv_failed).size());
        assertEquals(1, ChatMessageServiceImp.getInstance(app.app).getLastMsg("kf9001").getMessageStatus());
    }

    @Test
    public void olderMessagesPageInFromTheStoreAndTheServersHistory() throws Exception {
        app = new ImTestSupport.App("13914000003");
        agent = new ImTestSupport.Agent(1);
        ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(20, () -> agent.received.size() == 1);
        // The chat and the IM service are both gone while the 24 replies are sent, so the app can
        // receive them only after the service starts again.
        chat.finish();
        app.service.destroy();
        for (int i = 1; i <= 24; i++) {
            agent.send(app.user, MessageTypeEnum.TEXT, "回复" + i);
            Thread.sleep(5);
        }
        // The extra half second gives the server time to handle the last reply before the app
        // reconnects.
        Thread.sleep(500);

        app.startService();
        // 25 messages: the one sent plus the 24 replies.
        waitFor(20, () -> ChatMessageServiceImp.getInstance(app.app).getAllMessage(agent.id).size() == 25);
        chat = app.openChat(app.openCustomerList().get(), agent.name).get();
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        List<String> shown = texts(rows, R.id.chat_text);
        // The screen opens with the latest 20 of the 25: "回复5" to "回复24". The older five, "在吗" and
        // "回复1" to "回复4", come only after the pull-down.
        assertEquals(20, shown.size());
        assertEquals("回复5", shown.get(0));
        assertEquals("回复24", shown.get(19));

        // The list must be at its top for the refresh layout to take the pull.
        rows.scrollToPosition(0);
        pullDown(chat.findViewById(R.id.refresh));
        shown = texts(rows, R.id.chat_text);
        assertEquals(25, shown.size());
        assertEquals(Arrays.asList("在吗", "回复1", "回复2", "回复3", "回复4", "回复5"), shown.subList(0, 6));
    }

    /** The user's pull-down gesture on the chat, and the second the screen waits before paging in. */
    static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Press at y=100, drag through 400 to 900 over 100 ms, release at 900: an 800 px pull.
        // Idling two seconds then runs the delayed tasks the screen posts before paging in.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
