/*
 * Event object holding one chat message in a final field that only the constructor sets.
 */
package com.rv.im.call.event;

import com.rv.im.db.table.ChatMessage;

/**
 *挂断电话
 */

public class MessageHangUpPhone {
    public final ChatMessage chatMessage;

    public MessageHangUpPhone(ChatMessage chatMessage){
        this.chatMessage = chatMessage;
    }
}
