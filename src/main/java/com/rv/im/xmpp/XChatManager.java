/*
 * Sends one-to-one chat messages over a Smack XMPP connection and registers XChatMessageListener
 * for incoming ones. The constructor reads the XMPP domain from the cached IM config, and only
 * when that config exists are the chat managers created. Without it getChat returns null, so
 * sendMessage builds the stanza but sends nothing. Outgoing sends run on the ThreadManager pool,
 * with the delivery receipt requested on each stanza.
 */
package com.rv.im.xmpp;

import android.util.Log;

import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.AppConfig;
import com.rv.im.ImService;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.util.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class XChatManager {
    private ImService mService;
    /**
     * Keyed by bare user id, not by full JID.
     */
    private Map<String, Chat> mChatMaps = new HashMap<>();
    private XMPPConnection mConnection;
    private XChatMessageListener mMessageListener;
    private ChatManager mChatManager;
    private org.jivesoftware.smack.chat.ChatManager mMultiLoginChatManager;
    /**
     * Compared with the recipient so that messages addressed to the logged-in user are not sent
     * over the wire.
     */
    private String mLoginUserId;
    private String mServerName;

    public XChatManager(ImService ims, XMPPConnection connection) {
        this.mService = ims;
        this.mConnection = connection;

        this.mLoginUserId = this.mService.getLoginUserId();
        AppConfig cfg = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
        if (cfg != null) {
            this.mServerName = cfg.XMPPDomain;
            initXChat();
        }
    }

    private void initXChat() {
        mChatManager = ChatManager.getInstanceFor(mConnection);
        //接收超文本格式
        mChatManager.setXhmtlImEnabled(true);
        mMessageListener = new XChatMessageListener(mService);
        mChatManager.addIncomingListener(mMessageListener);
        // Legacy Smack chat manager on the same connection, used for chats addressed to one
        // specific resource.
        mMultiLoginChatManager = org.jivesoftware.smack.chat.ChatManager.getInstanceFor(this.mConnection);
    }

    public void reset() {
        mChatMaps.clear();
    }

    /**
     * 发送一对一聊天信息
     */
    public void sendMessage(final String toUserId, final ChatMessage oMessage) {
        ThreadManager.getPool().execute(new Runnable() {
            // This field initializer runs when the Runnable is built, so the chat is looked up on
            // the caller's thread, not on the pool thread.
            Chat chat = getChat(toUserId);

            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.setType(Message.Type.chat);
                    message.setBody(oMessage.toJsonString());
                    // The ChatMessage's packId becomes the stanza id, so the two match; the
                    // receiving listener falls back to the stanza id when the body has no packId.
                    message.setPacketID(oMessage.getPackId());
                    message.setFrom(oMessage.getFromUserId());
                    message.setTo(oMessage.getToUserId());

                    // 请求送达回执
                    DeliveryReceiptManager.addDeliveryReceiptRequest(message);

                    if (chat != null && !mLoginUserId.equals(toUserId)) {
                        //发给自己的不发送，只发给别人
                        try {
                            Log.e("MultiTest", "发送消息给其他人");
                            chat.send(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Chat getChat(String userId) {
        // Bare JID is userId@domain, e.g. user "42" and domain "d" give "42@d".
        String userJID = userId + "@" + mServerName;
        Chat localChat = mChatMaps.get(userId);
        if (localChat == null) {
            EntityBareJid userJid = null;
            try {
                userJid = JidCreate.entityBareFrom(userJID);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            // Null when the constructor found no IM config, and then no chat can be made.
            if (mChatManager == null) {
                return null;
            }
            localChat = mChatManager.chatWith(userJid);
        }
        return localChat;
    }

    /**
     * 根据用户id和resource获取chat
     */
    private org.jivesoftware.smack.chat.Chat getChatByResource(String userId, String resource) {
        // The full JID adds the resource, e.g. user "42", domain "d", resource "phone" give
        // "42@d/phone", which targets that single logged-in device.
        String userJID = userId + "@" + mServerName + "/" + resource;
        EntityJid userJid = null;
        try {
            userJid = JidCreate.entityFrom(userJID);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return mMultiLoginChatManager.createChat(userJid);
    }


}
