package com.rv.im.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A customer-service agent from the customer list; the unread count and last message are filled in
 * from the chat messages, not stored.
 */
@DatabaseTable(tableName = "customer")
public class Customer {

    @DatabaseField(id = true)
    private String imUserId;
    @DatabaseField
    private String name;

    private int unReadMessage;
    private String lastMessage;
    private long lastMsgTimes;

    public String getImUserId() {
        return imUserId;
    }

    public String getName() {
        return name;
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

    public long getLastMsgTimes() {
        return lastMsgTimes;
    }

    public void setLastMessageInfo(ChatMessage message) {
        this.lastMessage = ChatConversation.describe(message);
        this.lastMsgTimes = message.getTimeSend();
    }
}
