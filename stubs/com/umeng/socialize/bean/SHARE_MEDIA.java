// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which
// no package registry serves. getName() gives each platform's short key; toShowWord() the label a
// share board shows for it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "微信"),
    WEIXIN_CIRCLE("wxtimeline", "微信朋友圈"),
    WEIXIN_FAVORITE("wxfavorite", "微信收藏"),
    QQ("qq", "QQ"),
    QZONE("qzone", "QQ空间"),
    SINA("sina", "新浪微博"),
    DINGTALK("dingtalk", "钉钉"),
    SMS("sms", "短信"),
    EMAIL("email", "邮件"),
    MORE("more", "更多"),
    FLICKR("flickr", "Flickr"),
    FOURSQUARE("foursquare", "Foursquare"),
    TUMBLR("tumblr", "Tumblr"),
    POCKET("pocket", "Pocket"),
    PINTEREST("pinterest", "Pinterest"),
    INSTAGRAM("instagram", "Instagram"),
    GOOGLEPLUS("google+", "Google+"),
    YNOTE("ynote", "有道云笔记"),
    EVERNOTE("evernote", "印象笔记");

    private final String key;
    private final String showWord;

    SHARE_MEDIA(String key, String showWord) {
        this.key = key;
        this.showWord = showWord;
    }

    /** Short platform key, e.g. "wxsession" for WEIXIN and "qq" for QQ. */
    public String getName() {
        return key;
    }

    /** Label shown for this platform on a share board. */
    public String toShowWord() {
        return showWord;
    }

    /** The platform whose key is given, or null. */
    public static SHARE_MEDIA convertToEmun(String key) {
        for (SHARE_MEDIA media : values()) {
            if (media.key.equals(key)) {
                return media;
            }
        }
        return null;
    }
}
