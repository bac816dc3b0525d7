package com.frame.base.bus;

/**
 * 取消订单事件
 */

public class CancelOrderEvent extends Event {

}
