/*
 * Builds the conversation list by walking every stored message oldest first and keying each one by
 * the other party's id. The LinkedHashMap keeps peers in the order of their earliest message,
 * because replacing a value does not move its key. Unread count and last message stay unset here.
 */
package com.rv.im.db.dao;

import android.content.Context;

import com.rv.im.ImSetting;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatConversation;
import com.rv.im.db.table.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations derived from the stored messages: one per peer the logged-in user has exchanged
 * messages with, named after the peer's latest known name.
 */
public class ConversationDao {

    private final Context context;

    private ConversationDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConversationDao getInstance(Context context) {
        // Returns a new object on each call; it holds only the application context.
        return new ConversationDao(context);
    }

    public List<ChatConversation> getAllConversation() {
        String me = ImSetting.getUserId();
        Map<String, ChatConversation> map = new LinkedHashMap<>();
        for (ChatMessage m : ChatMessageServiceImp.getInstance(context).getAllMessages()) {
            boolean mine = me != null && me.equals(m.getFromUserId());
            // With no logged-in id, every message counts as received, so the peer is its sender.
            String peer = mine ? m.getToUserId() : m.getFromUserId();
            String name = mine ? m.getToUserName() : m.getFromUserName();
            if (peer == null) {
                continue;
            }
            ChatConversation old = map.get(peer);
            // A non-empty name replaces the entry, so the latest name wins: names A, then B, then
            // none give B. With no name at all, the peer id is used.
            if (old == null || (name != null && !name.isEmpty())) {
                map.put(peer, new ChatConversation(peer, name != null && !name.isEmpty()
                        ? name : (old != null ? old.getUserName() : peer)));
            }
        }
        return new ArrayList<>(map.values());
    }
}
