/*
 * Holds the endpoint URLs for coupon requests; the three fragments here post only to
 * HTTP_URL_COUPON_LIST.
 */
package com.valnotec.coupon.api;

public class CouponApi {
    public static String HTTP_URL_COUPON_TYPELIST = "https://platform.example/api/activity/user/coupon/typelist";

    public static String HTTP_URL_COUPON_LIST = "https://platform.example/api/activity/user/coupon/list";//把之前获得的优惠券列表

    /**
     * The %s placeholder has to be filled, for example with String.format, before this URL can be
     * requested.
     */
    public static String HTTP_URL_COUPON_PICK = "https://platform.example/api/activity/user/ledCoupon/%s";

    public static String HTTP_URL_COUPON_PICK_LIST = "https://platform.example/api/activity/coupon/app/unauth/ledList";//可领取的优惠券
}
