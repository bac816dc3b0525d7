// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Where {@link com.lzy.okgo.cookie.CookieJarImpl} keeps cookies. */
public interface CookieStore {

    /** Stores the cookies a response to {@code url} set; an already expired cookie deletes the stored one. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The stored, unexpired cookies that apply to {@code url}. */
    List<Cookie> loadCookie(HttpUrl url);
}
