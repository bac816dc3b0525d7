package com.rv.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rv.im.Constants;
import com.rv.im.listener.SendMessageListener;

/**
 * Receives the "send_receiver" broadcast of the chat screen and hands target and JSON message to
 * the listener.
 */
public class MessageReceiver extends BroadcastReceiver {

    private final SendMessageListener listener;

    public MessageReceiver(SendMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.ACTIONS.ACTION_SEND_RECEIVER.equals(intent.getAction())) {
            listener.send(intent.getStringExtra(Constants.KEYS.KEY_MESSAGE_TARGET),
                    intent.getStringExtra(Constants.KEYS.KEY_MESSAGE_CONTENT));
        }
    }
}
