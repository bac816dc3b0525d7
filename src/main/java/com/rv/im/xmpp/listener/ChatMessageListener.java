package com.rv.im.xmpp.listener;

import com.rv.im.db.table.ChatMessage;

public interface ChatMessageListener {

    /**
     * @param fromUserId the sender's id
     */
    void onNewMessage(String fromUserId, ChatMessage message, boolean isSilent);

    /**
     * @param messageState 1 sent, 2 failed
     */
    void onMessageSendStateChange(int messageState, String packId);
}
