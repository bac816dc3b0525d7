/*
 * Shows a vehicle's detail page in a WebView and links it to native booking, favourites, sharing
 * and phone calls. initData builds dataBean from one of three intent extras, initUrl formats the
 * page address from its vehicle id, and loadData fetches the company ids first when only an id was
 * passed. The page calls the @JavascriptInterface methods, and those that need the server hand
 * requests to mPresenter. Each reply comes back to onShowResult under the numeric code it was sent
 * with, and the favourite replies and the vehicle data are pushed back to the page's callback
 * function. Booking either opens ConfirmOrderActivity directly or goes through the calendar, whose
 * answer returns to onActivityResult under request code 108.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.frame.rv.config.RvFrameConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.bean.CarDetailModule;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.JsonUtil;
import com.fenvolia.wrapper.util.UtilsManager;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.MyUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.CollectionBean;
import com.rv.home.rv.module.ui.main.home.bean.CollectionResultBean;
import com.rv.home.rv.module.ui.main.home.bean.ExistCollectionResultBean;
import com.rv.home.rv.module.ui.main.home.bean.GoodsDetailBean;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.umeng.socialize.UMShareAPI;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CarDetailActivity extends BaseWebViewActivity<CommonPresenter> {
    /**
     * Vehicle state shared by the whole screen. initData always leaves it non-null, the code 5
     * reply fills its company ids, onActivityResult adds the chosen dates, and initComplete
     * serialises it for the page.
     */
    private CarDetailModule dataBean;
    @BindView(R.id.lay_title) RelativeLayout lay_title;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.iv_share) ImageView iv_share;
    private String webUrl;
    private String vehicleId;
    private long copyDay;
    private int height;
    /**
     * Gates initComplete. It becomes true at once for the carDetail and bean entries, and for the
     * id-only entry only after the code 5 reply has filled the company ids.
     */
    private boolean isInit = false;

    /**
     * Entry with a full CarDetailModule; initData uses it as it is and marks the data ready.
     */
    public static Intent getIntent(Context mContext, CarDetailModule detail){
        return new Intent(mContext, CarDetailActivity.class)
                .putExtra("carDetail", detail);
    }

    /**
     * initData reads no type extra, so an intent from here is handled by its id-only branch. The
     * flags bring an existing instance of this activity forward and clear the activities above it,
     * rather than stacking a new one.
     */
    public static Intent getIntent(Context mContext, int type){
        return new Intent(mContext, CarDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("type", type);
    }

    //跳转到车型详情
    public static Intent getIntent(Context mContext, GoodsListBean.DataBeanX.DataBean dataBean){
        return new Intent(mContext, CarDetailActivity.class)
                .putExtra("bean", dataBean);
    }

    //根据 id 跳转到车型详情
    public static Intent getIntent(Context mContext, String id){
        // Same flags as the type entry. Only the id travels, so loadData fetches the company ids
        // later.
        return new Intent(mContext, CarDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("id",id);
    }

    @Override protected int setLayout() {
        return R.layout.rv_act_car_detail;
    }

    /**
     * vehicleId is assigned only in initData's id-only branch, so this fetch runs only for that entry.
     * Its reply arrives as code 5.
     */
    @Override protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        if (!TextUtils.isEmpty(vehicleId)) {
            Map<String, Object> param = new HashMap<>();
            String href = String.format(ApiConfig.HTTP_URL_CAR_GOODS_DETAIL_H5, vehicleId);
            mPresenter.getData(5, href, GoodsDetailBean.class, param, true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        showTitle(false);
        // The extras are checked in a fixed order: carDetail, then bean, then id. The first one
        // present decides how dataBean is built.
        dataBean = (CarDetailModule)intent.getSerializableExtra("carDetail");
        if (dataBean == null) {
            // A list item carries only the id and one managing company, so that company fills the
            // start, end and manage company ids alike.
            GoodsListBean.DataBeanX.DataBean dataBean2 = (GoodsListBean.DataBeanX.DataBean) intent.getSerializableExtra("bean");
            if (dataBean2 != null) {
                dataBean = new CarDetailModule();
                dataBean.setVehicleId(dataBean2.getId());
                dataBean.setStartCompanyId(dataBean2.getManageCompanyId());
                dataBean.setEndCompanyId(dataBean2.getManageCompanyId());
                dataBean.setManageCompanyId(dataBean2.getManageCompanyId());
                isInit = true;
            } else {
                // Id-only entry: the company ids stay unset until the code 5 reply. isInit stays
                // false, so initComplete sends nothing before then.
                dataBean = new CarDetailModule();
                vehicleId = intent.getStringExtra("id");
                dataBean.setVehicleId(vehicleId);
            }
        } else {
            isInit = true;
        }
    }

    @Override protected String initUrl(){
        // Reads dataBean, so it depends on initData having filled it before the base class asks
        // for the URL. The vehicle id fills the format placeholder.
        return String.format(ApiConfig.HTTP_URL_CAR_TYPE_DETAIL, dataBean.getVehicleId());
    }

    @Override protected String setTitle() {
        return "";
    }

    //获取用户信息
    private void getUserData() {
        // The token is sent as an Authorization header, and with no token no request is made. The
        // reply arrives as code 0, and userInfoData stores it.
        Map<String, Object> param = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            param.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://api.example/api/admin/", 0, ApiConfig.HTTP_URL_APP_USER_INFO, UserInfoBean.class, param, false);
        }
    }

    /**
     * One handler serves five views, and the view id picks the action.
     */
    @OnClick({R.id.rl_item_store, R.id.iv_back, R.id.iv_share, R.id.tv_customer_service, R.id.tv_scheduled_camp})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_item_store) {
            //唤起门店详情
            ARouter.getInstance().build("/main/home/StoreDetailActivity")
                    .withString("id", String.valueOf(dataBean.getManageCompanyId()))
                    .navigation();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            if (shareManager != null) {
                shareManager.open();
            } else {
                showToast("未初始化分享");
            }
        } else if (id == R.id.tv_customer_service) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:4000000000");
            intent.setData(data);
            startActivity(intent);
        } else if (id == R.id.tv_scheduled_camp) {
            // Booking needs a login: a null or empty token opens the login screen and stops here.
            String token = OkGoUtil.getToken();
            if (token == null || TextUtils.isEmpty(token)) {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                return;
            }
            // A zero start timestamp means no dates have been picked yet, so the calendar opens
            // with a default range. Once onActivityResult has stored dates, later taps go straight
            // to the order screen.
            if (dataBean.getStartDateTamp() == 0) {
                //需要选择日期
                setDefaultTime();
                // Request code 108 ties the calendar's answer to onActivityResult.
                ARouter.getInstance().build("/plugin/calendar/CalendarAvailableActivity")
                        .withString("begDate", begDate)
                        .withString("endDate", endDate)
                        .withString("id", dataBean.getVehicleId())
                        .navigation(mActivity, 108);
            } else {
                // The constructor takes the end values before the start ones: end timestamp, start
                // timestamp, end company, then start company.
                CarOrderModule model = new CarOrderModule(dataBean.getVehicleId(), dataBean.getEndDateTamp(), dataBean.getStartDateTamp(), dataBean.getEndCompanyId(), dataBean.getStartCompanyId());
                startActivity(ConfirmOrderActivity.getIntent(mActivity, model));
            }
        }
    }

    /**
     * Default range handed to the calendar, filled by setDefaultTime just before the calendar
     * opens.
     */
    private String begDate;
    private String endDate;
    //设置用车的默认时间
    private void setDefaultTime() {
        // Derives a default start time from the current time through DateUtils helpers, then picks
        // today or tomorrow by comparing that time with 22:30.
        String begTime = DateUtils.timestampToString1(DateUtils.getCurTimeMillis());
        begTime = DateUtils.formatDate28(begTime, 2);
        String date = DateUtils.formatDate21(begTime);
        String hour = DateUtils.formatDate22(begTime);
        // Rental length in days from AppCookie, or 30 when the key is unset. With 30, the
        // late-evening branch ends at getFetureDate(31) and the other branch at getFetureDate(30).
        int KEY_PREROUNT_DAYS = AppCookie.getIntValue("key_prerent_days",30);
        String time = date + ":30";//默认时间： 表是当前时间小时：30分

        // When the parsed hour value exceeds 30, the time string goes through formatDate19 instead
        // of being used as built.
        if (Double.valueOf(hour) > 30) {
            time = DateUtils.formatDate19(date + ":30");
        }
        String s = "22:30";
        long time1 = DateUtils.formatDate20(time);
        long time2 = DateUtils.formatDate20(s);
        // Both strings go through formatDate20 so they compare as numbers. Only a value strictly
        // greater than the 22:30 one moves the start to the next day.
        if (time1 > time2) {
            // 默认时间晚于22:30：开始用车为明天08:30，租借天数+1
            begDate = MyUtils.getFetureDate(1) + " " + "08:30";
            // The end also moves one extra day, so both branches keep KEY_PREROUNT_DAYS days
            // between the start and end dates.
            endDate = MyUtils.getFetureDate(KEY_PREROUNT_DAYS + 1) + " " + "22:30";
        } else {
            //开始用车为今天
            begDate = MyUtils.getFetureDate(0) + " " + time;
            endDate = MyUtils.getFetureDate(KEY_PREROUNT_DAYS) + " " + time;
        }
    }

    @Override
    public void onShowResult(int from, BaseBean data) {
        // Dispatches presenter replies by request code: 0 user info, 5 vehicle detail, 101 add
        // favourite, 102 remove favourite, 103 favourite check. Any other code, such as 20 from
        // sharingSuccess, is ignored.
        switch (from) {
            case 0:
                userInfoData((UserInfoBean) data);
                break;
            case 5:
                GoodsDetailBean bean = (GoodsDetailBean) data;
                if (bean != null && bean.getData() != null) {
                    // Marks the data ready before calling initComplete, which would otherwise send
                    // nothing. This covers the case where the page reported ready before the reply
                    // arrived.
                    isInit = true;
                    dataBean.setStartCompanyId(bean.getData().getManageCompanyId());
                    dataBean.setEndCompanyId(bean.getData().getManageCompanyId());
                    dataBean.setManageCompanyId(bean.getData().getManageCompanyId());
                    initComplete();
                }
                break;
            case 101:
                LogUtil.d("callback:addCollect");
                // The whole reply object goes to the page under cmd addCollect.
                final ExistCollectionResultBean model = (ExistCollectionResultBean) data;
                final NativeToJsBean nativeToJsBean = new NativeToJsBean<>("addCollect", model);
                final String yesOrNoData = new Gson().toJson(nativeToJsBean);
                // evaluateJavascript must run on the WebView's thread, so the call is posted to
                // it. The JSON is wrapped in single quotes and passed to the page's callback
                // function, and the value it returns is only logged.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JavaScript:data", yesOrNoData);
                        mWebView.evaluateJavascript("JavaScript:" + "callback" + "('" + yesOrNoData + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                LogUtil.d("JavaScript:onReceiveValue", yesOrNoData);
                            }
                        });
                    }
                });
                break;
            case 102:
                LogUtil.d("callback:cancelCollect");
                // Removal sends cmd cancelCollect with an empty string as data, so the page learns
                // only that the call finished.
                final NativeToJsBean nativeToJsBean1 = new NativeToJsBean<>("cancelCollect", "");
                final String yesOrNoData2 = new Gson().toJson(nativeToJsBean1);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JavaScript:data", yesOrNoData2);
                        mWebView.evaluateJavascript("JavaScript:" + "callback" + "('" + yesOrNoData2 + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                LogUtil.d("JavaScript:onReceiveValue", yesOrNoData2);
                            }
                        });
                    }
                });
                break;
            case 103:
                LogUtil.d("callback:existCollect");
                ExistCollectionResultBean model2 = (ExistCollectionResultBean) data;
                // Unlike addCollect, only the data part of the reply goes to the page.
                final NativeToJsBean nativeToJsBean2 = new NativeToJsBean<>("existCollect", model2.getData());
                final String yesOrNoData3 = new Gson().toJson(nativeToJsBean2);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JavaScript:data", yesOrNoData3);
                        mWebView.evaluateJavascript("JavaScript:" + "callback" + "('" + yesOrNoData3 + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                LogUtil.d("JavaScript:onReceiveValue", yesOrNoData3);
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Saves the user info as a fastjson string under key userinfo in the user_json preferences,
     * and commit writes synchronously. A null reply leaves the stored value untouched.
     */
    private void userInfoData(UserInfoBean data) {
        if (data != null) {
            UserInfoBean.UserInfo model = data.getData();
            UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("userinfo", JSON.toJSONString(model)).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI's hold on this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 108 is the calendar request from onViewClicked. Any other request code is passed to
        // UMShareAPI so that share results reach it.
        if (requestCode == 108) {
            if (data != null) {
                String date1 = data.getStringExtra("begDate");
                String date2 = data.getStringExtra("endDate");
                // Both dates must be present; otherwise nothing is stored and no order screen
                // opens.
                if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)){
                    String startDate = DateUtils.formatDate66(date1);
                    String endDate = DateUtils.formatDate66(date2);
                    long startDateTamp = DateUtils.StringToTimeMillis2(date1);
                    long endDateTamp = DateUtils.StringToTimeMillis2(date2);
                    // Storing the timestamps makes getStartDateTamp non-zero, so the next booking
                    // tap skips the calendar and reuses these dates.
                    dataBean.setStartDateTamp(startDateTamp);
                    dataBean.setEndDateTamp(endDateTamp);
                    dataBean.setStartTime(startDate);
                    dataBean.setEndTime(endDate);
                    //获取到日期数据进入下单页面
                    CarOrderModule model = new CarOrderModule(dataBean.getVehicleId(), dataBean.getEndDateTamp(), dataBean.getStartDateTamp(), dataBean.getEndCompanyId(), dataBean.getStartCompanyId());
                    startActivity(ConfirmOrderActivity.getIntent(mActivity, model));
                }
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share panel on any configuration change, such as a rotation, if the panel was
        // created.
        if (shareManager != null) shareManager.close();
    }


    /**
     * JavaScript bridge methods run on a WebView background thread, not the main thread, so the
     * presenter call is wrapped in runOnUiThread. The payload JSON is parsed into a NativeToJsBean
     * whose data becomes the request body, and the reply returns as code 102.
     */
    @JavascriptInterface
    public void cancelCollect(final String json){
        //取消收藏
        LogUtil.d("cancelCollect", json);
        final NativeToJsBean<CollectionBean> model = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<CollectionBean>>() {}.getType());
        final Map<String, Object> param = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            param.put("Authorization", OkGoUtil.getToken());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.postBodyData("https://api.example", 102, "https://api.example/api/admin/app/user/collect/remove", CollectionResultBean.class, model.getData(), param, true);
                }
            });
        } else {
            //跳转登录界面
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
        }

    }

    /**
     * Mirrors cancelCollect but uses the add endpoint. The reply returns as code 101, and with no
     * token the login screen opens instead.
     */
    @JavascriptInterface
    public void addCollect(final String json){
        LogUtil.d("addCollect", json);
        final NativeToJsBean<CollectionBean> model = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<CollectionBean>>() {}.getType());
        final Map<String, Object> param = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            param.put("Authorization", OkGoUtil.getToken());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.postBodyData("https://api.example", 101, "https://api.example/api/admin/app/user/collect/add", CollectionResultBean.class, model.getData(), param, true);
                }
            });
        } else {
            //跳转登录界面
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
        }
    }

    /**
     * Builds a query from the payload's id and type and runs the check only when a token exists.
     * Without a token nothing happens and the page gets no callback; otherwise the reply returns
     * as code 103.
     */
    @JavascriptInterface
    public void existCollect(final String json){
        LogUtil.d("existCollect", json);
        NativeToJsBean<CollectionBean> model = JsonUtil.fromJson(json, new TypeToken<NativeToJsBean<CollectionBean>>() {}.getType());
        final Map<String, Object> param = new LinkedHashMap<>();
        final String url = "https://api.example/api/admin/app/user/collect" + "?id=" + model.getData().getId() + "&type=" + model.getData().getType();
        if (OkGoUtil.getToken() != null) {
            param.put("Authorization", OkGoUtil.getToken());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getDataHead("https://api.example", 103, url, ExistCollectionResultBean.class, param, true);
                }
            });
        }
    }

    @JavascriptInterface
    public void toMemberCenter() {
        // The member screen is named by a class string rather than a class reference, so this
        // module needs no compile-time link to it.
        ComponentName cn = new ComponentName(getApplicationContext(), "com.rv.member.MemberCenterActivity");
        Intent i = new Intent();
        i.setComponent(cn);
        startActivity(i);
    }

    /**
     * Called by the page when it is ready, and again after the code 5 reply. It sends dataBean
     * under cmd vehicleDetail only once isInit is true, so whichever of the two events happens
     * last delivers the data.
     */
    @Override
    @JavascriptInterface
    public void initComplete() {
        LogUtil.d("initComplete");
        if (dataBean != null && isInit) {
            NativeToJsBean nativeToJsBean = new NativeToJsBean<>("vehicleDetail", dataBean);
            final String yesOrNoData = new Gson().toJson(nativeToJsBean);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("JavaScript:data", yesOrNoData);
                    mWebView.evaluateJavascript("JavaScript:" + "callback" + "('" + yesOrNoData + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtil.d("JavaScript:onReceiveValue", yesOrNoData);
                        }
                    });
                }
            });
        }
    }

    //租车和登录
    @JavascriptInterface
    public void rentCars(final String json) {
        LogUtil.d("rentCars", json);
        // A null or empty token means no login, and TYPE_LOGIN is set to 1 before the login screen
        // opens.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            RvFrameConfig.RvFrameInfo.TYPE_LOGIN = 1;
            //打开登录页
            startActivity(LoginRvActivity.getIntent(mActivity, 0));
        } else {
            //确认订单
            NativeToJsBean<CarOrderModule> nativeToJsBean = JsonUtil.fromJson(json,new TypeToken<NativeToJsBean<CarOrderModule>>() {}.getType());
            // The order screen opens only when the payload's cmd is exactly rentCars and it
            // carries data; any other payload is dropped silently.
            if (nativeToJsBean.getCmd().equals("rentCars") && nativeToJsBean.getData() != null) {
                startActivity(ConfirmOrderActivity.getIntent(mActivity, nativeToJsBean.getData()));
            }

        }
    }

    /**
     * The raw JSON string is forwarded to CarVRActivity without parsing.
     */
    @JavascriptInterface
    public void toVR(String json) {
        //跳转Vr
        startActivity(CarVRActivity.getIntent(mActivity, json));
    }

    private ClipboardManager myClipboard;
    private void copyText() {
        // The clipboard service is looked up once and kept in myClipboard.
        if (myClipboard == null) myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String userCode = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        String url = webUrl;
        // A question mark after the first character means the URL already has a query, so the
        // share parameters are joined with an ampersand. For example, detail?id=7 becomes
        // detail?id=7&shareType=app&code= followed by the stored userCode, and the code is empty
        // when none is stored.
        int index = url.indexOf("?");
        url += index > 0 ? "&shareType=app&code=" + userCode : "?shareType=app&code=" + userCode;
        ClipData myClip = ClipData.newPlainText("text", url);
        myClipboard.setPrimaryClip(myClip);
        showToast(mActivity.getString(R.string.copy_successful));
    }

    //用户分享成功记录
    private void sharingSuccess() {
        // Runs only when there is a token and a cached user, and the user id is narrowed to int
        // for the request body.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            BeanUserInfo.UserInfo user = getUserInfo();
            if (user != null) {
                Map<String, Object> param = new LinkedHashMap<>();
                param.put("Content-type", "application/json;charset=UTF-8");
                String url = "https://api.example/api/universal/message/app/unauth/sendMessage";
                // The reply returns as code 20, which onShowResult does not handle.
                mPresenter.postBodyData("https://api.example", 20, url, BaseBean.class, new SharingSuccess("SHARE", user.getUserid().intValue()), param, false);
            }
        }
    }

    /**
     * Request body for sharingSuccess, holding the rule code SHARE and the user's numeric id.
     */
    private class SharingSuccess {
        private String integralRuleCode;
        private int userId;

        public SharingSuccess(String integralRuleCode, int userId) {
            this.integralRuleCode = integralRuleCode;
            this.userId = userId;
        }

        public String getIntegralRuleCode() {
            return integralRuleCode;
        }

        public void setIntegralRuleCode(String integralRuleCode) {
            this.integralRuleCode = integralRuleCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
