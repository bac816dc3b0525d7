/*
 * Declares the callbacks a message sender reports through: outgoing sends, incoming messages, and
 * success or failure per message id.
 */
package com.rv.im.listener;

/**
 * 消息回调接口
 */
public interface SendMessageListener {
    void send(String topic, String payload);//发送消息回调

    void receiverMsg(String msg);//收消息回调

    void sendMsgSuccess(String msgId);//发送成功回调

    void sendMsgFailure(String msgId);//发送失败回调
}
