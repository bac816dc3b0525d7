package com.frame.base.bus;

/**
 * 退出登录事件
 */

public class SignOutEvent extends Event {

}
