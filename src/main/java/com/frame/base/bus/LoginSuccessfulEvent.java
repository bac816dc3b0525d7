package com.frame.base.bus;

/**
 * 登录成功事件
 */

public class LoginSuccessfulEvent extends Event {

}
