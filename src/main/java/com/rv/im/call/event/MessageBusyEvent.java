/*
 * Event object that carries one chat message in a public, reassignable field.
 */
package com.rv.im.call.event;

import com.rv.im.db.table.ChatMessage;

public class MessageBusyEvent {

    public ChatMessage chatMessage;

    public MessageBusyEvent( ChatMessage chatMessage){
        this.chatMessage = chatMessage;
    }
}
