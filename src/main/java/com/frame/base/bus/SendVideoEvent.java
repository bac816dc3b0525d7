package com.frame.base.bus;

/**
 * Describe:发送视频事件
 */

public class SendVideoEvent extends Event {

}
