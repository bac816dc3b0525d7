/*
 * Holds the process-wide lists of auth-state and chat-message listeners and fans events out to
 * them. Each notify method first does its side work on the calling thread: database updates, or a
 * notification and a sound for new messages. It then posts the listener callbacks to the main
 * thread through a Handler bound to the main looper. The listener lists are plain ArrayLists that
 * add/remove change directly and that the posted runnables read later.
 */
package com.rv.im.xmpp;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.fenvolia.wrapper.util.AppUtils;
import com.rv.im.ImSetting;
import com.rv.im.R;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.service.IChatMessageService;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.util.NotificationMananger;
import com.rv.im.xmpp.listener.AuthStateListener;
import com.rv.im.xmpp.listener.ChatMessageListener;

import java.util.ArrayList;
import java.util.List;

public class ListenerManager {

    private static ListenerManager instance = null;
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whichever thread
     * called the notify method.
     */
    private Handler mHandler;
    private List<AuthStateListener> mAuthStateListeners = new ArrayList<>();
    private List<ChatMessageListener> mChatMessageListeners = new ArrayList<>();

    private ListenerManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * Only clears the static reference; the next getInstance builds a fresh manager with empty
     * listener lists, while callers still holding the old instance keep using it.
     */
    public void reset() {
        instance = null;
    }

    public void addAuthStateChangeListener(AuthStateListener listener) {
        this.mAuthStateListeners.add(listener);
    }

    public void removeAuthStateChangeListener(AuthStateListener listener) {
        this.mAuthStateListeners.remove(listener);
    }

    public void addChatMessageListener(ChatMessageListener listener) {
        this.mChatMessageListeners.add(listener);
    }

    public void removeChatMessageListener(ChatMessageListener listener) {
        this.mChatMessageListeners.remove(listener);
    }

    public void notifyAuthStateChange(final int state) {
        // The emptiness check runs on the caller's thread; a listener added after it but before
        // the posted runnable runs still receives the state.
        if (mAuthStateListeners.size() <= 0) {
            return;
        }
        mHandler.post(() -> {
            for (AuthStateListener listener :
                    mAuthStateListeners) {
                listener.onAuthStateChange(state);
            }
        });
    }

    public void notifyMessageSendStateChange(final String msgId, final int state) {
        //发送状态改变时更新数据库中的状态，再在主线程回调监听
        //1-发送成功 2-发送失败
        switch (state) {
            case 1:
                getDbService().setMsgSendSuccess(msgId);
                break;
            case 2:
                getDbService().setMsgSendFailure(msgId);
                break;
            // Any other state leaves the database untouched, but listeners are still called below
            // with that state.
            default:
                break;
        }

        mHandler.post(() -> {
            for (ChatMessageListener listener :
                    mChatMessageListeners) {
                listener.onMessageSendStateChange(state, msgId);
            }
        });
    }

    /**
     * Resolved on each call from the context held by ImSetting.
     */
    private IChatMessageService getDbService() {
        return ChatMessageServiceImp.getInstance(ImSetting.getContext());
    }

    /***
     * 收到新消息后：通知、提示音、保存数据库、更新角标并回调监听
     */
    public void notifyNewMesssage(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // The notification and the sound happen on the calling thread, before the database write
        // and callbacks queued on the main thread below.
        NotificationMananger.showNewsNotification(ImSetting.getContext(), chatMessage.getFromId());//弹出通知

        bell();//声音提醒
        mHandler.post(() -> {
            if (chatMessage != null) {
                ChatMessageServiceImp.getInstance(ImSetting.getContext()).addMessage(chatMessage);//接收消息时保存到数据库
                //桌面角标
                AppUtils.setBadger(ImSetting.getContext(), ChatMessageServiceImp.getInstance(ImSetting.getContext()).getUnReadMsg());
                int size = mChatMessageListeners.size();
                // Walking from the last index lets a listener remove itself inside onNewMessage
                // without skipping the rest; with three listeners, removal at index 2 leaves
                // indices 0 and 1 in place for the next steps.
                for (int i = size - 1; i>=0; i--) {//接收消息后更新ui
                    mChatMessageListeners.get(i).onNewMessage(chatMessage.getFromUserId(), chatMessage, false);
                }
            }
        });
    }

    //声音提醒
    private void bell() {
        //播放提示音
        final MediaPlayer mp = MediaPlayer.create(ImSetting.getContext(), R.raw.msg);
        mp.start();
        mp.setOnCompletionListener(mp1 -> {
            mp.start();
            stopPlay(mp);
        });

    }

    /**
     * 停止播放声音
     */
    private void stopPlay(MediaPlayer mp) {
        if (mp != null) {
            try {
                mp.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.release();
        }
    }
}
