/*
 * Collects route path strings and integer codes shared across modules. Each path is a leading
 * slash, one or more group segments and a final segment naming an activity class, such as
 * WebActivity under the module/basic group. Most integer fields are final, while the two request
 * type codes are plain static fields that are read at runtime.
 */
package com.frame.base.url;

/**
 * Final, so it cannot be subclassed; every member is static, so callers read values through the
 * class name without creating an instance.
 */
public final class Constance {

    /**
     * 登录
     */
    public static final String ACTIVITY_URL_LOGINRV = "/ui/login/LoginRvActivity";

    /**
     * Sits under the other group, unlike the trip creation and detail paths below, which use
     * tourism/other; callers must use this exact string.
     */
    public static final String ACTIVITY_URL_POPULARTOURLIST = "/other/PopularTourListActivity";

    /**
     * 行程创建
     */
    public static final String ACTIVITY_URL_ACTIVITY_CREATE = "/tourism/other/TravelCreateActivity";

    /**
     * WebViewActivity
     */
    public static final String ACTIVITY_URL_WEBVIEW = "/module/basic/WebActivity";

    /**
     * 行程 搜索
     */
    public static final String ACTIVITY_URL_TRAVELSEARCH = "/rv/search/TravelSearchActivity";

    /**
     *行程 详情
     */
    public static final String ACTIVITY_URL_TRAVELDETAILS = "/tourism/other/TravelDetailsActivity";

    /**
     * 房车宽带城市列表
     */
    public static final String ACTIVITY_URL_CITYLIST = "/main/home/CityListActivity";

    /**
     * 房车宽带 会客室
     */
    public static final String ACTIVITY_URL_SHOPSHOW = "/main/home/ShopShowActivity";

    /**
     * 房车宽带 门店详情
     */
    public static final String ACTIVITY_URL_StoreDetailActivity = "/main/home/StoreDetailActivity";

    /**
     * 房车宽带 商品列表
     */
    public static final String ACTIVITY_URL_GoodsListActivity = "/main/home/GoodsListActivity";

    /**
     * 房车宽带 门店列表
     */
    public static final String ACTIVITY_URL_StoreListActivity = "/main/home/StoreListActivity";

    /**
     * 房车宽带 确认订单
     */
    public static final String ACTIVITY_URL_ConfirmOrderActivitylActivity = "/main/home/ConfirmOrderActivity";

    /**
     * 房车宽带 门店 选择 门店进行门店详情确认
     */
    public static final String ACTIVITY_URL_SELECTSHOP = "/main/home/SelectShopActivity";

    /**
     * 车车租房
     */
    public static final String ACTIVITY_URL_CarTenancyActivity = "/main/home/CarTenancyActivity";

    /**
     * 发布需求
     */
    public static final String ACTIVITY_URL_RequirementPublicActivity = "/main/home/RequirementPublicActivity";

    /**
     * 特色房车
     */
    public static final String ACTIVITY_URL_SPECIALCAR = "/main/home/SpecialCarActivity";

    /**
     * 发视频
     */
    public static final String ACTIVITY_URL_SENDVIDEO = "/discovery/other/SendVideoActivity";

    /**
     * 宠坏了
     */
    public static final String ACTIVITY_URL_DETAILPAT = "/discovery/other/DetailPatActivity";

    /**
     * Shares the discovery/other group with the detail path above; as a compile-time constant its
     * string is copied into each caller, so changing the path means recompiling those callers too.
     */
    public static final String ACTIVITY_URL_POSTPAT = "/discovery/other/PostPatActivity";

    /**
     * 提问&回答
     */
    public static final String ACTIVITY_URL_DETAILQUESTIONANDANSWER = "/discovery/other/DetailQuestionAndAnswerActivity";

    /**
     * Sits under the same discovery/other group as the question-and-answer detail path above; the
     * two paths differ only in their final activity segment.
     */
    public static final String ACTIVITY_URL_PUBLISHINGPROBLEM = "/discovery/other/PublishingProblemActivity";

    /**
     * 地图标点
     */
    public static final String ACTIVITY_URL_MAPLOCATION = "/discovery/other/MapLocationActivity";

    /**
     * CameraViewActivity
     */
    public static final String ACTIVITY_URL_CAMERAVIEW = "/discovery/other/CameraViewActivity";

    /**
     * 露营地
     */
    public static final String ACTIVITY_URL_CampListActivity = "/camp/CampListActivity";

    /**
     * 选择出行人
     */
    public static final String ACTIVITY_URL_CHOOSEAVISITOR = "/traveler/ChooseAVisitorActivity";

    /**
     * 坐标位置的广播Type
     */
    public static final int MapRequestCode = 11024;

    /**
     * 露营地详情
     */
    public static final String ACTIVITY_URL_CAMPDETAIL = "/camp/camp/CampDetailActivity";

    /**
     * Not final, so unlike most fields here it is read at runtime and any code may reassign it;
     * its value 1000 differs from every other integer code in this class.
     */
    public static int TYPE_REQUEST_COMPANY = 1000;
    /**
     * Set one above the company code; because neither field is final, a switch cannot use them as
     * case labels, since Java requires constant expressions there.
     */
    public static int TYPE_REQUEST_DATE = 1001;

    /**
     * 日历
     */
    public static final String ACTIVITY_URL_CALENDAR = "/plugin/calendar/CalendarActivity";
    /**
     * Second path under the same plugin/calendar group as the field above, differing only in its
     * final activity segment; the comment above covers only the earlier field.
     */
    public static final String ACTIVITY_URL_CALENDAR_AVAILABLE = "/plugin/calendar/CalendarAvailableActivity";

    /**
     * 购车订单列表
     */
    public static final String ACTIVITY_URL_CARPURCHASELIST = "/carpurchase/activity/CarPurchaseListActivity";

    /**
     * 购车订单详情
     */
    public static final String ACTIVITY_URL_DETAILCARPURCHASE = "/carpurchase/activity/DetailCarPurchaseActivity";

    /**
     * 录屏
     */
    public static final String ACTIVITY_URL_RECORDXACTIVITY = "/video/activity/RecordxActivity";

    /**
     * 订单开发票
     */
    public static final String ACTIVITY_URL_INVOICINGACTIVITY = "/invoice/activity/InvoicingActivity";

    /**
     * 订单列表
     */
    public static final String ACTIVITY_URL_ORDERLIST = "/order/OrderListActivity";

    /**
     * 海报生成
     */
    public static final String ACTIVITY_URL_POSTERACTIVITY = "/poster/plugin/PosterActivity";

    /**
     * 共享图片
     */
    public static final String ACTIVITY_URL_SHAREIMAGE = "/main/home/ShareImageActivity";

    /**
     * 车车大营
     */
    public static final String ACTIVITY_URL_CARPOSTERACTIVITY = "/poster/plugin/CarPosterActivity";
    /**
     * 钱包
     */
    public static final String ACTIVITY_URL_WALLET = "/wallet/activity/WalletActivity";

    /**
     * Final int 1004, distinct from 1000, 1001 and the map code 11024, so these codes do not clash
     * when compared in one place; being final it can serve as a switch case label.
     */
    public static final int REQUEST_WEBVIEW_FINISH = 1004;

    /**
     * 宠物生成海报
     */
    public static final String ACTIVITY_URL_PATGENERATEPOSTER = "/discovery/other/PatGeneratePosterActivity";

    /**
     * 身份认证
     */
    public static final String ACTIVITY_URL_IDCARDCERTIFICATION = "/rvmine/personal/IDCardCertificationActivity";

    /**
     * 领取优惠卷
     */
    public static final String ACTIVITY_URL_COUPONPICK = "/xxrv/coupon/PickCouponActivity";

    /**
     * 优惠卷
     */
    public static final String ACTIVITY_URL_COUPONALL = "/xxrv/coupon/CouponAllActivity";

    /**
     * 车车 房车优惠券
     */
    public static final String ACTIVITY_URL_CARCOUPON = "/xxrv/coupon/CarCouponActivity";

    /**
     * 车车 房车 地图详情
     */
    public static final String ACTIVITY_URL_CARDETAILMAP = "/main/home/CarDetailMapActivity";




}
