package com.fenvolia.wrapper;

/**
 * 当因为密码修改导致的token失效，需强制退出应用
 */
public class MessageEventLogout {

}
