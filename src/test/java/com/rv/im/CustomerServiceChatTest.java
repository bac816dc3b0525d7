package com.rv.im;

import static com.rv.im.ImTestSupport.backend;
import static com.rv.im.ImTestSupport.idle;
import static com.rv.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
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
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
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
        waitFor(10, () -> texts(agents, R.id.tv_customer_state).contains("在线"));
        assertEquals(Arrays.asList("客服小房", "客服小车"), texts(agents, R.id.tv_customer_name));
        assertEquals(Arrays.asList("在线", "离线"), texts(agents, R.id.tv_customer_state));

        ChatActivity chat = app.openChat(list, agent.name).get();
        waitFor(15, () -> "客服小房(在线)".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        EditText edit = chat.findViewById(R.id.chat_edit);
        edit.setText("你好，想租一台房车");
        chat.findViewById(R.id.send_btn).performClick();
        chat.findViewById(R.id.emotion_btn).performClick();
        idle();
        ViewGroup screen = (ViewGroup) chat.findViewById(R.id.chat_edit).getParent().getParent();
        GridView grid = (GridView) ((ChatFaceView) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(0);
        grid.performItemClick(null, 14, 14);
        edit.getText().append("谢谢");
        chat.findViewById(R.id.send_btn).performClick();
        idle();

        waitFor(10, () -> agent.received.size() == 2);
        assertEquals("你好，想租一台房车", agent.received.get(0).getContent());
        assertEquals("\uD83D\uDC4D谢谢", agent.received.get(1).getContent());
        assertEquals(app.user.imUserId, agent.received.get(1).getFromUserId());
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        waitFor(10, () -> texts(rows, R.id.tv_read).size() == 2);

        agent.send(app.user, MessageTypeEnum.TEXT, "您好[微笑]，请问哪天取车？");
        waitFor(10, () -> texts(rows, R.id.chat_text).size() == 3);
        assertEquals(Arrays.asList("你好，想租一台房车", "\uD83D\uDC4D谢谢", "您好\uD83D\uDE0A，请问哪天取车？"),
                texts(rows, R.id.chat_text));
        List<ChatMessage> stored = ChatMessageServiceImp.getInstance(app.app).getAllMessage(agent.id);
        assertEquals(3, stored.size());
        assertEquals(1, stored.get(0).getMessageStatus());
        assertEquals(1, stored.get(1).getMessageStatus());
        assertEquals("您好[微笑]，请问哪天取车？", stored.get(2).getContent());
    }
}
