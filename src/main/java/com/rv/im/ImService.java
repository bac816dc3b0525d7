/*
 * Runs the XMPP chat connection as a bound Android service. On creation it registers a broadcast
 * receiver, reads the stored login from ImSetting and logs in through a new XmppConnectionManager.
 * Connection callbacks drive the rest: on authentication it builds or resets the receipt and chat
 * managers, sends presence, and fetches messages missed since the saved offline time over HTTP. On
 * a close it records that time and releases all three managers, and after an error it either posts
 * a remote-login event or starts a fresh connection and login. Outgoing messages arrive through
 * the binder or as broadcasts and leave through sendChatMessage; state changes go to
 * ListenerManager.
 */
package com.rv.im;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.fenvolia.wrapper.MessageEventRemoteLogin;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.broadcast.MessageReceiver;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.listener.AbstractMsgListener;
import com.rv.im.log.LogUtil;
import com.rv.im.util.NetworkUtil;
import com.rv.im.xmpp.ListenerManager;
import com.rv.im.xmpp.NotifyConnectionListener;
import com.rv.im.xmpp.ReceiptManager;
import com.rv.im.xmpp.XChatManager;
import com.rv.im.xmpp.XmppConnectionManager;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jivesoftware.smack.XMPPConnection;

public class ImService extends Service {

    private static final String TAG = ImService.class.getSimpleName();

    /**
     * Created empty, and getIntent returns this same instance every time, so anything a caller
     * sets on it is seen by all later callers.
     */
    private static final Intent SERVICE_INTENT = new Intent();

    /**
     * initConnection sets this and release sets it back to null; init builds a new one only while
     * it is null.
     */
    private XmppConnectionManager mConnectionManager;
    /**
     * The receipt and chat managers are created on the first authentication and reset on later
     * ones; release nulls both.
     */
    private ReceiptManager mReceiptManager;
    private XChatManager mXChatManager;

    /**
     * These credentials are read once in onCreate, so a reconnect from init reuses them even if
     * ImSetting has changed since.
     */
    private String mLoginUserId;
    private String mLoginPassword;
    private String mLoginNickName;

    private boolean isInit = true;

    public ImService() {
        super();
    }

    /**
     * Registered for the "send_receiver" action; each broadcast carries a JSON message that is
     * parsed and passed to sendChatMessage.
     */
    private MessageReceiver receiver = new MessageReceiver(new AbstractMsgListener() {
        @Override
        public void send(String receiverUserId, String message) {
            ChatMessage chatMessage = ChatMessage.json2Message(message);
            sendChatMessage(receiverUserId, chatMessage);
        }
    });

    private NotifyConnectionListener mNotifyConnectionListener = new NotifyConnectionListener() {

        @Override
        public void notifyConnecting() {
            LogUtil.e(TAG, "xmpp:notifyConnecting");
            // Connecting and connected both report state 2; only authentication reports 3.
            ListenerManager.getInstance().notifyAuthStateChange(2);
        }

        @Override
        public void notifyConnected(XMPPConnection connection) {
            LogUtil.e(TAG, "xmpp:notifyConnected");
            ListenerManager.getInstance().notifyAuthStateChange(2);

        }

        @Override
        public void notifyAuthenticated(XMPPConnection connection) {
            LogUtil.e(TAG, "xmpp:notifyAuthenticated");
            // The managers are ready before state 3 is announced, so a listener that sends as soon
            // as it sees 3 finds them in place.
            onAuthenticated();
            ListenerManager.getInstance().notifyAuthStateChange(3); //认证通过
            getChatHistory();
        }

        @Override
        public void notifyConnectionClosedOnError(Exception e) {
            // The per-user key stores the moment the connection dropped; getChatHistory later
            // reads it as the start of the missed-message window.
            AppCookie.save("offline_time"+mLoginUserId,System.currentTimeMillis());
            ListenerManager.getInstance().notifyAuthStateChange(1);
            // Nulling the connection manager here is what makes the following init build a fresh
            // one instead of reusing the failed one.
            release();
            LogUtil.e(TAG, "xmpp:notifyConnectionClosedOnError");
            Log.e(TAG,"连接异常==" + e.getMessage());
            // A null message or one without "conflict" falls through to init. With "conflict" the
            // service posts the remote-login event and does not reconnect.
            if (e.getMessage() != null && e.getMessage().contains("conflict")) {
                //conflict 表示被挤下线了
                Log.e(TAG, "连接异常==被挤下线了");
                EventBus.getDefault().post(new MessageEventRemoteLogin());
            } else {
                init();
            }
        }

        @Override
        public void notifyConnectionClosed() {
            LogUtil.e(TAG, "xmpp:notifyConnectionClosed");
            // Unlike the error path, a normal close records the time and releases the managers but
            // does not log in again.
            AppCookie.save("offline_time"+mLoginUserId,System.currentTimeMillis());
            release();
            ListenerManager.getInstance().notifyAuthStateChange(1);
        }
    };

    private ImServiceBinder mBinder = new ImServiceBinder();

    /**
     * Gives bound callers in the same process direct access to this service instance.
     */
    public class ImServiceBinder extends Binder {
        public ImService getService() {
            return ImService.this;
        }
    }

    public static Intent getIntent() {
        return SERVICE_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "ImService onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
        mLoginUserId = ImSetting.getUserId();
        mLoginPassword = ImSetting.getUserPassword();
        mLoginNickName = ImSetting.getUserName();
        init();
    }

    private void init() {
        // After release the manager is null, so this builds a new one with the same listener
        // before logging in.
        if (mConnectionManager == null) {
            initConnection();
        }
        Log.e("zq", "isInit==true,直接登录");
        // login does nothing when the id or password is empty, which is what ImSetting returns
        // when nothing was stored.
        login(mLoginUserId, mLoginPassword);
    }

    private void onAuthenticated() {
        // Leaves the managers untouched unless the connection manager exists and reports
        // authentication.
        if (!isAuthenticated()) {
            return;
        }

        // The first authentication builds the manager on the current connection. A later one,
        // without an intervening release, resets the existing instance.
        if (mReceiptManager == null && mConnectionManager != null) {
            mReceiptManager = new ReceiptManager(this, mConnectionManager.getConnection());
        } else {
            mReceiptManager.reset();
        }

        if (mXChatManager == null && mConnectionManager != null) {
            mXChatManager = new XChatManager(this, mConnectionManager.getConnection());
        } else {
            mXChatManager.reset();
        }
        // Presence goes out only after both managers are in place.
        mConnectionManager.sendOnLineMessage();
    }

    /**
     * 是否登录
     * @return true 已登录
     */
    public boolean isAuthenticated() {
        return mConnectionManager != null && mConnectionManager.isAuthenticated();
    }

    /**
     * 实例化
     */
    public void initConnection() {
        mConnectionManager = new XmppConnectionManager(this, mNotifyConnectionListener);
    }

    /**
     * 登录
     * @param loginUserId 登录用户id
     * @param loginPassword 登录密码
     */
    public void login(String loginUserId, String loginPassword) {
        if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(loginPassword) && mConnectionManager != null) {
            mConnectionManager.login(loginUserId, loginPassword);
        }
    }

    public String getLoginUserId(){
        return mLoginUserId;
    }

    /**
     * Requests messages for this user from the saved offline time, which defaults to 0 when none
     * was stored, up to now. It asks for one page of at most 100 entries.
     */
    public void getChatHistory(){
        Map<String,String> map = new HashMap<>();
        String token = ImSetting.getImToken();
        map.put("access_token",token);
        map.put("receiver",mLoginUserId);
        long offlineTime = AppCookie.getLongValue("offline_time"+mLoginUserId, 0L);
        map.put("startTime",String.valueOf(offlineTime));
        map.put("endTime",String.valueOf(System.currentTimeMillis()));
        map.put("pageSize",String.valueOf(100));
        // Expects RvCache to hold an AppConfig under IM_CONFIG, whose GET_CHAT_MSG field supplies
        // the endpoint.
        OkGoUtil.getMap(((AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG)).GET_CHAT_MSG, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) return;
                int code = response.code();
                String body = response.body();
                // Any other status or an empty body is dropped without notice.
                if (code == 200 && !TextUtils.isEmpty(body)){
                    Log.e("im_onSuccess", body);
                    try {
                        // A body without a "data" array leaves list null, and the loop guard then
                        // skips the loop entirely.
                        JSONArray list = new JSONObject(body).optJSONArray("data");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            ChatMessage message = ChatMessage.json2Message(list.getJSONObject(i).toString());
                            int type = message.getMessageType();
                            // the kinds the receive path (XChatMessageListener) hands on as new messages
                            if ((type == MessageTypeEnum.TEXT.getType() || type == MessageTypeEnum.PIC.getType()
                                    || type == MessageTypeEnum.FILE.getType() || type == MessageTypeEnum.VOICE.getType())
                                    && !ChatMessageServiceImp.getInstance(getApplicationContext()).hasMessage(message.getPackId())) {
                                ListenerManager.getInstance().notifyNewMesssage(message);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed element stops the loop there; messages before it have
                        // already been delivered.
                        Log.e(TAG, "chat history", e);
                    }
                }
            }
        });
    }

    /**
     * Builds a busy reply to a call from the given user, stamped with the current time and this
     * user's id and nickname, and sends it through the normal path.
     */
    public void sendBusyMessage(int messageType, String sendToUserId) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(messageType);
        chatMessage.setCallType(CallTypeEnum.CALL_BUSY);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setToUserId(sendToUserId);
        chatMessage.setContent("对方忙线");
        chatMessage.setTimeSend(System.currentTimeMillis());
        // A random UUID with its dashes removed leaves 32 hex characters, e.g.
        // "1b4e28ba2fa111d2883f0016d3cca427".
        chatMessage.setPackId(UUID.randomUUID().toString().replaceAll("-", ""));
        sendChatMessage(sendToUserId, chatMessage);
    }

    /**
     * 注册接收消息的广播接收器
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_receiver");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Releases the connection first, then drops the managers that were built on it.
     */
    private void release() {
        if (mConnectionManager != null) {
            mConnectionManager.release();
            mConnectionManager = null;
        }
        mReceiptManager = null;
        mXChatManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so the null check stops a second onDestroy
        // from unregistering it again.
        release();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Missing managers are only logged here; the real decision comes from the authentication check
     * and the branch below.
     */
    public void sendChatMessage(String to, ChatMessage message) {

        if (mXChatManager == null) {
            LogUtil.e(TAG, "mXChatManager==null");
        }
        if (mReceiptManager == null) {
            LogUtil.e(TAG, "mReceiptManager==null");
        }
        if (!isAuthenticated()) {
            Log.e(TAG, "isAuthenticated==false");
            // The send is reported as failed with state 2 for this pack id, and nothing is queued.
            ListenerManager.getInstance().notifyMessageSendStateChange(message.getPackId(), 2);
            return;
        }

        if (mXChatManager != null && mReceiptManager != null
                && (isAuthenticated() || NetworkUtil.isNetworkAvailable(getApplicationContext()))) {
            // The message and its content are handed to the receipt manager before the chat
            // manager sends it.
            mReceiptManager.addWillSendMessage(to, message, ReceiptManager.SendType.NORMAL, message.getContent());
            mXChatManager.sendMessage(to, message);
        } else {
            // With either manager missing, the sender gets the same state 2 failure as the
            // unauthenticated case.
            ListenerManager.getInstance().notifyMessageSendStateChange(message.getPackId(), 2);
        }
    }


}
