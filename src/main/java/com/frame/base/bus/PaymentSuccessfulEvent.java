package com.frame.base.bus;

/**
 * 支付成功事件
 */

public class PaymentSuccessfulEvent extends Event {

}
