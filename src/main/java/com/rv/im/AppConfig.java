/*
 * Builds an AppConfig from fetched ImConfigBean.ConfigData. It copies the XMPP domain and the
 * service urls. An empty host, or a port or timeout that is not positive, falls back to a default.
 */
package com.rv.im;

import android.text.TextUtils;

import com.rv.im.bean.ImConfigBean;

/**
 * IM settings from the config endpoint, cached in RvCache under CacheEnum.IM_CONFIG.
 */
public class AppConfig {

    public static final String CONFIG_URL = "https://im.example/config";

    private static final int DEFAULT_PORT = 5222;
    private static final int DEFAULT_TIMEOUT = 15;

    public String XMPPDomain;
    public String XMPPHost;
    public int XMPPPort = DEFAULT_PORT;
    /** Seconds. */
    public int XMPPTimeout = DEFAULT_TIMEOUT;
    public String UPLOAD_URL;
    public String GET_CHAT_MSG;
    public String USER_GET_URL;

    /**
     * data must be non-null, since its fields are read directly.
     */
    public static AppConfig initConfig(ImConfigBean.ConfigData data) {
        AppConfig config = new AppConfig();
        config.XMPPDomain = data.XMPPDomain;
        // An empty or null host falls back to the domain. For example, a set domain with host ""
        // gives host = domain.
        config.XMPPHost = TextUtils.isEmpty(data.XMPPHost) ? data.XMPPDomain : data.XMPPHost;
        // A port of 0 or less keeps 5222. The timeout below follows the same rule and keeps 15.
        if (data.XMPPPort > 0) {
            config.XMPPPort = data.XMPPPort;
        }
        if (data.XMPPTimeout > 0) {
            config.XMPPTimeout = data.XMPPTimeout;
        }
        config.UPLOAD_URL = data.uploadUrl;
        config.GET_CHAT_MSG = data.chatMsgUrl;
        config.USER_GET_URL = data.userGetUrl;
        return config;
    }
}
