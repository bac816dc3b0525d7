/*
 * Turns a chat message into the view-holder type id used to pick a row layout. The message type
 * selects the kind of row. Comparing the sender id with the logged-in user's id selects the sent
 * ("TO") or received ("FROM") variant. A null message, an empty login id or a message type outside
 * the six handled ones yields 0.
 */
package com.rv.im;

import android.text.TextUtils;

import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageTypeEnum;

public class ChatHolderFactory {
    public static int getChatHolderType(String loginId, ChatMessage chatMessage){
        ChatHolderTypeEnum typeEnum = null;
        if(null == chatMessage ||TextUtils.isEmpty(loginId)){
            typeEnum = null;
        }else {
            if (chatMessage.getMessageType() == MessageTypeEnum.TEXT.getType()) {
                // A sender equal to the login id means this user sent the message. For example, a
                // TEXT message from the login id gives VIEW_TO_TEXT, id 11, and one from anyone
                // else gives VIEW_FROM_TEXT, id 10.
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_TEXT;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_TEXT;
                }
            } else if (chatMessage.getMessageType() == MessageTypeEnum.FILE.getType()) {
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_FILE;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_FILE;
                }
            } else if (chatMessage.getMessageType() == MessageTypeEnum.PIC.getType()) {
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_IMAGE;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_IMAGE;
                }

            } else if (chatMessage.getMessageType() == MessageTypeEnum.VOICE.getType()) {
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_VOICE;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_VOICE;
                }
            } else if (chatMessage.getMessageType() == MessageTypeEnum.VOLTE_CALL.getType()) {
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_VOLTE;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_VOLTE;
                }
            } else if (chatMessage.getMessageType() == MessageTypeEnum.VIDEO_CALL.getType()) {
                if (loginId.equals(chatMessage.getFromUserId())) {
                    typeEnum = ChatHolderTypeEnum.VIEW_TO_VIDEO;
                } else {
                    typeEnum = ChatHolderTypeEnum.VIEW_FROM_VIDEO;
                }
            }
        }

        // 0 matches none of the enum ids, so callers can treat it as an unknown row type.
        if(null == typeEnum){
            return 0;
        }else{
            return typeEnum.getId();
        }
    }
}
