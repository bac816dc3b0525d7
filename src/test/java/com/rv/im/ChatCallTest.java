/*
 * Drives one voice call placed by the user and one video call placed by the agent through the chat
 * screen and the Jitsi_pre call screen, checking the call-type messages each side sees. The
 * servers start once per class through ImTestSupport. Each test builds an App and an Agent, and
 * tearDown closes the agent before the app. Call screens are taken from app.next, so the test can
 * drive their lifecycle by hand. At the end the stored conversation is read back from
 * ChatMessageServiceImp to check where the call messages sit in order.
 */
package com.rv.im;

import static com.rv.im.ImTestSupport.idle;
import static com.rv.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rv.im.call.Jitsi_pre;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageTypeEnum;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Voice and video calls as far as their messages go; the call screen is a stand-in (no camera, microphone or renderer). */
@RunWith(RobolectricTestRunner.class)
public class ChatCallTest {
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
        // Either field can still be null when the test fails before creating it, so each close is
        // guarded.
        if (agent != null) {
            agent.close();
        }
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void voiceAndVideoCallMessagesGoBothWays() throws Exception {
        app = new ImTestSupport.App("13914000031");
        agent = new ImTestSupport.Agent(0);
        ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();

        chat.findViewById(R.id.tv_vilte).performClick();
        idle();
        // The tv_vilte click must already have started Jitsi_pre; app.next gives its controller,
        // and the test reads the waiting-state text from that controller.
        ActivityController<Jitsi_pre> ringing = app.next(Jitsi_pre.class);
        TextView state = ringing.get().findViewById(R.id.jitsi_state);
        assertEquals("正在等待对方接听...", state.getText().toString());
        // The agent's first and only message so far is the invitation: a VOLTE_CALL with call type
        // CONNECT_VOICE.
        waitFor(20, () -> agent.received.size() == 1);
        assertEquals(MessageTypeEnum.VOLTE_CALL.getType(), agent.received.get(0).getMessageType());
        assertEquals(CallTypeEnum.CONNECT_VOICE.getType(), agent.received.get(0).getCallType());
        // The agent accepts with CONNECTED_VOICE, which should switch the ringing screen's state
        // text to one beginning with "通话中".
        agent.send(app.user, MessageTypeEnum.VOLTE_CALL, "接听", CallTypeEnum.CONNECTED_VOICE);
        waitFor(20, () -> state.getText().toString().startsWith("通话中"));
        ringing.get().findViewById(R.id.jitsi_hangup).performClick();
        waitFor(20, () -> agent.received.size() == 2);
        assertEquals(CallTypeEnum.END_CONNECT_VOICE.getType(), agent.received.get(1).getCallType());
        // Hanging up must both send END_CONNECT_VOICE as the agent's second message and finish the
        // call screen.
        assertTrue(ringing.get().isFinishing());
        // The finished controller is taken out of app.screens before it is torn down here, so the
        // list no longer holds it when the video call opens another Jitsi_pre.
        app.screens.remove(ringing);
        ringing.pause().stop().destroy();

        agent.send(app.user, MessageTypeEnum.VIDEO_CALL, "发起视频通话", CallTypeEnum.CONNECT_VIDEO);
        // The incoming call is started from the application rather than from the chat, so the test
        // polls the application's start queue until a Jitsi_pre intent appears.
        waitFor(20, () -> started(Jitsi_pre.class));
        ActivityController<Jitsi_pre> incoming = app.next(Jitsi_pre.class);
        TextView incomingState = incoming.get().findViewById(R.id.jitsi_state);
        assertEquals("邀请你视频通话", incomingState.getText().toString());
        assertEquals(agent.name, ((TextView) incoming.get().findViewById(R.id.jitsi_name)).getText().toString());
        incoming.get().findViewById(R.id.jitsi_accept).performClick();
        // The app's acceptance is the agent's third message, with call type CONNECTED_VIDEO.
        waitFor(20, () -> agent.received.size() == 3);
        assertEquals(CallTypeEnum.CONNECTED_VIDEO.getType(), agent.received.get(2).getCallType());
        assertTrue(incomingState.getText().toString().startsWith("通话中"));
        agent.send(app.user, MessageTypeEnum.VIDEO_CALL, "挂断", CallTypeEnum.END_CONNECT_VIDEO);
        waitFor(20, () -> "通话已结束".equals(incomingState.getText().toString()));

        // Only the first, second and last stored messages are pinned: the voice invitation, the
        // voice hang-up and the video hang-up. The entries in between are not checked.
        List<ChatMessage> stored = ChatMessageServiceImp.getInstance(app.app).getAllMessage(agent.id);
        assertEquals(CallTypeEnum.CONNECT_VOICE.getType(), stored.get(0).getCallType());
        assertEquals(CallTypeEnum.END_CONNECT_VOICE.getType(), stored.get(1).getCallType());
        assertEquals(CallTypeEnum.END_CONNECT_VIDEO.getType(), stored.get(stored.size() - 1).getCallType());
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so waitFor can poll this repeatedly
     * without consuming it. It is true only when the oldest queued start targets the given class.
     */
    private boolean started(Class<?> type) {
        Intent next = shadowOf(app.app).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }
}
