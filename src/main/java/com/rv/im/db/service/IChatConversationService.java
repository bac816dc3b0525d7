/*
 * Contract for adding a conversation and listing all stored conversations.
 */
package com.rv.im.db.service;

import com.rv.im.db.table.ChatConversation;

import java.util.List;

public interface IChatConversationService {
    void addMessage(ChatConversation message);

    List<ChatConversation> getAllConversation();
}
