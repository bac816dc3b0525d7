package com.rv.im;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageTypeEnum;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rvbackend.BackendServer;
import rvbackend.ImServer;
import rvbackend.User;

/**
 * The IM part's tests: the backend stand-in with the XMPP server (prosody, data under target/), the app
 * logged in on its main screen with the IM service it binds, and a customer-service agent's desk client.
 */
final class ImTestSupport {
    static BackendServer backend;
    static ImServer xmpp;

    private ImTestSupport() {
    }

    /** For @BeforeClass: the backend stand-in, and prosody started and attached to it. */
    static void servers() throws Exception {
        backend = AppTestSupport.backend();
        xmpp = ImServer.start(new File("target/prosody"));
    }

    /** For @AfterClass: stops prosody and detaches it. */
    static void stopServers() {
        xmpp.stop();
        System.clearProperty("rv.xmpp.port");
        System.clearProperty("rv.xmpp.console");
    }

    /** Waits like AppTestSupport.waitUntil, for up to the given seconds. */
    static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Whether the stand-in reports the user online (available on the XMPP server), as the app asks it. */
    static boolean online(User user) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/im/user/get?access_token="
                + user.imToken + "&userId=" + user.imUserId).build()).execute().body().string().contains("\"onlinestate\":1");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app of one test: logged in, its main screen open and the IM service it binds connected. */
    static final class App {
        final Application app = RuntimeEnvironment.getApplication();
        User user;
        ActivityController<MainActivity> main;
        ServiceController<ImService> service;
        final List<ActivityController<?>> screens = new ArrayList<>();

        App(String phone) throws Exception {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowSettings.setCanDrawOverlays(true);
            // the device's speaker: the new-message sound plays for half a second
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
            user = AppTestSupport.logIn(phone);
            main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
            waitFor(30, () -> main.get().isBindService() && RvCache.getInstance().get(CacheEnum.USER) != null);
            startService();
        }

        /** What Android does for the main screen's bindService: creates the service, which logs in to the server. */
        void startService() throws Exception {
            service = Robolectric.buildService(ImService.class).create();
            waitFor(30, () -> service.get().isAuthenticated() && online(user));
        }

        /** The screen the app started last, brought up as Android would. */
        <T extends Activity> ActivityController<T> next(Class<T> type) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
                throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
            }
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen;
        }

        /** From the home tab's customer-service button to the agent list. */
        ActivityController<CustomerListActivity> openCustomerList() {
            main.get().findViewById(com.fendelia.rv.R.id.iv_home_travel_server_image).performClick();
            idle();
            return next(CustomerListActivity.class);
        }

        /** Taps the agent in the list and opens the chat with them. */
        ActivityController<ChatActivity> openChat(CustomerListActivity list, String agentName) throws Exception {
            RecyclerView rv = list.findViewById(R.id.recyclerView);
            waitFor(20, () -> rv.getAdapter().getItemCount() > 0);
            rv.measure(0, 0);
            rv.layout(0, 0, 720, 1280);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                if (agentName.equals(((android.widget.TextView) row.findViewById(R.id.tv_customer_name)).getText().toString())) {
                    row.performClick();
                    idle();
                    return next(ChatActivity.class);
                }
            }
            throw new AssertionError("no agent " + agentName);
        }

        void close() {
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).pause().stop().destroy();
            }
            service.destroy();
            main.pause().stop().destroy();
            ImSetting.logout();
        }
    }

    /** A customer-service agent's desk client, logged in to the server with the agent's account. */
    static final class Agent {
        final String id;
        final String name;
        final XMPPTCPConnection connection;
        final List<ChatMessage> received = new CopyOnWriteArrayList<>();

        Agent(int index) throws Exception {
            com.google.gson.JsonObject seed = backend.state().seedList("imCustomers").get(index).getAsJsonObject();
            id = seed.get("imUserId").getAsString();
            name = seed.get("name").getAsString();
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ImServer.DOMAIN)
                    .setHostAddress(InetAddress.getLoopbackAddress())
                    .setPort(xmpp.port)
                    .setUsernameAndPassword(id, seed.get("password").getAsString())
                    .setResource("desk")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
            ChatManager.getInstanceFor(connection).addIncomingListener((from, message, chat) ->
                    received.add(ChatMessage.json2Message(message.getBody())));
            connection.connect().login();
        }

        /** Sends a message of the app's kind (its JSON body) to the user. */
        ChatMessage send(User to, MessageTypeEnum type, String content) throws Exception {
            return send(to, type, content, null);
        }

        /** A call signal (callType) of the app's kind. */
        ChatMessage send(User to, MessageTypeEnum type, String content, CallTypeEnum call) throws Exception {
            ChatMessage m = new ChatMessage();
            if (call != null) {
                m.setCallType(call);
            }
            m.setPackId(UUID.randomUUID().toString().replace("-", ""));
            m.setFromUserId(id);
            m.setFromUserName(name);
            m.setToUserId(to.imUserId);
            m.setMessageType(type);
            m.setContent(content);
            m.setTimeSend(System.currentTimeMillis());
            Message stanza = new Message(JidCreate.entityBareFrom(to.imUserId + "@" + ImServer.DOMAIN), Message.Type.chat);
            stanza.setStanzaId(m.getPackId());
            stanza.setBody(m.toJsonString());
            connection.sendStanza(stanza);
            return m;
        }

        void close() {
            connection.disconnect();
        }
    }
}
