/*
 * Event object wrapping one chat message in a public field that listeners can read or replace.
 */
package com.rv.im.call.event;

import com.rv.im.db.table.ChatMessage;

public class MessageCallingEvent {

    public ChatMessage chatMessage;

    public MessageCallingEvent( ChatMessage chatMessage){
        this.chatMessage = chatMessage;
    }

}
