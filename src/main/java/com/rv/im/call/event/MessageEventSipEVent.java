package com.rv.im.call.event;

import com.rv.im.db.table.ChatMessage;

/**
 * A call signal received over XMPP: callType is a CallTypeEnum value, userId the caller for a new
 * call (null otherwise).
 */
public class MessageEventSipEVent {
    public final int callType;
    public final String userId;
    public final ChatMessage chatMessage;

    public MessageEventSipEVent(int callType, String userId, ChatMessage chatMessage) {
        this.callType = callType;
        this.userId = userId;
        this.chatMessage = chatMessage;
    }
}
