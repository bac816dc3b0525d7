/*
 * Hosts the app's four-tab main screen and runs the startup and session work around it. initView
 * builds the tab pager, the network receiver and the push notification style, then loadData fires
 * presenter requests, each tagged with an integer type that onShowResult switches on, so a
 * request's type and its case must match. IM login is a chain: imLogin (type 3) fetches a token,
 * that result calls getImPassword (type 5), and only when both are non-empty does initIm bind
 * ImService. hasBindService and imServiceConnection carry the IM state across resume, logout,
 * remote login and destroy. The activity also installs a finished update download and shows a
 * floating window for incoming chat messages.
 */
package com.fendelia.rv;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.utils.ui.image.round.RoundImageView;
import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.MessageEventLogout;
import com.fenvolia.wrapper.MessageEventRemoteLogin;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseActivity;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWrapperFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.ActBean;
import com.fenvolia.wrapper.bean.CodeInfoBean;
import com.fenvolia.wrapper.bean.UpdateTokenBean;
import com.fenvolia.wrapper.inter.ImInitListenter;
import com.fenvolia.wrapper.receiver.NetWorkReceiver;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.util.listener.SwitchFragment;
import com.fenvolia.wrapper.weight.CustomScrollViewPager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.ConferenceEventDialog;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.MachineAuthorityHelper;
import com.rv.component.utils.RvCache;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.HomeFragment;
import com.rv.home.rv.module.ui.main.home.bean.EffectiveTimeBean;
import com.rv.im.AppConfig;
import com.rv.im.ImService;
import com.rv.im.ImSetting;
import com.rv.im.bean.ImConfigBean;
import com.rv.im.call.AudioOrVideoController;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.view.TitleTextWindow;
import com.rv.im.xmpp.ListenerManager;
import com.rv.im.xmpp.listener.ChatMessageListener;
import com.rv.plugin.calendar.bean.PreRentDaysBean;
import com.rv.rvmine.MineFragment;
import com.rv.share.WebViewActivity;
import com.rv.share.utils.TransformationUtils;
import com.rv.share.view.PromotionDialog;
import com.rv.tourism.TourismFragment;
import com.rv.version.DownListenerManager;
import com.rv.version.bean.VersionCheckBean;
import com.rv.version.util.DownloadAppUtils;
import com.rv.version.util.UpdateAppUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.fendelia.discovery.DiscoveryFragment;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.rv.other.RvActivityLifecycleCallbacks;
import com.frame.rv.config.RvFrameConstant;
import com.selvonix.okgo.OkGoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, a download listener, a chat message listener and an IM init
 * listener; onCreate registers the first two listener roles and onDestroy removes them.
 */
public class MainActivity extends BaseActivity<CommonPresenter> implements
        DownListenerManager.DownListener, ChatMessageListener, ImInitListenter {
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_found)
    ImageView ivFound;
    @BindView(R.id.iv_travel)
    ImageView ivTravel;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_found)
    TextView tvFound;
    @BindView(R.id.tv_travel)
    TextView tvTravel;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    /**
     * Assigned by findViewById in initView rather than by a binding annotation, so it is null
     * before initView runs.
     */
    CustomScrollViewPager viewPager;
    private static final String TAG = "MainActivity";
    private TabAdapter mAdapter;
    private UpdateAppUtils updateAppUtils;
    private ClipboardManager clipboardManager;
    /**
     * Set once checkVersion runs; onResume needs it before it will re-show a forced update.
     */
    private boolean hasGetVersionInfo = false;
    private VersionCheckBean versionCheckBean = null;
    /**
     * TYPE_HOME_PAGE (0) is the request type checkVersion sends and the first case onShowResult
     * matches.
     */
    private final int TYPE_HOME_PAGE = 0;
    private final int TYPE_FOUND = 1;
    private final int TYPE_TRAVEL = 2;
    private final int TYPE_MINE = 3;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; exitApp compares
     * against it.
     */
    private long exitTime = 0;
    private NetWorkReceiver netReceiver = null;
    /**
     * Becomes true in initIm before the bind starts, which stops imLogin from restarting the chain
     * on later resumes; logout and remoteLogin reset it.
     */
    private boolean hasBindService = false;
    /**
     * Non-null only between onServiceConnected and a logout or disconnect; it is the handle passed
     * to unbindService.
     */
    private ServiceConnection imServiceConnection;

    private LocationManager locationManager;

    /**
     * Static overload taking a Context; the no-argument getIntent used in initShareCode is the
     * Activity's own launch intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public boolean isBindService() {
        // Reports bound only when initIm has run and an IM config is cached, so clearing the cache
        // also makes this false.
        return hasBindService && !isImNoInit();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
        // The same init call is repeated in destory to reach the controller and release it, with
        // the same empty logoutListener.
        AudioOrVideoController.init(getApplicationContext(), logoutListener);
        EventBus.getDefault().register(this);
        DownListenerManager.getInstance().addDownListener(this);
        ListenerManager.getInstance().addChatMessageListener(this);
        GpsManager.getInstance(this).rigister();
        MachineAuthorityHelper.checkMachineAuthority(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent mIntent) {
        updateAppUtils = UpdateAppUtils.from(MainActivity.this);
        viewPager = (CustomScrollViewPager) findViewById(R.id.pager_view_fragment);
        showTitle(false);
        mAdapter = new TabAdapter<>(getSupportFragmentManager(), getListFragment());
        viewPager.setAdapter(mAdapter);
        // A limit of 5 is above the four pages, so once created no tab fragment is torn down when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        // Must follow setAdapter because setCurrent moves the pager; it also paints the tab icons
        // for page 0.
        setCurrent(0);
        registerNetWorkListener();
        initNotification();

        // Lets other components switch tabs by index; routing through setCurrent keeps the icons
        // and text colors in step with the page.
        SwitchFragment.setFragmentSelected(index -> setCurrent(index));

        // Only the GPS provider is checked; the dialog cannot be cancelled, so the user must
        // choose later or open the location settings screen.
        if(!isGpsOpen()){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("定位服务尚未打开，定位导航功能可能无法正常使用，是否进入设置界面打开定位服务")
                    .setNegativeButton("下次再说", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("好的", (dialog, which) -> {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Registers one builder with JPush both under id 1 and as the default, so either lookup gets
     * the logo icon, sound, vibration and lights.
     */
    private void initNotification(){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mActivity);
        builder.statusBarDrawable = R.drawable.logo_title;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失并闪灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    private boolean isGpsOpen(){
        // Also stores the manager in the locationManager field as a side effect.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    private void registerNetWorkListener(){
        // The receiver is a shared instance; onDestroy unregisters it and nulls the field.
        netReceiver = NetWorkReceiver.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
        // Requests go out in this order but results return asynchronously through onShowResult by
        // type: 0 version, 1 effective time, 2 promotion, 4 token, 6 pre-rent days, 8 IM config.
        wakeUp(mIntent);
        getEffectiveTime();
        getActivityPopup();
        checkVersion();
        checkToken();
        getPreRentDays();
        initShareCode();
        checkImConfig();
    }

    private void checkImConfig(){
        // The IM config is requested only while nothing is cached; a successful case 8 result
        // fills the cache and ends these requests.
        if (isImNoInit()){
            mPresenter.getData(8, AppConfig.CONFIG_URL, ImConfigBean.class, false);
        }
    }

    private boolean isImNoInit(){
        // Returns true when RvCache holds no IM_CONFIG entry, such as on first launch or after
        // remoteLogin clears the cache.
        AppConfig appConfig = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
        return appConfig == null;
    }

    /**
     * Receives every presenter result and switches on the type the request was sent with; types
     * with no case, such as 1000 and 10000, are ignored.
     */
    @Override
    public void onShowResult(int type, BaseBean baseBean) {
        LogUtil.e("onShowResult", "" + type + baseBean.resultCode + ";" + baseBean.message + ";");
        switch (type) {
            // Goes on to checkUpdateInfo when isRel() returns false, data is present and a
            // download URL is given.
            case TYPE_HOME_PAGE:
                versionCheckBean = (VersionCheckBean) baseBean;
                if (versionCheckBean != null && !versionCheckBean.isRel()&& versionCheckBean.getData() != null && !TextUtils.isEmpty(versionCheckBean.getData().getDownloadUrl())) {
                    checkUpdateInfo();
                }
                break;
            case 1:
                // Copies four values into AppCookie under fixed keys for other screens to read; a
                // bean failing the checks leaves earlier saved values in place.
                EffectiveTimeBean effectiveTimeBean = (EffectiveTimeBean) baseBean;
                if (effectiveTimeBean != null && effectiveTimeBean.isRel() && effectiveTimeBean.getData() != null) {
                    AppCookie.save("actRent", effectiveTimeBean.getData().getActRent());
                    AppCookie.save("actTour", effectiveTimeBean.getData().getActTour());
                    AppCookie.save("insurePrice", effectiveTimeBean.getData().getInsurePrice());
                    AppCookie.save("actMember", effectiveTimeBean.getData().getActMember());
                }
                break;

            case 2:
                ActBean bean = (ActBean) baseBean;
                // Only the first entry is shown. saveOnclick is sent with "0" when the dialog
                // appears and "1" on click, and the click also posts the popup id and opens the
                // act's page.
                if (bean != null && bean.isRel() && bean.getData() != null && bean.getData().size() > 0) {
                    ActBean.Act act = bean.getData().get(0);
                    mPresenter.saveOnclick("0", String.valueOf(act.getId()));
                    promotionDialog = new PromotionDialog.Builder(this, v -> {
                        promotionDialog.dismiss();
                        mPresenter.saveOnclick("1", String.valueOf(act.getId()));
                        postActivityPopup(act.getId());
                        startActivity(WebViewActivity.getIntent(this.getApplicationContext(), act.getUrl(), act.getName()));
                    }).setData(act).create();
                    promotionDialog.show();
                }
                break;
            case 3:
                // First step of the IM chain; the token is kept in imToken until the password
                // arrives.
                imToken = ((DiscoveryIMTokenBean) baseBean).getData();
                getImPassword();
                break;
            case 4:
                UpdateTokenBean tokenBean = (UpdateTokenBean) baseBean;
                // The token goes to OkGoUtil and Cookie with today's date, and checkToken later
                // reads that date back through OkGoUtil.getTime.
                if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getData())) {
                    OkGoUtil.setToken(tokenBean.getData(), DateUtils.getCurDate());
                    Cookie.save(getApplicationContext(), "token", tokenBean.getData());
                    Cookie.save(getApplicationContext(), "tokentime", DateUtils.getCurDate());
                }
                break;
            case 5:
                imPassword = ((DiscoveryIMTokenBean) baseBean).getData();
                // initIm runs only when both halves of the chain are present; an empty password
                // leaves the IM unbound until the next imLogin.
                if (!TextUtils.isEmpty(imToken) && !TextUtils.isEmpty(imPassword)) {
                    initIm();
                }
                break;
            case 6:
                PreRentDaysBean preRentDays = (PreRentDaysBean) baseBean;
                if (preRentDays != null && preRentDays.isRel() && preRentDays.getData() != null && preRentDays.getData().size() > 0) {
                    PreRentDaysBean.Data data = preRentDays.getData().get(0);
                    // The null check guards only the try statement below. params must parse as an
                    // integer: "3" is saved as 3, while "3d" shows a toast and keeps the old
                    // value.
                    if (data != null)
                    try {
                        AppCookie.save("key_prerent_days", Integer.parseInt(data.getParams()));
                    }catch (Exception e){
                        showToast("传入的预租车天数格式有误");
                    }
                }
                break;

            case 7:
                CodeInfoBean codeInfoBean = (CodeInfoBean) baseBean;
                // showConferenceEvent returns without a dialog when the bean or its data is null.
                showConferenceEvent(codeInfoBean);
                break;
            case 8://IM配置
                ImConfigBean imConfigBean = (ImConfigBean) baseBean;
                // Only an IM-specific success code is accepted; saving the config makes isImNoInit
                // false from then on.
                if (imConfigBean != null && imConfigBean.resultCode == RvFrameConstant.HTTP_STATE_SUCCESS_IM && imConfigBean.getData() != null){
                    LogUtil.e("zq","获取网络配置成功，使用服务端返回的配置并更新本地配置");
                    AppConfig config = AppConfig.initConfig(imConfigBean.getData());
                    RvCache.getInstance().save(config, CacheEnum.IM_CONFIG);
                }
                break;
        }
    }

    /**
     * Feeds the stored version result into the update helper; IsCompel 0 makes the update optional
     * and any other value makes it forced.
     */
    private void checkUpdateInfo() {
        updateAppUtils
                .serverVersionCode(versionCheckBean.getData().getWeigh())
                .serverVersionName(versionCheckBean.getData().getVersionName())
                .apkPath(versionCheckBean.getData().getDownloadUrl())
                .updateInfo(versionCheckBean.getData().getContent())
                .apkSize(versionCheckBean.getData().getPackagesize())
                .isForce(versionCheckBean.getData().getIsCompel() == 0 ? false : true)
                .update();
    }

    /**
     * 本地不包含code，进行ShareInstall，获取code
     */
    private void initShareCode() {
        // Runs only while no share code is saved. A JSON info such as {"code":"ab12"} saves ab12,
        // a missing or empty code saves nothing, and invalid JSON is printed and ignored.
        if (TextUtils.isEmpty(AppCookie.getStringValue("code"))) {
            ShareInstall.getInstance().getInfo(getIntent(), info -> {
                LogUtil.d("ShareInstall", "info = " + info);
                try {
                    String code = new JSONObject(info).optString("code");
                    if (!TextUtils.isEmpty(code))
                        AppCookie.save("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void checkToken() {
        String tokentime = OkGoUtil.getTime();
        if (!TextUtils.isEmpty(tokentime)) {
            // Refreshes when DateUtils.compareDateDay between today and the saved token date
            // returns more than 6, and also when no date was saved at all.
            if (DateUtils.compareDateDay(DateUtils.getCurDate(), tokentime) > 6) {
                getToken();
            }
        } else {
            getToken();
        }
    }

    /**
     * 刷新token
     */
    private void getToken() {
        Map<String, Object> headerParams = new HashMap<>();
        Map<String, Object> parmas = new HashMap<>();
        // Without a current token nothing is sent, so a logged-out user is never refreshed; the
        // existing token goes in both the header and the params.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            headerParams.put("Authorization", OkGoUtil.getToken());
            parmas.put("token", OkGoUtil.getToken());
            mPresenter.getData("https://api.example", 4, ApiConfig.HTTP_URL_GET_TOKEN, UpdateTokenBean.class, parmas, headerParams, false);
        }
    }

    /**
     * 加密的分享码
     *
     * @param code
     */
    private void getShareUser(String code) {
        // The code is appended directly to the path; the result comes back as type 7.
        mPresenter.getData(7, ApiConfig.HTTP_URL_UNAUTH_CODE + code, CodeInfoBean.class, false);
    }

    private void getActivityPopup() {
        // Skipped whenever the clipboard holds a share code, so on that launch only the conference
        // dialog from initCopy can appear.
        if (!TextUtils.isEmpty(getCopy())) {
            return;
        }

        Map<String, Object> headerParams = new HashMap<>();
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            headerParams.put("Authorization", OkGoUtil.getToken());
        }
        // The Authorization header is optional here, so the promotion request also goes out when
        // logged out.
        mPresenter.getDataHead("https://api.example", 2, ApiConfig.HTTP_URL_GET_ACT, ActBean.class, headerParams, true);
    }

    private void getPreRentDays() {
        mPresenter.getData(6, ApiConfig.HTTP_URL_PRERENT_DAYS, PreRentDaysBean.class, false);
    }

    /**
     * Needs a token; the act id is formatted into the URL template and the type 1000 response has
     * no case in onShowResult.
     */
    private void postActivityPopup(int id) {
        if (TextUtils.isEmpty(OkGoUtil.getToken())) return;
        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("Authorization", OkGoUtil.getToken());
        mPresenter.postData(1000, String.format(ApiConfig.HTTP_URL_POST_ACT, id), BaseBean.class, headerParams, false);
    }

    @OnClick({R.id.rl_home, R.id.rl_found, R.id.rl_travel, R.id.rl_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                setCurrent(0);
                break;
            case R.id.rl_found:
                setCurrent(1);
                break;
            case R.id.rl_travel:
                setCurrent(2);
                break;
            case R.id.rl_mine:
                setCurrent(3);
                // Opening the Mine tab also rechecks the token's age.
                checkToken();
                break;
        }

    }

    /**
     * List order sets page indices 0 to 3, and each fragment gets its own index, which setCurrent,
     * onViewClicked and onNewIntent rely on.
     */
    private List<BaseWrapperFragment> getListFragment() {
        List<BaseWrapperFragment> list = new ArrayList<>();
        BaseWrapperFragment fragment;
        fragment = HomeFragment.getInstance(0);
        list.add(fragment);
        fragment = DiscoveryFragment.getInstance(1);
        list.add(fragment);
        fragment = TourismFragment.getInstance(2);
        list.add(fragment);
        fragment = MineFragment.getInstance(3);
        list.add(fragment);
        return list;
    }


    /**
     * Restyles all four tabs on every call so that only the one equal to position looks selected.
     */
    public void setCurrent(int position) {
        setViewStyle(ivHome, tvHome, position == 0);
        setViewStyle(ivFound, tvFound, position == 1);
        setViewStyle(ivTravel, tvTravel, position == 2);
        setViewStyle(ivMine, tvMine, position == 3);
        // Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Picks the drawable pair by comparing the ImageView's identity with the bound fields; the
     * text color uses the same selection flag.
     */
    private void setViewStyle(ImageView iv, TextView tv, boolean isCheck) {
        if (iv == ivHome) {
            if (isCheck) {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_a_selected, iv);
            } else {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_a, iv);
            }
        } else if (iv == ivTravel) {
            if (isCheck) {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_c_selected, iv);
            } else {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_c, iv);
            }
        } else if (iv == ivFound) {
            if (isCheck) {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_b_selected, iv);
            } else {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_b, iv);
            }
        } else if (iv == ivMine) {
            if (isCheck) {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_d_selected, iv);
            } else {
                GlideManager.getInstance(mActivity).loadImage2(R.drawable.ic_d, iv);
            }
        }
        tv.setTextColor(ContextCompat.getColor(MainActivity.this, isCheck ? R.color.gray_FFB74B : R.color.textMain));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment the adapter reports as current, so a fragment that
        // launched an activity gets the result only if it is still the visible tab.
        if (mAdapter != null) {
            mAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event is consumed, up and down, so the default back handling never finishes
        // the activity on its own.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down press counts; held-key repeats are ignored so one long press
            // cannot exit.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "to" extra picks a tab; coupons and wallet first switch to Mine and then open their
        // route on top.
        if (intent != null && "home".equals(intent.getStringExtra("to"))) {
            setCurrent(0);
        } else if (intent != null && "travel".equals(intent.getStringExtra("to"))) {
            setCurrent(2);
        } else if (intent != null && "discovery".equals(intent.getStringExtra("to"))) {
            setCurrent(1);
        } else if (intent != null && "mine_coupons".equals(intent.getStringExtra("to"))) {
            setCurrent(3);
            ARouter.getInstance()
                    .build("/xxrv/coupon/CouponAllActivity")
                    .navigation();
        } else if (intent != null && "mine_wallet".equals(intent.getStringExtra("to"))) {
            setCurrent(3);
            ARouter.getInstance()
                    .build("/wallet/activity/WalletActivity")
                    .navigation();
        } else {
            // Any other value, including none, goes to wakeUp, which acts only on "webView".
            wakeUp(intent);
        }
    }

    private void checkVersion() {
        // Set even when the version name is empty and no request is sent.
        hasGetVersionInfo = true;
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        String version = UpdateAppUtils.getAppVersionName(this);
        if (!TextUtils.isEmpty(version)) {
            // The local version name is formatted into the URL and the params map is empty.
            mPresenter.getData(TYPE_HOME_PAGE, String.format(ApiConfig.HTTP_URL_VERSION_CHECK, version), VersionCheckBean.class, params, false);
        }
    }

    private void getEffectiveTime() {
        mPresenter.getData(1, ApiConfig.HTTP_URL_EFFECTIVE_TIME, EffectiveTimeBean.class, false);
    }

    private void exitApp() {
        // With exitTime 10000, a press at 11500 (gap 1500) finishes, while a press at 12500 (gap
        // 2500) shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次，退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(OkGoUtil.getToken());  // 通过token判断是否登录
    }

    private void wakeUp(Intent intent) {
        // Acts only when "to" is "webView"; everything else is handled by onNewIntent's own
        // branches.
        if ("webView".equals(intent.getStringExtra("to"))) {
            //绑定
            if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
                // When logged in, the saved share code is posted to the relation-bind endpoint
                // before any navigation, and the type 10000 response is not handled.
                Map<String, Object> header = new HashMap<>();
                header.put("Authorization", OkGoUtil.getToken());
                Map<String, Object> param = new HashMap<>();
                param.put("code", AppCookie.getStringValue("code"));
                mPresenter.postData("https://api.example", 10000, ApiConfig.HTTP_URL_RELATION_BIND, null, param, header, false);

            }
            Log.d("type =", "" + intent.getIntExtra("type", 0));
            // A missing type defaults to 0 and is treated like 4; values with no case do nothing.
            switch (intent.getIntExtra("type", 0)) {
                case 0:
                case 4://web
                    if (!TextUtils.isEmpty(intent.getStringExtra("url")) && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
                        // The web screen is named by class string and opens only when both url and
                        // title are non-empty.
                        ComponentName componentName = new ComponentName(this, "com.rv.share.WebViewActivity");
                        Intent webIntent = new Intent();
                        webIntent.setComponent(componentName);
                        webIntent.putExtra("url", intent.getStringExtra("url"));
                        webIntent.putExtra("title", intent.getStringExtra("title"));
                        startActivity(webIntent);
                    }
                    break;
                case 1://跳转首页
                    setCurrent(0);
                    break;
                case 2://路线详情
                    ARouter.getInstance().build("/tourism/other/TravelDetailsActivity").withString("id", intent.getStringExtra("id")).navigation();
                    break;
                case 5://帖子详情
                    ARouter.getInstance().build("/discovery/other/DetailPatActivity").withString("id", intent.getStringExtra("id")).navigation();
                    break;
                case 6://门店详情
                    ARouter.getInstance().build("/main/home/StoreDetailActivity").withString("id", intent.getStringExtra("id")).navigation();
                    break;
            }
        }
    }

    private String getCopy() {
        // Stores the clipboard manager in the field so initCopy can clear the clipboard
        // afterwards.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String s = null;
        try {
            // An empty clipboard, a non-text item or missing markers throws or fails the check,
            // and the catch returns null.
            String copy = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            if (!TextUtils.isEmpty(copy) && copy.contains("⇥") && copy.contains("⇤")) {
                // Takes the text between the last "⇥" and the last "⇤"; if the "⇤" comes first,
                // substring throws and null is returned.
                String substring = copy.substring(copy.lastIndexOf("⇥") + 1, copy.lastIndexOf("⇤"));
                // Drops the first 14 characters: "ABCDEFGHIJKLMNxyz" between the markers yields
                // "xyz", and fewer than 14 characters throws, giving null.
                s = substring.substring(14, substring.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private void initCopy() {
        String userCode;
        String code;
        //需要判断当前用户是否已经绑定了推广人员
        userCode = getCopy();

        // The full code, suffix included, is saved as "code" before any comparison.
        if (!TextUtils.isEmpty(userCode)) {
            AppCookie.save("code", userCode);
            // Only the part before the first underscore is compared: "abc_12" gives "abc", while
            // "_12" gives an empty code because split keeps the leading empty field.
            if (userCode.contains("_")) {
                String[] userArr = userCode.split("_");
                if (userArr != null && userArr.length > 0 && null != userArr[0]) {
                    code = userArr[0];
                } else {
                    code = userCode;
                }
            } else {
                code = userCode;
            }
            // A share-user lookup (type 7) is sent only when the code differs from the one saved
            // under "userCode".
            String userCodeSaved = Cookie.getStringValue(getApplicationContext(), "userCode", "");
            if (!userCodeSaved.equals(code)) {
                getShareUser(code);
            }
        }
        //清空剪切板
        if (!TextUtils.isEmpty(userCode)) {
            // Clears the clipboard after a code is found so the next onResume does not handle it
            // again; clipboardManager still holds the instance from getCopy here.
            ClipData clipData = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clipData);
        }
        // getCopy fetches the manager again on each call, so dropping it here is harmless.
        clipboardManager = null;
    }

    private void showConferenceEvent(CodeInfoBean codeInfoBean) {
        if (codeInfoBean == null || codeInfoBean.getData() == null) return;
        // Anonymous dialog subclass; helper fills the avatar, the nickname line and a background
        // image, then wires the two buttons.
        new ConferenceEventDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                GlideManager.getInstance(MainActivity.this).loadImage(codeInfoBean.getData().getHeadimgurl(), (RoundImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_name, "#" + codeInfoBean.getData().getNickname() + "#邀请一起参加");
                GlideOptions options = GlideOptions.placeholderOf(R.drawable.glide_icon_placeholder).error(R.drawable.glide_icon_error);
                Glide.with(MainActivity.this)
                        .asBitmap()
                        .load("https://api.example/image/app/activity_50.png")
                        .apply(options)
                        .into(new TransformationUtils((ImageView) holder.getView(R.id.img_bg)));
                // The check button opens the event web page and closes the dialog; the close icon
                // only dismisses it.
                holder.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  switch (v.getId()) {
                                                      case R.id.tv_item_check:
                                                          MainActivity.this.startActivity(WebViewActivity.getIntent(MainActivity.this.getApplicationContext(), ApiConfig.HTTP_URL_NEWYEAR_INDEX, "发布会"));
                                                          dismiss();
                                                          break;
                                                      case R.id.img_item_close:
                                                          dismiss();
                                                          break;
                                                  }
                                              }
                                          },
                        R.id.tv_item_check,
                        R.id.img_item_close);
            }
        }.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        imLogin();
        initCopy();
        //有下载任务时，不进行版本检查
        if (!DownListenerManager.getInstance().isDown() && hasGetVersionInfo && versionCheckBean != null &&
                versionCheckBean.getData() != null &&
                versionCheckBean.getData().getIsCompel() == 1 && !TextUtils.isEmpty(versionCheckBean.getData().getDownloadUrl())) {
            checkUpdateInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownListenerManager.getInstance().removeDownListener(this);
        ListenerManager.getInstance().removeChatMessageListener(this);
        destory();
        // The null check and reset keep the receiver from being unregistered twice.
        if(netReceiver != null){
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        GpsManager.getInstance(this).unRigister();
    }

    /**
     * initIm binds with this object, and onServiceConnected stores it in imServiceConnection so
     * logout and destory unbind with the same instance.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            imServiceConnection = this;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.e(TAG, "onServiceDisconnected() called with: name = [" + componentName + "]");
            imServiceConnection = null;
        }
    };

    private void imLogin() {
        // Starts the chain only when logged in and not yet bound; the header map is passed as both
        // params and headers.
        if (!hasBindService && isLogin()) {//已登录
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            // Type 3 in onShowResult stores the token and then calls getImPassword.
            mPresenter.postData("https://api.example", 3, "https://api.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, headers, headers, false);
        }
    }

    private void getImPassword() {
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Authorization", OkGoUtil.getToken());
        mPresenter.getDataHead("https://api.example", 5, ApiConfig.HTTP_URL_GET_PWD, DiscoveryIMTokenBean.class, headers, false);
    }

    private String imToken;
    private String imPassword;

    private void initIm() {
        // Set before bindService so an onResume during the bind cannot start a second chain.
        hasBindService = true;
        ImSetting.setImConfig(Cookie.getStringValue(getApplicationContext(), "imUserId"), Cookie.getStringValue(getApplicationContext(), "username"), imPassword, imToken);
        // BIND_AUTO_CREATE starts ImService when it is not already running; ImSetting must be set
        // first so the service sees this user's credentials.
        bindService(new Intent(MainActivity.this, ImService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(MessageEventLogout event) {
        // Delivered on the main thread by EventBus; after the reset, a later onResume with a token
        // runs the whole chain again.
        hasBindService = false;
        ImSetting.logout();
        // Unbinds only if the service had connected; a pending bind that never connected is left
        // alone.
        if (imServiceConnection != null) {
            unbindService(imServiceConnection);
            imServiceConnection = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLogin(MessageEventRemoteLogin event) {
        Toast.makeText(getApplicationContext(), "帐号远程登录", Toast.LENGTH_SHORT).show();
        // Clears the local data, cached configs, cookies and token; the service connection is not
        // unbound here but in destory once the dialog's finish ends the activity.
        hasBindService = false;
        UtilsManager.getInstance(getApplicationContext()).clearShareData("city_json");
        UtilsManager.getInstance(getApplicationContext()).setShNull();
        // This also removes the cached IM config, so isImNoInit turns true again.
        RvCache.getInstance().clear();//清除缓存的配置
        Cookie.clear(getApplicationContext());
        OkGoUtil.clearToken();
        ImSetting.logout();
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        new android.support.v7.app.AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("该帐号在其他移动端登录，程序即将退出")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void destory() {
        // unbindService exceptions are logged rather than thrown so the rest of the teardown still
        // runs.
        if (imServiceConnection != null) {
            try {
                unbindService(imServiceConnection);
            } catch (Exception e) {
                LogUtil.e(TAG, "destory" + e.getMessage());
            }
        }
        AudioOrVideoController.init(getApplicationContext(), logoutListener).release();
        // Unregisters the subscriber that onCreate registered, so logout and remote-login events
        // stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void error() {

    }

    @Override
    public void progress(int i) {

    }

    @Override
    public void pending() {

    }

    @Override
    public void completed() {
        // Installs only when the download helper has recorded a file path.
        if (!TextUtils.isEmpty(DownloadAppUtils.downloadUpdateApkFilePath)) {
// 处理安装逻辑
            toInstall();
        }
    }

    @Override
    public void paused() {

    }

    private void toInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Nothing happens when the path does not point to an existing regular file.
        File file = new File(DownloadAppUtils.downloadUpdateApkFilePath);
        if ( (file.exists() && file.isFile())) {
// 判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android N and later a file URI cannot be passed to another app, so a
                // FileProvider content URI with a read grant is used; setFlags here replaces any
                // earlier flags.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // Added after the data is set; the installer is launched as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onNewMessage(String targetId, ChatMessage message, boolean isMySend) {

        // On Android M and later no window is shown without overlay permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //是否有权限
            if(!Settings.canDrawOverlays(this)){
                return;
            }
        }
        //app在后台或不在聊天界面时才进行显示
        if(!RvActivityLifecycleCallbacks.isAppBackground() && RvActivityLifecycleCallbacks.isAppInChatView()){
            return;
        }
        new TitleTextWindow(this).show();
    }

    @Override
    public void onMessageSendStateChange(int messageState, String msgId) {

    }

    /**
     * Empty listener handed to AudioOrVideoController; it is passed again in destory when the
     * controller is released.
     */
    private AudioOrVideoController.LogoutListener logoutListener = () -> {
    };

    /**
     * Read inside the promotion click lambda, which runs only after case 2 has assigned it.
     */
    private PromotionDialog promotionDialog;
}
