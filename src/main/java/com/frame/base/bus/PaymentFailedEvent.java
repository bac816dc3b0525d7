package com.frame.base.bus;

/**
 * 支付失败事件
 */

public class PaymentFailedEvent extends Event {

}
