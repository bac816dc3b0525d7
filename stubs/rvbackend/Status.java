// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/**
 * Envelope status codes. The first group mirrors com.frame.rv.config.RvFrameConstant, which the app
 * checks; the second group is the stand-in's own, for failures the app only shows as a message.
 */
public final class Status {
    public static final int OK = 200;
    /** resultCode of a successful IM config answer. */
    public static final int IM_OK = 1;

    /** Token unknown or replaced (登录失效). */
    public static final int TOKEN_INVALID = 10003;
    /** No token sent to an endpoint that needs one (数据未登陆). */
    public static final int NOT_LOGGED_IN = 10009;
    /** Token past its lifetime (token 过期). */
    public static final int TOKEN_EXPIRED = 40101;
    /** Token issued before the password was changed. */
    public static final int TOKEN_PASSWORD_CHANGED = 40301;

    /** Phone not known, on reset (用户不存在). */
    public static final int USER_NOT_FOUND = 1002;
    /** Phone not registered, on login. */
    public static final int NOT_REGISTERED = 1003;
    /** Phone already registered. */
    public static final int ALREADY_EXISTS = 1009;
    /** Third-party account not bound to a phone yet: the app opens phone binding. */
    public static final int OTHER_LOGIN_UNBOUND = 2003;

    /** A required parameter is missing or malformed. */
    public static final int BAD_PARAM = 1001;
    /** SMS code wrong, used or expired. */
    public static final int BAD_SMS_CODE = 1006;
    /** Wrong password. */
    public static final int BAD_PASSWORD = 1007;
    /** Picture captcha not passed before a registration SMS. */
    public static final int CAPTCHA_REQUIRED = 1008;
    /** Something asked for does not exist. */
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int SERVER_ERROR = 500;

    private Status() {
    }
}
