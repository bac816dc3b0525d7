/*
 * Shows a vehicle detail page in a web view, gives the page the vehicle's data and handles calls
 * the page makes back into native code. The vehicle comes from one of three intent extras built by
 * the getIntent factories: a full CarDetailModule, a list item converted into one, or just an id.
 * An id alone triggers a request with action 5, and onShowResult builds the same module from its
 * response. Once the module exists, initComplete serialises it and passes it to the page's
 * JavaScript callback on the web view's thread. Methods exposed to JavaScript open a map, the
 * member center, order confirmation, a VR view or login, while a share board handles posters, link
 * copying and reporting a successful share.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.CarTypeListBean;
import com.rv.home.rv.module.ui.main.home.bean.GoodsDetailBean;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RV车型详情
 */
public class GoodsDetailActivityBak extends BaseWebViewActivity<CommonPresenter> {
    /**
     * ButterKnife.bind in onCreate fills these views through the generated binding; goodsInfoData
     * writes to the four text views and the day count.
     */
    @BindView(R2.id.tv_get_date)
    TextView tvGetDate;
    @BindView(R2.id.tv_out_date)
    TextView tvOutDate;
    @BindView(R2.id.tv_get_address)
    TextView tvGetAddress;
    @BindView(R2.id.tv_out_address)
    TextView tvOutAddress;
    @BindView(R2.id.tv_home_day)
    TextView tv_home_day;
    @BindView(R2.id.iv_title_left_car)
    ImageView iv_title_left_car;

    /**
     * Base link that copyText appends the share query parameters to.
     */
    private String webUrl;

    /**
     * Vehicle being shown, set in initData or later in onShowResult and read by initComplete,
     * goodsInfoData and the poster option; it stays null while an id-only request is pending, and
     * then initComplete sends nothing.
     */
    private CarDetailModule dataBean;
    private String begDate;
    private String endDate;
    private long copyDay;
    /**
     * Created by initShare; the share board callback and onConfigurationChanged both use it.
     */
    private ShareManager shareManager;

    /**
     * initData copies this item's id and managing company into a new CarDetailModule.
     */
    public static Intent getIntent(Context context, GoodsListBean.DataBeanX.DataBean bean) {
        return new Intent(context, GoodsDetailActivityBak.class).putExtra("bean", bean);
    }

    /**
     * initData checks this extra first and uses the module as it is.
     */
    public static Intent getIntent(Context context, CarDetailModule bean) {
        return new Intent(context, GoodsDetailActivityBak.class).putExtra("carDetail", bean);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP makes Android remove activities above an existing instance of this
     * screen and hand the intent to it instead of stacking a new copy.
     */
    public static Intent getIntent(Context context, String id) {
        return new Intent(context, GoodsDetailActivityBak.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("id", id);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_car_detail;
    }

    /**
     * Reads the extras in the order carDetail, bean, id. Start and end company both get the
     * managing company, so pickup and return default to the same company. With only a non-empty id
     * the method returns early and onShowResult finishes setup; with no usable extra, dataBean
     * stays null.
     */
    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        showTitle(false);
        dataBean = (CarDetailModule) intent.getSerializableExtra("carDetail");
        if (dataBean == null) {
            // This local shadows the field, so the field is written through this.dataBean below.
            GoodsListBean.DataBeanX.DataBean dataBean = (GoodsListBean.DataBeanX.DataBean) intent.getSerializableExtra("bean");
            if (dataBean != null) {
                this.dataBean = new CarDetailModule();
                this.dataBean.setVehicleId(dataBean.getId());
                this.dataBean.setStartCompanyId(dataBean.getManageCompanyId());
                this.dataBean.setEndCompanyId(dataBean.getManageCompanyId());
            } else {
                // Only an id was passed: load the goods detail first
                String id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    // Action id 5 selects the matching case in onShowResult when the response
                    // arrives.
                    mPresenter.getData(5, ApiConfig.HTTP_URL_CAR_GOODS_DETAIL, GoodsDetailBean.class, map, true);
                    return;
                }
            }
        }
        // False only fills the text views; the data reaches the page when the page itself calls
        // initComplete.
        goodsInfoData(false);
    }

    /**
     * Address of the detail page that the base web view activity loads.
     */
    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_CAR_TYPE_DETAIL;
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        Map<String, Object> stringMap = new LinkedHashMap<>();
        // The request goes out only when a token exists, sending it as the Authorization header;
        // the response returns as action 0.
        if (OkGoUtil.getToken() != null) {
            stringMap.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example/api/admin/", 0, ApiConfig.HTTP_URL_APP_USER_INFO, UserInfoBean.class, stringMap, false);
        }
    }

    /**
     * Dispatches responses by the action id given at request time: 0 stores user info and 5 builds
     * the vehicle module. Other ids, such as 20 from sharingSuccess, fall through with no effect.
     */
    @Override
    public void onShowResult(int actionId, BaseBean data) {
        switch (actionId) {
            case 0:
                userInfoData((UserInfoBean) data);
                break;
            case 5:
                GoodsDetailBean goodsDetailBean = (GoodsDetailBean) data;
                // A null bean or null payload leaves dataBean as it was and nothing is sent to the
                // page.
                if (goodsDetailBean != null && goodsDetailBean.getData() != null) {
                    dataBean = new CarDetailModule();
                    dataBean.setVehicleId(goodsDetailBean.getData().getId());
                    dataBean.setStartCompanyId(goodsDetailBean.getData().getManageCompanyId());
                    dataBean.setEndCompanyId(goodsDetailBean.getData().getManageCompanyId());
                    // True pushes the data at once, because a call to initComplete from the page
                    // may already have happened while dataBean was null and sent nothing.
                    goodsInfoData(true);
                }
                break;
        }
    }

    /**
     * Fills the labels only when the module has a start timestamp above zero; the day count gets
     * the 天 suffix, so 3 shows as 3天. Only a true flag forwards the data to the page.
     */
    private void goodsInfoData(boolean isInit) {
        if (dataBean != null && dataBean.getStartDateTamp() > 0) {
            tvGetDate.setText(dataBean.getStartTime());
            tvOutDate.setText(dataBean.getEndTime());
            tvGetAddress.setText(dataBean.getStartAddr());
            tvOutAddress.setText(dataBean.getEndAddr());
            tv_home_day.setText(dataBean.getDayNum() + "天");
        }
        if (isInit) {
            initComplete();
        }
    }

    /**
     * Saves the user payload as a JSON string under the key userinfo in the user_json preferences,
     * written synchronously by commit; a null bean is skipped.
     */
    private void userInfoData(UserInfoBean bean) {
        if (bean != null) {
            UserInfoBean.UserInfo userInfo = bean.getData();
            UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("userinfo", JSON.toJSONString(userInfo)).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that share flows completed in other apps report
        // back to their listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the open share board when the configuration changes, for example on rotation.
        shareManager.close();
    }

    @OnClick(R2.id.iv_title_left_car)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_title_left_car) {
            LogUtil.d("iv_title_left_car click");
            // Runs the base hook before closing the screen.
            beforeFinish();
            finish();
        }
    }

    /**
     * Sets up the share board for one link. Items are matched by their label text against string
     * resources, so renaming a label changes which branch runs. The WeChat and QQ items stop with
     * a toast when that app is missing; every branch that does not return, including poster and
     * copy link, goes on to showShare.
     */
    private void initShare(final String url, final String title, final String content, final String thumb) {
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (snsPlatform.mShowWord.equals(mActivity.getString(R.string.generate_poster))) {
                    String posterBackground = "";
                    // An empty poster background falls back to the vehicle icon.
                    if (TextUtils.isEmpty(dataBean.getPosterBackground())) {
                        posterBackground = dataBean.getIcon();
                    } else {
                        posterBackground = dataBean.getPosterBackground();
                    }
                    ARouter.getInstance().build("/poster/plugin/CarPosterActivity").withString("url", url).withString("imageUrl", posterBackground).withString("title", dataBean.getName()).withString("content", dataBean.getKeyword()).withString("price", String.valueOf(dataBean.getPrice())).navigation();
                } else if (snsPlatform.mShowWord.equals(mActivity.getString(R.string.copy_link))) {
                    copyText();
                } else if (snsPlatform.mShowWord.contains(mActivity.getString(R.string.wechat))) {
                    if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                        showToast(mActivity.getString(R.string.not_wechat_hint));
                        return;
                    }
                } else if (snsPlatform.mShowWord.contains("QQ")) {
                    if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                        showToast(mActivity.getString(R.string.not_qq_hint));
                        return;
                    }
                }
                shareManager.showShare(share_media, url, title, content, thumb, new CustomShareListener(mActivity) {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        super.onResult(platform);

                        // Saving to WeChat favourites shows a collection toast and records no
                        // share.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            showToast(mActivity.getString(R.string.collection_success));
                        } else {
                            // Only platforms outside this list count as shared and trigger
                            // sharingSuccess; the listed ones get no toast at all.
                            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                                showToast(mActivity.getString(R.string.sharing_success));
                                sharingSuccess();
                            }
                        }
                    }
                });
            }
        }, "rv_um_share_bill", "rv_um_share_copy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    @JavascriptInterface
    public void showMap(String data) {
        LogUtil.d("showMap", data);
        NativeToJsBean<CarTypeListBean.DataBeanX.DataBean.CompanyBean> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<CarTypeListBean.DataBeanX.DataBean.CompanyBean>>() {
        }.getType());
        // A cmd other than showMap or missing data gives the error toast. A null phone is sent as
        // an empty string; every other field passes through unchanged.
        if (bean.getCmd().equals("showMap") && bean.getData() != null) {
            ARouter.getInstance()
                    .build("/main/home/CarDetailMapActivity")
                    .withString("addrDetail", bean.getData().getAddrDetail())
                    .withString("phone", bean.getData().getPhone() == null ? "" : bean.getData().getPhone())
                    .withString("name", bean.getData().getName())
                    .withString("img", bean.getData().getLogo())
                    .withDouble("latitude", bean.getData().getLatitude())
                    .withDouble("longitude", bean.getData().getLongitude())
                    .navigation();
        } else {
            showToast("参数错误");
        }
    }

    @JavascriptInterface
    public void toMemberCenter() {
        // The member center is addressed by class name, so this module needs no compile-time
        // reference to it.
        ComponentName component = new ComponentName(this.getApplicationContext(), "com.rv.member.MemberCenterActivity");
        Intent intent = new Intent();
        intent.setComponent(component);
        startActivity(intent);
    }

    /**
     * Reachable from the page and from goodsInfoData(true). JavaScript interface calls arrive off
     * the UI thread, so evaluation is posted to the web view. The bean is serialised twice, first
     * to a JSON text and then to a quoted, escaped string literal, so the callback receives one
     * string rather than an object.
     */
    @Override
    @JavascriptInterface
    public void initComplete() {
        LogUtil.d("initComplete");
        if (dataBean != null) {
            final NativeToJsBean bean = new NativeToJsBean("vehicleDetail", dataBean);
            final String data = new Gson().toJson(bean);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("JavaScript:data", data);
                    mWebView.evaluateJavascript("JavaScript:callback(" + new Gson().toJson(data) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.d("JavaScript:onReceiveValue", data);
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void rentCars(String data) {
        LogUtil.d("rentCars", data);
        // Without a token the login type flag is set to 1 and login opens; this rental call is not
        // kept and does not resume after login.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {//未登录
            RvFrameConfig.RvFrameInfo.TYPE_LOGIN = 1;
            startActivity(LoginRvActivity.getIntent(mActivity, 0));
        } else {
            NativeToJsBean<CarOrderModule> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<CarOrderModule>>() {
            }.getType());
            // Order confirmation opens only when cmd is rentCars and data is present; otherwise
            // nothing happens.
            if (bean.getCmd().equals("rentCars") && bean.getData() != null) {
                startActivity(ConfirmOrderActivity.getIntent(mActivity, bean.getData()));
            }
        }
    }

    @JavascriptInterface
    public void toVR(String data) {
        // The raw page string goes to the VR screen without parsing.
        startActivity(CarVRActivity.getIntent(mActivity, data));
    }

    /**
     * Fetched on first use in copyText and reused afterwards.
     */
    private ClipboardManager myClipboard;

    /**
     * Appends shareType=app and the stored userCode, using & when the link already has a query.
     * For example, a link ending in ?id=7 becomes …?id=7&shareType=app&code= plus the code, while
     * a link without a question mark gets ?shareType=app&code= instead.
     */
    private void copyText() {
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String userCode = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        StringBuffer data = new StringBuffer(webUrl);
        if (webUrl.indexOf("?") > 0) {
            data.append("&shareType=app&code=" + userCode);
        } else {
            data.append("?shareType=app&code=" + userCode);
        }
        ClipData clip = ClipData.newPlainText("text", data.toString());
        myClipboard.setPrimaryClip(clip);
        showToast(mActivity.getString(R.string.copy_successful));
    }

    /**
     * Reports a share only for a logged-in user with stored info, posting a SharingSuccess body
     * with rule code SHARE and the user id as JSON under action 20.
     */
    private void sharingSuccess() {
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {//已登录
            BeanUserInfo.UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                Map<String, Object> headMap = new LinkedHashMap<>();
                headMap.put("Content-type", "application/json;charset=UTF-8");
                mPresenter.postBodyData("https://platform.example", 20, "https://platform.example/api/universal/message/app/unauth/sendMessage", BaseBean.class, new SharingSuccess("SHARE", userInfo.getUserid()), headMap, false);
            }
        }
    }

    @Override
    protected String setTitle() {
        // Empty title; initData also hides the title bar.
        return "";
    }

    /**
     * Request body that sharingSuccess posts, holding the rule code and the user's id.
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
