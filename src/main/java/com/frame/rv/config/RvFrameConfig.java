/*
 * Server address constants: each endpoint is HOST plus a path prefix, and the collect URLs add a
 * further path to ADMIN_POST. The status codes are inherited from RvFrameConstant.
 */
package com.frame.rv.config;

/**
 * api basic
 */
public interface RvFrameConfig extends RvFrameConstant {

    /**
     *微信开放平台 appID
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * 地址
     */
    String HOST = "https://platform.example";
    /**
     * The H5 detail base is the same string as HOST.
     */
    String HOST_H5_DETAIL = HOST;

    String AUTH_POST = HOST + "/api/auth/";//用于访问购物车的接口和登录接口的域名

    String ADMIN_POST = HOST + "/api/admin/";//用于实现对点赞，上传用户相关信息，领取代金券等的接口

    String VEHICLE_CAR_POST = HOST + "/vehicle/";//用于访问购物车的接口和登录接口的域名
    /**
     * An alias of VEHICLE_CAR_POST, so both resolve to HOST + "/vehicle/", without the "/api"
     * segment the other prefixes use.
     */
    String VEHICLE_POST = VEHICLE_CAR_POST;//用于访问获取用户信息和新闻列表等接口域名
    String VEHICLE_TOURUSER = HOST + "/api/tour/";//返回当前用户的相关旅游信息的接口域名
    String VEHICLE_CAMPLIST = HOST + "/api/campsite/";//营绽板块返回营地信息列表的接口域名
    String VEHICLE_UPLOAD = HOST + "/api/universal/";//用于上传文件的接口域名
    String VEHICLE_ORDER = HOST + "/api/order/";//提供下单、支付、确定受理、订单超时、保存ID等支付宝接口的域名

    String IMA_BASEUSRL = "https://im.example";

    //commit
    String COMMIT_COLLECT_ADD = ADMIN_POST + "app/user/collect/add";
    /**
     * The result is ADMIN_POST plus the path, e.g. HOST + "/api/admin/" +
     * "app/user/collect/remove".
     */
    String COMMIT_COLLECT_REMOVE = ADMIN_POST + "app/user/collect/remove";
    String COMMIT_COLLECT_IS = ADMIN_POST + "app/user/collect";

    /**
     * A nested class in an interface is implicitly public static. Unlike the interface constants,
     * TYPE_LOGIN is a mutable static that starts at 0.
     */
    class RvFrameInfo {
        public static int TYPE_LOGIN;

    }
}
