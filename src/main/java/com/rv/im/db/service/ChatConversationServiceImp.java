/*
 * Shares one service instance that holds a ConversationDao and forwards conversation reads to it.
 * getInstance creates the instance lazily from the first context it receives, and later contexts
 * are ignored until release clears the static reference.
 */
package com.rv.im.db.service;

import android.content.Context;

import com.rv.im.db.dao.ConversationDao;
import com.rv.im.db.table.ChatConversation;

import java.util.List;

public class ChatConversationServiceImp  implements IChatConversationService{

    private ConversationDao dao = null;
    private static ChatConversationServiceImp instance = null;

    /**
     * 单例对象
     */
    public static ChatConversationServiceImp getInstance(Context context) {
        if (instance == null) {
            instance = new ChatConversationServiceImp(context);
        }
        return instance;
    }

    private ChatConversationServiceImp(Context context)
    {
        dao = ConversationDao.getInstance(context);
    }


    public void addMessage(ChatConversation message){

    }

    public  List<ChatConversation> getAllConversation(){
        return dao.getAllConversation();
    }

    /**
     * Only drops the static reference, so the next getInstance call builds a new instance with its
     * own DAO.
     */
    public void release(){
        instance = null;
    }
}
