/*
 * Gives every SendMessageListener callback an empty body, so a subclass overrides only the events
 * it needs.
 */
package com.rv.im.listener;

public abstract class AbstractMsgListener implements SendMessageListener {
    @Override
    public void send(String topic, String payload) {

    }

    @Override
    public void receiverMsg(String msg) {

    }

    @Override
    public void sendMsgSuccess(String msgId) {

    }

    @Override
    public void sendMsgFailure(String msgId) {

    }
}
