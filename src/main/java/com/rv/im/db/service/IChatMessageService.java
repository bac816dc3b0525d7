/*
 * Contract for chat message storage: adding and deleting messages, first-page, page-count and full
 * reads by an id, and loading more with a time value. It also covers marking send, upload,
 * playback and read states, and counting unread messages overall or for one chat.
 */
package com.rv.im.db.service;

import com.rv.im.db.table.ChatMessage;

import java.util.List;

public interface IChatMessageService {
    void addMessage(ChatMessage message);

    List<ChatMessage> getFirstPageMessage(String id);

    int getPages(String id);

    List<ChatMessage> getAllMessage(String id);

    void setMsgSendSuccess(String id);

    void setMsgSendFailure(String id);

    ChatMessage getLastMsg(String id);

    void setVoicePlay(String id);

    void deleteMessage(ChatMessage message);

    List<ChatMessage> loadMoreMessage(String id,long time);

    void setUpSuccess(String msgId,String fileUrl);

    void setUpProgress(String msgId,int progress);

    void setUpFailure(String msgId);

    int getUnReadMsg();

    int getUnReadMsg(String chatId);


    void setMsgRead(String msgId);

}
