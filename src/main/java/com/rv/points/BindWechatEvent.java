/*
 * Event object carrying the headImg, unionid, WXOpenid and name strings; the no-argument
 * constructor leaves all four null.
 */
package com.rv.points;

import com.frame.base.bus.Event;

public class BindWechatEvent extends Event {
    String headImg;
    String unionid;
    String WXOpenid;
    String name;

    public BindWechatEvent() {
    }

    public BindWechatEvent(String headImg, String unionid, String WXOpenid, String name) {
        this.headImg = headImg;
        this.unionid = unionid;
        this.WXOpenid = WXOpenid;
        this.name = name;
    }
}
