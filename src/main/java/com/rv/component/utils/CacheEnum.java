package com.rv.component.utils;

/**
 * Keys of {@link RvCache}.
 */
public enum CacheEnum {
    /**
     * The IM configuration (com.rv.im.AppConfig) fetched at start-up.
     */
    IM_CONFIG,
    /**
     * The logged-in user's profile (UserInfoBean) last loaded by the Mine tab.
     */
    USER
}
