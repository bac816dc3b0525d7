/*
 * Holds fixed image addresses on one shared content host, one static final string each, for
 * backgrounds, a banner, a logo and share pictures; there is no logic.
 */
package com.frame.base.url;

/**
 * Final and all static, so values are read through the class name, and each string is inlined into
 * callers at compile time.
 */
public final class ImageUrl {

    /**
     * 小红车,红包图
     */
    public final static String IMG_APP_BG_ACTIVITY_50 = "https://cdn.example/image/app/activity_50.png";

    /**
     * 分享背景
     */
    public final static String IMG_BG_SHARE_TOP = "https://cdn.example/image/app/bg_share_top.png";

    /**
     * bitmap 背景图
     */
    public final static String IMG_BG_BILL = "https://cdn.example/image/app/bg_bill.png";

    /**
     * 应用商店的Logo
     */
    public final static String IMG_BG_LOGO = "https://cdn.example/image/admin/2019-11-27/66.png";

    /**
     * 首页宣传banner
     */
    public final static String IMG_BG_BANNER_SIGN = "https://cdn.example/image/app/banner_sign.png";

    /**
     * 商户邀请人-分享图片
     */
    public static final String IMG_BG_SHARE_MERCHANT_INVITE = "https://cdn.example/image/app/shopApply.png";

}
