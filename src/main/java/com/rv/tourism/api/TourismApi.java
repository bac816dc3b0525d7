/*
 * Holds the tourism module's endpoint and web-page addresses as string constants. Because it is an
 * interface extending RvFrameConfig, any class that implements it sees these constants next to the
 * inherited configuration values, without qualifying them.
 */
package com.rv.tourism.api;

import com.frame.rv.config.RvFrameConfig;

/**
 * 旅游模块接口url
 */
public interface TourismApi extends RvFrameConfig {

    /**
     * The %s placeholder has to be filled, for example with String.format, before this address can
     * be requested.
     */
    String TOUR_DETAIL = "https://platform.example/api/tour/tourGood/app/unauth/usable/%s";//分享详情
    /**
     * This and the next constant end in .html, so they name web pages to display rather than data
     * endpoints.
     */
    String ACTIVITY_LIST = "https://platform.example/h5/view/activity/activity_list.html";
    String ACTIVITY_CREATE = "https://platform.example/h5/view/activity/index.html";
    String QUERY_BANNER_MAIN = "https://platform.example/api/app/banner/app/unauth/findBannerlist";
    /**
     * Ends with a slash, so callers append a path segment to it before use.
     */
    String QUERY_BANNER_HOT = "https://platform.example/api/tour/tourTagBanner/app/unauth/findByType/";
    String QUERY_HOT_LIST = "https://platform.example/api/tour/tourTag/app/unauth/getTagList";
    String QUERY_HOT_PATH_LIST = "https://platform.example/api/tour/tourTag/app/unauth/getTagListAndGoods";
    String QUERY_RIM_LIST = "https://platform.example/api/tour/tourGood/app/unauth/getGoodList";
    /**
     * Also ends with a slash and expects a trailing path segment.
     */
    String QUERY_COMPANY_DETAIL = "https://platform.example/vehicle/branchCompany/app/unauth/detail/";
    String TOUR_UNAUTH_DETAILS = "https://platform.example/api/tour/good/app/unauth/details";//分享详情
    String QUERY_TRAVEL_MONEY_DETAIL = "https://platform.example/api/order/orderTour/calculate-price";//计算价格
    /**
     * Also ends with a slash and expects a trailing path segment.
     */
    String QUERY_TRAVEL_MEMBER = "https://platform.example/api/tour/tourUser/app/unauth/getTourUser/";
    String TRAVEL_LOGIN = "https://platform.example/api/auth/jwt/login";
    String COMMIT_ORDER = "https://platform.example/api/order/orderTour/add";//提交订单
    String COMMIT_ORDER_PAY = "https://platform.example/api/order/baseOrder/pay";//支付订单

    String COMMIT_COLLECT_ADD = "https://platform.example/api/admin/app/user/collect/add";//收藏
    String COMMIT_COLLECT_ORDERUNITPRICE = "https://platform.example/api/order/baseOrder/app/unauth/getOrderUnitPrice";//获取结算价格
    String COMMIT_COLLECT_REMOVE = "https://platform.example/api/admin/app/user/collect/remove";//取消收藏

    String COMMIT_COLLECT_IS = "https://platform.example/api/admin/app/user/collect";//查看收藏状态

    String HTTP_URL_CAR_TYPE_NOTICE = "https://platform.example/h5/view/notice.html";
    /**
     * 旅游分享url
     */
    String TRAVEL_DETAILS = "https://platform.example/h5/view/travelDetails.html";


}
