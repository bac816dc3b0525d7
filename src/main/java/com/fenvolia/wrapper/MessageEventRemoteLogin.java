package com.fenvolia.wrapper;

/**
 * 账号异地登录
 */
public class MessageEventRemoteLogin {

}
