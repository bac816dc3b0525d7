package com.frame.base.bus;

/**
 * Describe:身份证认证成功事件
 */

public class IDCardCertificationEvent {
}
