package com.frame.base.bus;

/**
 * Describe: 登录获取个人信息事件
 */

public class LoginUserInfoEvent extends Event {

}
