/*
 * Declares the chat screen's actions: session setup through setChatInfo, pickers and permission
 * prompts, building and sending each message type, the hand-off from readySend to sendMsgBroad,
 * and marking stored messages read by packId.
 */
package com.rv.im.mvp.presenter;

import com.rv.im.db.table.ChatMessage;

import java.io.File;
import java.util.ArrayList;

public interface IChatPresenter {

    void setChatInfo(String fromUserId,String fromUserName,String toUserId,String toUserName);

    void sendVoice(String filePath, int absoluteTime);

    void clickPicPicker(boolean isCamera);

    void openAlbum();

    void clickCamera();

    void sendText(String messageContent);

    void clickFile();

    void realDial(int dialType, String meetUrl);

    void readySend(ChatMessage content);

    void sendMsgBroad(ChatMessage chatMessage);

    void album(ArrayList<String> mSelected, boolean original);

    void sendImage(File imageFile);

    void setMsgRead(String packId);

    void sendFile(File file);
}
