package com.frame.rv.config;

/**
 * 描述：api基类
 */

public interface CommonApi extends RvFrameConfig {

    /**
     * 发送短信
     */
    String TOUR_SENDMESSAGE = HOST + "/api/universal/message/app/unauth/sendMessage";

    /**
     * 用户画像标签
     */
    String RVENTHUSIAST_APP_UNAUTH_SAVE = HOST + "/api/user/behavior/customerBehaviorNotes/app/unauth/save";

    /**
     * 微信支付宝支付回调
     */
    String HTTP_URL_PAY_THE_CALLBACK = HOST + "/api/order/baseOrder/pay";

}
