/*
 * Checks what the user sees of IM while no chat is open. It looks at overlay views held by the
 * window manager and at notifications posted to the notification manager. banners keeps only
 * overlays with the new-message text, and notifications returns every posted notification. The
 * tests cover a message arriving with the chat closed, the conversation list after the chat
 * screens are destroyed, a second login with the same account forcing a logout, and reconnecting
 * after the XMPP server restarts.
 */
package com.rv.im;

import static com.rv.im.CustomerServiceChatTest.texts;
import static com.rv.im.ImTestSupport.idle;
import static com.rv.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.enums.MessageTypeEnum;
import com.selvonix.okgo.OkGoUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rvbackend.ImServer;

/** IM while the chat is not open: notices, the conversation list, a login elsewhere, the server restarting. */
@RunWith(RobolectricTestRunner.class)
public class ImBackgroundTest {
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

    /** The banners the app shows over other apps (TitleTextWindow). */
    private List<View> banners() {
        // Only TextViews whose text is exactly "您有一条新消息" count; any other window the app adds is
        // ignored.
        List<View> out = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof TextView && "您有一条新消息".contentEquals(((TextView) v).getText())) {
                out.add(v);
            }
        }
        return out;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newMessageWhileTheChatIsClosedIsNoticed() throws Exception {
        app = new ImTestSupport.App("13914000021");
        agent = new ImTestSupport.Agent(0);
        // The app has not opened a chat, so this message must produce one banner, one notification
        // titled "新消息" and one unread message.
        agent.send(app.user, MessageTypeEnum.TEXT, "您的订单已确认");
        waitFor(20, () -> banners().size() == 1);
        assertEquals(1, notifications().size());
        assertEquals("新消息", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, ChatMessageServiceImp.getInstance(app.app).getUnReadMsg(agent.id));

        ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();
        // Opening the chat marks the waiting message as read.
        assertEquals(0, ChatMessageServiceImp.getInstance(app.app).getUnReadMsg(agent.id));
        agent.send(app.user, MessageTypeEnum.TEXT, "明天九点取车");
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        // With the chat open, the new message only shows in the list: the banner count stays at
        // the earlier one and nothing becomes unread.
        waitFor(20, () -> texts(rows, R.id.chat_text).size() == 2);
        idle();
        assertEquals(1, banners().size());
        assertEquals(0, ChatMessageServiceImp.getInstance(app.app).getUnReadMsg(agent.id));
    }

    @Test
    public void conversationListShowsLastMessagesUnreadCountsAndTheConnection() throws Exception {
        app = new ImTestSupport.App("13914000022");
        agent = new ImTestSupport.Agent(1);
        // The second agent is closed in finally because tearDown closes only the agent field.
        ImTestSupport.Agent other = new ImTestSupport.Agent(0);
        try {
            ChatActivity chat = app.openChat(app.openCustomerList().get(), agent.name).get();
            ((EditText) chat.findViewById(R.id.chat_edit)).setText("有C型房车吗");
            chat.findViewById(R.id.send_btn).performClick();
            waitFor(20, () -> agent.received.size() == 1);
            agent.send(app.user, MessageTypeEnum.TEXT, "有的，还剩两台");
            waitFor(20, () -> texts(chat.findViewById(R.id.recyclerView), R.id.chat_text).size() == 2);
            // The two newest screens, the chat and then the customer list, are destroyed, so
            // neither is showing when the other agent writes.
            app.screens.remove(app.screens.size() - 1).pause().stop().destroy();
            app.screens.remove(app.screens.size() - 1).pause().stop().destroy();

            other.send(app.user, MessageTypeEnum.TEXT, "您好，有新的优惠");
            Thread.sleep(5);
            other.send(app.user, MessageTypeEnum.PIC, ChatMediaTest.upload("offer.jpg", ChatMediaTest.jpeg(64, 48)));
            // Both the picture and the text must be unread, and a banner must be up, before the
            // banner is clicked.
            waitFor(20, () -> ChatMessageServiceImp.getInstance(app.app).getUnReadMsg(other.id) == 2 && !banners().isEmpty());
            banners().get(0).performClick();
            ConversationListActivity list = app.next(ConversationListActivity.class).get();
            assertEquals("消息（在线）", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            // The first agent's conversation is listed first. The other's last message is a
            // picture, shown as "[图片]". Only one unread badge shows, "2", because the first
            // conversation was read in the chat.
            assertEquals(Arrays.asList(agent.name, other.name), texts(rows, R.id.tv_conversation_name));
            assertEquals(Arrays.asList("有的，还剩两台", "[图片]"), texts(rows, R.id.tv_conversation_last_msg));
            assertEquals(Arrays.asList("2"), texts(rows, R.id.tv_conversation_unread));
        } finally {
            other.close();
        }
    }

    @Test
    public void loginOfTheSameAccountElsewhereLogsTheUserOut() throws Exception {
        app = new ImTestSupport.App("13914000023");
        // A plain Smack connection on loopback, with TLS disabled, logs in with the app user's own
        // IM id and password, so the server sees the same account logging in elsewhere.
        XMPPTCPConnection elsewhere = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(ImServer.DOMAIN)
                .setHostAddress(InetAddress.getLoopbackAddress())
                .setPort(ImTestSupport.xmpp.port)
                .setUsernameAndPassword(app.user.imUserId, app.user.imPassword)
                .setResource("android")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        try {
            elsewhere.connect().login();
            waitFor(20, () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        } finally {
            // The extra connection is dropped in finally, so it does not outlive a failed wait.
            elsewhere.disconnect();
        }
        assertEquals("帐号远程登录", ShadowToast.getTextOfLatestToast());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该帐号在其他移动端登录，程序即将退出",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Before the dialog is confirmed, the logout has already cleared the OkGo token and the
        // stored password and unbound the IM service; confirming then finishes the main screen.
        assertNull(OkGoUtil.getToken());
        assertEquals("", ImSetting.getUserPassword());
        assertFalse(app.main.get().isBindService());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.main.get().isFinishing());
    }

    @Test
    public void connectionComesBackAfterTheServerRestarts() throws Exception {
        app = new ImTestSupport.App("13914000024");
        agent = new ImTestSupport.Agent(0);
        agent.send(app.user, MessageTypeEnum.TEXT, "在吗");
        waitFor(20, () -> !banners().isEmpty());
        banners().get(0).performClick();
        ConversationListActivity list = app.next(ConversationListActivity.class).get();
        TextView title = list.findViewById(R.id.tv_title);
        assertEquals("消息（在线）", title.getText().toString());

        // Stopping the server and closing the agent drop the app's connection, so the title must
        // leave its online text.
        ImTestSupport.xmpp.stop();
        agent.close();
        waitFor(20, () -> !"消息（在线）".equals(title.getText().toString()));
        ImTestSupport.xmpp = ImTestSupport.xmpp.restart();
        // the title turns at login; messages reach the app once its presence is sent (the server keeps none offline)
        waitFor(30, () -> "消息（在线）".equals(title.getText().toString()) && ImTestSupport.online(app.user));
        // A fresh agent is needed because the old one was connected to the stopped server.
        agent = new ImTestSupport.Agent(0);
        agent.send(app.user, MessageTypeEnum.TEXT, "服务器重启后的消息");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(20, () -> Arrays.asList("服务器重启后的消息").equals(texts(rows, R.id.tv_conversation_last_msg)));
        // The unread badge reads "2": the earlier "在吗" still counts alongside the new message.
        assertEquals(Arrays.asList("2"), texts(rows, R.id.tv_conversation_unread));
    }
}
