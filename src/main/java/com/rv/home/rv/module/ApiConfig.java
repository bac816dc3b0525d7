package com.rv.home.rv.module;

/**
 * Acts only as a holder of static fields; it declares no constructor or methods, so nothing needs
 * to be instantiated to read a value.
 */
public class ApiConfig {

    /**
     * Each host-plus-path join here is between two literals, so the compiler folds it into a
     * single string. Because the field is not final, other classes read it at run time instead of
     * copying the text in, which is what lets a reassignment take effect everywhere.
     */
    public static String  HTTP_URR_USER_POINT="https://backend.example" +"/api/activity/integralUserTotal/getByUser";
    public static String  HTTP_URL_SIGN_LIST="https://backend.example" + "/api/activity/integralUserRecord/getListByCode";
    public static String  HTTP_URL_SELECTED_ACTIVITIES="https://backend.example" + "/api/activity/homeActivities/app/unauth/activity/findAll";
    public static String  HTTP_URL_POINT_SIGN_RULER="https://backend.example" +"/api/activity/integralRule/one?code=%s";
    public static String  HTTP_URL_SIGN="https://backend.example" +"/api/activity/integralSignRecord/add";
    /**
     * Paging is fixed in the query string at page 1 with limit 100, so a request to this address
     * asks for no more than the first 100 rules.
     */
    public static String  HTTP_URL_POINT_LIST="https://backend.example" +"/api/activity/integralRule/list?page=1&limit=100";
    public static String  HTTP_URL_VIEW_VRSHOW="https://backend.example" +"/h5/view/vrShow.html";
    public static String  HTTP_URL_CAR_GOODS_LIST="https://backend.example" +"/vehicle/vehicleInfo/app/unauth/shop/selectList";
    public static String  HTTP_URL_EFFECTIVE_TIME="https://backend.example" +"/api/order//baseOrder/app/unauth/getOrderParam";
    /**
     * Holds the same text as HTTP_URL_PAY_ORDER_CREATE; the two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String  HTTP_URL_CONFIRM_ORDER="https://backend.example" +"/api/order/orderRentVehicle/add";
    public static String  HTTP_URL_GET_ORDER_PRICE="https://backend.example" +"/api/order/orderRentVehicle/calculate-price";

    public static String  HTTP_URL_CERTIFICATE="https://backend.example" +"/api/universal/certif/app/certificate";

    /**
     * The invite, team, income, profit and wallet addresses from here down share the /api/admin/
     * stem.
     */
    public static String  HTTP_URL_INVITE_LIST="https://backend.example"+ "/api/admin/relation/pages";
    public static String  HTTP_URL_PERSON_SHARE_INFO="https://backend.example"+"/api/admin/team/promote";
    public static String  HTTP_URL_GROUP_INCOME="https://backend.example"+ "/api/admin/team/teams";
    public static String  HTTP_URL_INCOME_RECORD="https://backend.example"+ "/api/admin/sellingwater/page";
    public static String  HTTP_URL_USER_PROFIT="https://backend.example"+ "/api/admin/app/user/profit";
    public static String  HTTP_URL_CONSUME_LIST="https://backend.example"+ "/api/admin/walletDetail/page";

    public static String HTTP_URL_INCOME_RECORDA ="https://backend.example"+ "/api/admin/sellingwater/pagea";
    public static String HTTP_URL_RELATION_BIND ="https://backend.example"+ "/api/admin/relation/bind";
    public static String HTTP_URL_WALLETCATH_LIST ="https://backend.example"+ "/api/admin/walletcath/page";
    /**
     * Unlike its neighbours, this value has no scheme or host, only a path whose %s takes the
     * version string, so it is not a complete address on its own.
     */
    public static String  HTTP_URL_VERSION_CHECK="/api/app/version/app/unauth/info?version=%s";

    /**
     * Written as one literal rather than host plus path, yet equal to HTTP_URL_PAY_THE_CALLBACK
     * below; each field can be changed independently of the other.
     */
    public static String COMMIT_ORDER_PAY = "https://backend.example/api/order/baseOrder/pay";
    public static String HTTP_URL_PAY_THE_CALLBACK = "https://backend.example" + "/api/order/baseOrder/pay";
    /**
     * Ends in a slash, so whatever is concatenated to it becomes the final path segment; for
     * example, appending 123 gives .../baseOrder/cancel/123.
     */
    public static String HTTP_URL_BASEORDER_CANCEL = "https://backend.example" + "/api/order/baseOrder/cancel/";
    public static String HTTP_URL_ACTIVITY_ADD = "https://backend.example" + "/api/order/order/activity/add";
    public static String  HTTP_URL_EDIT_DRIVING="https://backend.example" +"/vehicle/user/license/update";
    public static String  HTTP_URL_DELETE_DRIVING="https://backend.example" +"/vehicle/user/license/del";
    public static String HTTP_URL_DRIVING_LIST ="https://backend.example" + "/vehicle/user/license/all";

    public static String HTTP_URL_CAR_GOODS_DETAIL ="https://backend.example" + "/vehicle/app/vehicle/info";
    public static String HTTP_URL_SCORE = "https://backend.example" + "/vehicle/vehicleUserScore/score";
    public static String HTTP_URL_WEIXIN_PAY="https://backend.example" +  "/api/universal/pay/app/wx";
    public static String HTTP_URL_PAY_ORDER_APPLY = "https://backend.example" + "/api/order/shuntApply/applyOrder";
    public static String HTTP_URL_PAY_ORDER_CREATE = "https://backend.example" + "/api/order/orderRentVehicle/add";

    public static String HTTP_URL_MEMBER_CREATE_ORDER = "https://backend.example" + "/api/order/orderMember/add";
    public static String HTTP_URL_RENTAL_CAR_GUIDE = "https://backend.example" + "/h5/view/notice.html?type=%d&shareType=app";
    /**
     * Like HTTP_URL_CALENDAR_PRICE and HTTP_URL_PRICE_BASEORDER below, this ends in a slash and is
     * completed by appending a segment.
     */
    public static String HTTP_URL_PRICE_CALCULATE = "https://backend.example" + "/api/order/orderRefund/price/calculate/";
    public static String HTTP_URL_CALENDAR_PRICE = "https://backend.example" + "/vehicle/vehicle_model/calendar_price/app/unauth/list/";
    public static String HTTP_URL_CALENDAR_UNAUTH_PRICE = "https://backend.example" + "/vehicle/vehicle_model/calendar_price/app/unauth/app/price";
    public static String HTTP_URL_PRICE_BASEORDER = "https://backend.example" + "/api/order/baseOrder/";
    public static String HTTP_URL_CAR_MY_SPECIALLIST = "https://backend.example" + "/h5/view/vehicle/mySpecialList.html";
    public static String HTTP_URL_CAR_SPECIALLIST_LIST = "https://backend.example" +"/api/order/chw/specialRent/app/unauth/app/pageList";
    public static String HTTP_URL_MEMBER_LIST = "https://backend.example" + "/api/admin/member/app/unauth/level/list";
    /**
     * Shares the msg/delete path ending with RVENTHUSIAST_MSG_DELETE, but that field targets a
     * different host, so the two deletion requests go to different servers.
     */
    public static String RVENTHUSIAST_MSG_DELETES = "https://backend.example" + "/api/im/msg/delete";
    /**
     * The only entry on the chat host rather than the backend host.
     */
    public static String RVENTHUSIAST_MSG_DELETE = "https://chat.example" + "/b/circle/msg/delete";
    public static  String DISCOVERY_IM_LOGIN ="https://backend.example" + "/api/auth/jwt/imi/login";
    public static String HTTP_URL_GET_PWD = "https://backend.example" + "/api/admin/app/user/im/getPwd";
    public static String RVENTHUSIAST_HOTMSG_LIST = "https://backend.example" + "/api/im/msg/app/unauth/hotMsg/list";
    public static String QUERY_HOT_GOODLIST = "https://backend.example" + "/api/app/home/app/unauth/goodList";
    /*我的：常驻地等级*/
    public static String RVENTHUSIAST_GETUSERMEMBER="https://backend.example" + "/api/admin/baseUserMember/app/getUserMember";
    /*我的发布*/
    public static String RVENTHUSIAST_GETBYUSERID_LIST="https://backend.example" + "/api/im/msg/getByUserId";
    public static String QUERY_HOT_LIST = "https://backend.example" + "/api/tour/tourTag/app/unauth/getTagList";

    public static String HTTP_URL_FILE_UPLOAD = "https://backend.example" + "/api/universal/file/app/unauth/upload";//文件上传
    public static String HTTP_URL_FILE_UPLOADS = "https://backend.example" + "/api/universal/file/app/unauth/uploadFiles";//文件上传
    public static String HTTP_URL_DELETEDRIVER = "https://backend.example" + "/api/tour/tourUser/app/del";
    public static String HTTP_URL_ADDANDUPDATE = "https://backend.example" + "/api/tour/tourUser/app/addAndUpdate";


    /**
     * The types query parameter is fixed inside the literal, unlike HTTP_URL_UNAUTH_TYPES below,
     * which ends in a slash and takes its value from an appended segment.
     */
    public static String HTTP_URL_PRERENT_DAYS = "https://backend.example" + "/api/app/cofig/app/unauth/types?types=999";

    public static String HTTP_URL_UNAUTH_TYPES = "https://backend.example" + "/api/app/cofig/app/unauth/types/";// 获取配置接口(平台前缀)
    public static String HTTP_URL_FIND_BANNERLIST = "https://backend.example" + "/api/app/banner/app/unauth/findBannerlist";// banner前缀
    public static String HTTP_URL_GETTOURUSERLIST="https://backend.example" + "/api/tour/tourUser/app/unauth/getTourUserList";
    public static String HTTP_URL_ACTIVITY_ALL_GOODS = "https://backend.example" + "/api/activity/activity/product/app/unauth/getAll";
    public static String HTTP_URL_GET_ACT = "https://backend.example" + "/api/activity/activityPopup/app/unauth/getActivityPopup";// 获取活动弹窗
    /**
     * %d sits inside the path, so String.format(HTTP_URL_POST_ACT, 7) gives
     * .../setActivityPopup/7; the argument must be integral.
     */
    public static String HTTP_URL_POST_ACT = "https://backend.example" + "/api/activity/activityPopup/app/unauth/setActivityPopup/%d";// 设置活动弹窗
    public static String HTTP_URL_CAR_ATTRIBUTE_LIST = "https://backend.example" + "/vehicle/cata/app/unauth/all";// 分类属性

    public static String HTTP_URL_COLLECTONLIST = "https://backend.example" + "/api/admin/app/user/collect/page";// 收藏列表



    /**
     * The login, reset, register, token and SMS addresses below share the /api/auth/jwt/ stem,
     * while profile and binding calls sit under /api/admin/app/user/.
     */
    public static String HTTP_URL_PWD_LOGIN = "https://backend.example" + "/api/auth/jwt/login";// 密码登陆地址
    public static String HTTP_URL_PWD_RESET = "https://backend.example" + "/api/auth/jwt/reset";// 重置密码
    public static String HTTP_URL_UPDATE_PHONE = "https://backend.example" + "/api/auth/jwt/updUsername";// 修改手机号
    public static String HTTP_URL_UPUSER_EDIT = "https://backend.example" + "/api/admin/app/user/edit";
    public static String HTTP_URL_APP_USER_INFO = "https://backend.example" + "/api/admin/app/user/info";// 用户信息
    public static String HTTP_URL_OTHER_LOGIN = "https://backend.example" + "/api/auth/jwt/wxlogin";// 第三方登陆地址
    public static String HTTP_URL_CHECK_MOBILE_CODE = "https://backend.example" + "/api/admin/api/app/unauth/checkMobilecode";// 手机验证
    public static String HTTP_URL_SEND_CODE = "https://backend.example" + "/api/auth/jwt/sendsms";//发送短信
    public static String HTTP_URL_USER_REGISTER="https://backend.example" + "/api/auth/jwt/register";//注册
    public static String HTTP_URL_CAR_TYPE_COSTDETAIL="https://backend.example" + "/h5/view/costDetail.html";//房车价格明细
    public static String HTTP_URL_CAR_TYPE_ORDERDETAIL="https://backend.example" + "/h5/view/orderDetail.html";//房车订单明细
    public static String HTTP_URL_CAR_TYPE_TRAVELORDERDETAIL="https://backend.example" + "/h5/view/travelOrderDetail.html";//旅游订单明细
    public static String HTTP_URL_OTHER_LOGIN_BIND = "https://backend.example" + "/api/auth/jwt/wxregister";// 第三方绑定手机
    public static String HTTP_URL_USER_BIND = "https://backend.example" + "/api/admin/app/user/bind";// 第三方绑定手机
    public static String HTTP_URL_GET_TOKEN = "https://backend.example" + "/api/auth/jwt/checkToken";// 验证token
    public static String HTTP_URL_GET_TOKEN_REFRESH = "https://backend.example" + "/api/auth/jwt/refresh";// 刷新token
    public static String HTTP_URL_CHECK_PHONE = "https://backend.example" + "/api/auth/jwt/checkBindWechat";// 检查是否绑定微信
    /**
     * Ends in a slash, so the value appended to it forms the last path segment.
     */
    public static String HTTP_URL_UNAUTH_CODE = "https://backend.example" + "/api/admin/app/user/app/unauth/code/";// 验证码

    public static String HTTP_URL_UNAUTH_TYPEITEMS = "https://backend.example" + "/vehicle/accompanyingItem/app/unauth/type_items";
    public static String HTTP_URL_CAR_TYPE_LIST = "https://backend.example" + "/vehicle/vehicleInfo/rent/usable-vehicle";
    /**
     * %s fills a path segment here rather than a query value, so an argument containing a slash
     * would add extra path levels.
     */
    public static String HTTP_URL_CAR_GOODS_DETAIL_H5 = "https://backend.example" + "/vehicle/app/vehicle/app/unauth/detail/%s";//h5房车详情

    public static String HTTP_URL_CAR_STORE_LIST = "https://backend.example" + "/api/admin/app/branchCompany/app/unauth/selectList";//房车门店列表
    public static String HTTP_URL_SHOP_LIST = "https://backend.example" + "/vehicle/branchCompany/search";//房车门店列表
    /**
     * This entry and HTTP_URL_VIP_ORDERDETAIL carry their identifier as a %s query value, named
     * orderId and no respectively.
     */
    public static String HTTP_URL_PRECARD_ORDERDETAIL = "https://backend.example" + "/h5/view/preCardOrderDetail.html?orderId=%s";
    public static String HTTP_URL_VIP_ORDERDETAIL = "https://backend.example" + "/h5/view/vipOrderDetail.html?no=%s";

    public static String HTTP_URL_CAR_STORE_DETAIL = "https://backend.example" + "/api/admin/app/branchCompany/app/unauth/info";//房车门店详情
    public static String HTTP_URL_CAR_STORE_ADD_LIKE = "https://backend.example" + "/api/admin/app/branchCompany/doGive";//点赞
    public static String HTTP_URL_CAR_STORE_CANCEL_LIKE = "https://backend.example" + "/api/admin/app/branchCompany/canelGive";//取消点赞
    public static String HTTP_URL_CAR_STORE_IS_LIKE = "https://backend.example" + "/api/admin/app/branchCompany/checkGive";//之前是否点赞

    public static String HTTP_URL_ORDER_LIST = "https://backend.example" + "/api/order/baseOrder/page";//列表
    /**
     * Entries under /h5/view/ name .html pages, unlike the /api/ and /vehicle/ service paths
     * above.
     */
    public static String HTTP_URL_Merchant_GOODS_MANAGER = "https://backend.example" + "/h5/view/goods/goods_list.html";//房车商品管理
    public static String HTTP_URL_Merchant_GOODS_AUDIT = "https://backend.example" + "/h5/view/goods/goods_examine_list.html";//房车商品审核
    public static String HTTP_URL_Merchant_STORE_MANAGER = "https://backend.example" + "/h5/view/shop/index.html";//房车 门店管理
    public static String HTTP_URL_Merchant_STORE_MY_ACITIVY = "https://backend.example" + "/h5/view/activity/my_activity_list.html";//房车活动列表
    public static String HTTP_URL_Merchant_Application = "https://backend.example" + "/h5/view/SettlementPages/Settlement_detail.html";//房车管理员申请
    public static String HTTP_URL_Merchant_MY_NEEDS = "https://backend.example" + "/h5/view/vehicle/myNeeds.html";//房车我的  已发布

    /**
     * %s is the value of the no query parameter; formatting with "A1" yields
     * .../trafficCertification.html?no=A1.
     */
    public static String HTTP_URL_Merchant_TRAFFICECERTIFICATION = "https://backend.example" + "/h5/view/vehicle/trafficCertification.html?no=%s";//房车我的  接单大厅  已接单   服务弹出旅游乘车证明按钮
    public static String HTTP_URL_Merchant_ACEPT_ORDER = "https://backend.example" + "/h5/view/vehicle/takeOrderList.html";//房车我的  接单大厅
    public static String HTTP_URL_Merchant_writeOffOrder = "https://backend.example" + "/h5/view/vehicle/writeOffOrder.html";//核销订单
    public static String HTTP_URL_Merchant_MY_COMMENT = "https://backend.example" + "/h5/view/message/index.html";//房车我的  我有消息
    public static String HTTP_URL_Requirement_Public = "https://backend.example" + "/h5/view/vehicle/releaseRequirements.html";//房车超市  发布需求
    public static String HTTP_URL_Merchant_TEHUI = "https://backend.example" + "/h5/view/vehicle/specialCheckout.html";//房车特惠下单

    /**
     * The trailing + joins the host with the path on the next line; the comment between the
     * operands does not affect the value.
     */
    public static String HTTP_URL_CAR_TYPE_NOTICE = "https://backend.example" +//公告
            "/h5/view/notice.html";
    public static String HTTP_URL_WEBVIEW_CARGOODS = "https://backend.example" +//地点公告（文案）
            "/h5/view/carGoods.html";
    public static String HTTP_URL_WEBVIEW_REFUNDPROGRESS = "https://backend.example" +//押金退款进度
            "/h5/view/depositProgress.html";
    public static String HTTP_URL_CAR_TYPE_DETAIL = "https://backend.example" +//房车租赁详情
            "/h5/view/vehicle/vehicleDetail.html?v=%s";
    public static String HTTP_URL_CAR_TYPE_LIST_WEB = "https://backend.example" +// 获取详情列表
            "/h5/view/vehicle/vehicleRVList.html";

    public static String HTTP_URL_PIC_VERIFY = "https://backend.example" + "/api/universal/captcha/app/unauth/clickWord?phone=%s";//点击验证码
    /**
     * The two %s placeholders are filled in order, phone first and then pointList, so swapping the
     * arguments swaps them in the query. Both are inserted verbatim, so a character such as &
     * inside pointList would split the query.
     */
    public static String HTTP_URL_CLICK_VERIFY = "https://backend.example" + "/api/universal/captcha/app/unauth/verify?phone=%s&pointList=%s";//校验点击验证码

    public static String HTTP_URL_CAR_ORDER = "https://backend.example" +// 充值生成订单
            "/h5/view/vehicleCheckout.html";
    public static String HTTP_URL_CAR_NEWER_GIFT = "https://backend.example" +// 新人礼包
            "/h5/view/newPeople.html";
    public static String HTTP_URL_CAR_APPLY_ORDER = "https://backend.example" +// 创建一租一分享申请订单
            "/h5/view/vehicleApplyCheckout.html";

    /**
     * HTTP_URL_CAR_Applicant and HTTP_URL_CAR_Applicant_Checkout hold identical text; each is its
     * own field, so code reading one is unaffected by reassigning the other.
     */
    public static String HTTP_URL_CAR_Applicant = "https://backend.example" +// 申请人订单
            "/h5/view/rentCheckeoutApply.html";
    public static String HTTP_URL_CAR_Applicant_Checkout = "https://backend.example" +// 申请人订单
            "/h5/view/rentCheckeoutApply.html";
    public static String HTTP_URL_CAR_Applicant_Order = "https://backend.example" +// 我的申请订单
            "/h5/view/myRentApplyList.html";
    /**
     * A plain page address with no placeholder or trailing slash, usable as is.
     */
    public static String  HTTP_URL_NEWYEAR_INDEX = "https://backend.example" + "/h5/view/newYear/index.html";
}
