/*
 * Response model whose nested ConfigData carries public XMPP domain, host, port and timeout fields
 * plus upload, chat-message and user-query URLs, all reached through getData().
 */
package com.rv.im.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of AppConfig.CONFIG_URL; resultCode 1 means data holds the IM settings.
 */
public class ImConfigBean extends BaseBean {

    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    public static class ConfigData {
        public String XMPPDomain;
        public String XMPPHost;
        public int XMPPPort;
        public int XMPPTimeout;
        public String uploadUrl;
        public String chatMsgUrl;
        public String userGetUrl;
    }
}
