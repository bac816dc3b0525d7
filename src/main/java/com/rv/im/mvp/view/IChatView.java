package com.rv.im.mvp.view;

import com.rv.im.db.table.ChatMessage;

public interface IChatView {

    void addMessage(ChatMessage message);

    void upSuccess(String url, ChatMessage message);

    void upFailure(String info, ChatMessage message);

    void upProgress(String progress, ChatMessage message);

    void sendMessSuccess(String packId);

    void sendMessFailure(String packId);

    void receiverMsg(ChatMessage message);
}
