/*
 * Receives incoming one-to-one XMPP messages, parses the JSON body into a ChatMessage and routes
 * it by message type. Text, picture, file and voice messages go to
 * ListenerManager.notifyNewMesssage, which stores and announces them. Voice-call and video-call
 * signalling is handled here by call type: it stores chosen messages, replies busy through
 * ImService and posts EventBus events. A message is dropped when the sender in its body does not
 * match the stanza's sender.
 */
package com.rv.im.xmpp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rv.im.ImService;
import com.rv.im.call.JitsistateMachine;
import com.rv.im.call.event.MessageBusyEvent;
import com.rv.im.call.event.MessageEventSipEVent;
import com.rv.im.call.event.MessageHangUpPhone;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.EntityBareJid;

public class XChatMessageListener implements IncomingChatMessageListener {
    private ImService mService;

    public XChatMessageListener(ImService ims) {
        this.mService = ims;
    }

    @Override
    public void newIncomingMessage(final EntityBareJid from, final Message message, final Chat chat) {
        try {
            // Stanza id, used only as a fallback when the JSON body carries no packId.
            final String id = message.getPacketID();
            final String body = message.getBody();
            LogUtil.e("XChatMessageListener", body);
            ChatMessage chatMessage = ChatMessage.json2Message(body);
            if (TextUtils.isEmpty(chatMessage.getPackId())) {
                chatMessage.setPackId(id);//消息体没有packId时用packet的id
            }
            //消息体中的发送者须与XMPP连接的发送者一致
            if (from == null || from.getLocalpart() == null
                    || !from.getLocalpart().toString().equalsIgnoreCase(chatMessage.getFromUserId())) {
                // Only the local part of the bare JID is compared, ignoring case, so a stanza from
                // "42@d" passes only when fromUserId is "42"; a missing sender also drops the
                // message.
                return;
            }

            int bType = chatMessage.getMessageType();
            // Type 0 is dropped before dispatch, and any type that no branch below matches is
            // ignored too.
            if (bType == 0) {
                return;
            } else if (bType == MessageTypeEnum.TEXT.getType() || bType == MessageTypeEnum.PIC.getType() || bType
                    == MessageTypeEnum.FILE.getType() || bType == MessageTypeEnum.VOICE.getType()) {
                ListenerManager.getInstance().notifyNewMesssage(chatMessage);
            } else if (bType == MessageTypeEnum.VOLTE_CALL.getType()) {
                dealVolteCall(chatMessage);
            } else if (bType == MessageTypeEnum.VIDEO_CALL.getType()) {
                dealVideoCall(chatMessage);
            }
        } catch (Exception e) {
            // Any exception from parsing or dispatch is logged and the message is discarded;
            // nothing is rethrown to Smack.
            LogUtil.e("XChatMessageListener", "Exception" + e.getMessage());
        }
    }

    //视频
    private void dealVideoCall(ChatMessage msg) {
        // Unlike voice invites, video invites are not saved to the database.
        int calltype = msg.getCallType();
        if (calltype == CallTypeEnum.CONNECT_VIDEO.getType()) {//收到视频请求
            // While a call is active the caller gets a busy reply and no incoming-call event is
            // posted.
            if (JitsistateMachine.isInCalling) {//正在通话中
                mService.sendBusyMessage(msg.getMessageType(), msg.getFromUserId());//回复对方通话中
            } else if ((int) (System.currentTimeMillis() / 1000) - msg.getTimeSend() <= 30) {
                EventBus.getDefault().post(new MessageEventSipEVent(calltype, msg.getFromUserId(), msg));
            }
        } else if (calltype == CallTypeEnum.CONNECTED_VIDEO.getType()) {//已经接通
            EventBus.getDefault().post(new MessageEventSipEVent(calltype, null, msg));
        } else if (calltype == CallTypeEnum.NO_CONNECT_VIDEO.getType()) {//未接通 取消，拒绝
            EventBus.getDefault().post(new MessageEventSipEVent(calltype, null, msg));
            // A zero duration is read as the caller cancelling, any other value as no answer; the
            // replaced text is what gets saved.
            msg.setContent(msg.getTimeLen() == 0 ? "对方取消视频通话" : "对方无人接听");
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            // The hang-up event follows one second after the state event posted above.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //挂断
                    EventBus.getDefault().post(new MessageHangUpPhone(msg));
                }
            }, 1000);
        } else if (calltype == CallTypeEnum.END_CONNECT_VIDEO.getType()) {
            //挂断
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            // An ended call is stored and hung up at once, without the delay used for unanswered
            // calls.
            EventBus.getDefault().post(new MessageHangUpPhone(msg));
        } else if (calltype == CallTypeEnum.CALL_BUSY.getType()) {
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            // The other side reported busy; the message is stored before the busy event is posted.
            EventBus.getDefault().post(new MessageBusyEvent(msg));
        }
    }

    //语音
    private void dealVolteCall(ChatMessage msg) {
        int calltype = msg.getCallType();
        if (calltype == CallTypeEnum.CONNECT_VOICE.getType()) {
            // Voice invites are saved before the busy and age checks, so they are stored even when
            // a busy reply goes out or they are too old to show.
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            if (JitsistateMachine.isInCalling) {//正在通话中
                mService.sendBusyMessage(msg.getMessageType(), msg.getFromUserId());//回复对方通话中
            } else if ((int) (System.currentTimeMillis() / 1000) - msg.getTimeSend() <= 30) {
                EventBus.getDefault().post(new MessageEventSipEVent(calltype, msg.getFromUserId(), msg));
            }
        } else if (calltype == CallTypeEnum.CONNECTED_VOICE.getType()) {
            //已经接通
            EventBus.getDefault().post(new MessageEventSipEVent(calltype, null, msg));
        } else if (calltype == CallTypeEnum.NO_CONNECT_VOICE.getType()) {//未接通 取消，拒绝
            // Unlike the video branch, the content is not rewritten before saving.
            EventBus.getDefault().post(new MessageEventSipEVent(calltype, null, msg));
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //挂断
                    EventBus.getDefault().post(new MessageHangUpPhone(msg));
                }
            }, 1000);
        } else if (calltype == CallTypeEnum.END_CONNECT_VOICE.getType()) {
            //挂断
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            EventBus.getDefault().post(new MessageHangUpPhone(msg));
        } else if (calltype == CallTypeEnum.CALL_BUSY.getType()) {
            ChatMessageServiceImp.getInstance(mService.getApplicationContext()).addMessage(msg);
            EventBus.getDefault().post(new MessageBusyEvent(msg));
        }
    }

}
