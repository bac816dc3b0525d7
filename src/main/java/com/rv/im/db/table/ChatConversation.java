/*
 * Holds one conversation for display. The peer's id and name are set at construction; the unread
 * count and last-message preview are filled in later through setters.
 */
package com.rv.im.db.table;

import com.rv.im.enums.MessageTypeEnum;

/**
 * One peer the user has messages with; built from the chat messages.
 */
public class ChatConversation {

    private String userId;
    private String userName;
    /**
     * Stays 0 until setUnReadMessage is called.
     */
    private int unReadMessage;
    private String lastMessage;
    private long lastMessageTime;

    public ChatConversation(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /** Text shown for a message in lists: the text itself, or a label for other kinds. */
    public static String describe(ChatMessage message) {
        // Picture, voice, file and both call kinds get fixed labels; any other type shows its
        // content, which may be null.
        int type = message.getMessageType();
        if (type == MessageTypeEnum.PIC.getType()) {
            return "[图片]";
        } else if (type == MessageTypeEnum.VOICE.getType()) {
            return "[语音]";
        } else if (type == MessageTypeEnum.FILE.getType()) {
            return "[文件]";
        } else if (type == MessageTypeEnum.VOLTE_CALL.getType()) {
            return "[语音通话]";
        } else if (type == MessageTypeEnum.VIDEO_CALL.getType()) {
            return "[视频通话]";
        }
        return message.getContent();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUnReadMessage() {
        return unReadMessage;
    }

    public void setUnReadMessage(int unReadMessage) {
        this.unReadMessage = unReadMessage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    /**
     * Copies the preview text and send time from the message; passing the newest message keeps
     * both current.
     */
    public void setLastMessageInfo(ChatMessage message) {
        this.lastMessage = describe(message);
        this.lastMessageTime = message.getTimeSend();
    }
}
