/*
 * Builds the profile tab. It shows the signed-in user's avatar, nickname, membership, points,
 * wallet balance, coupon count and collection count, and sends each tapped row to an order list, a
 * web page or another screen. initView first paints a cached copy of the user read from shared
 * preferences. loadData, pull-to-refresh and bus events then ask the presenter for fresh user info
 * (type 0) and profit figures (type 2), and the answers come back through onShowResult. The field
 * info, filled only by those answers, is shared by the click handler and setMember; sign-out puts
 * the views back into their logged-out state.
 */
package com.rv.rvmine;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.base.utils.ui.image.round.RoundImageView;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.base.bus.SignOutEvent;
import com.frame.base.bus.WithdrawSuccessEvent;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.browse.ActivityImageBrowseInt;
import com.fenvolia.wrapper.util.AppUtils;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.BeanHomeBanner;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.rv.points.PointsActivity;
import com.rv.rvmine.bean.CompanyBean;
import com.rv.rvmine.bean.InfoProfitBean;
import com.rv.rvmine.personal.IDCardCertificationActivity;
import com.rv.rvmine.personal.IDCardCertificationShowActivity;
import com.rv.rvmine.rxbusevent.UserInfoEvent;
import com.rv.rvmine.traveler.AcceptOrderActivity;
import com.rv.rvmine.traveler.CollectionActivity;
import com.rv.rvmine.traveler.MyReleaseActivity;
import com.rv.rvmine.traveler.PersonalInformationActivity;
import com.rv.rvmine.traveler.SettingActivity;
import com.rv.rvmine.traveler.TravelSettingsActivity;
import com.rv.rvmine.traveler.VerificationActivity;
import com.rv.share.ShareActivity;
import com.selvonix.banner.Banner;
import com.selvonix.banner.listener.OnBannerListener;
import com.selvonix.banner.loader.ImageLoader;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述　我的
 */
public class MineFragment extends BaseFragment<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {
    /**
     * Avatar image; tapping it or the nickname opens personal information, using this view as the
     * shared element of the transition.
     */
    @BindView(R2.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R2.id.tv_nickname)
    TextView tvNickname;
    @BindView(R2.id.tv_capacity)
    TextView tvCapacity;
    /**
     * A LinearLayout used as a tappable row; onViewClicked picks a certification screen from the
     * user's certificationStatus.
     */
    @BindView(R2.id.tv_verified)
    LinearLayout tvVerified;
    @BindView(R2.id.tv_login)
    LinearLayout tvLogin;
    @BindView(R2.id.rl_item_to_be_paid)
    RelativeLayout rlItemToBePaid;
    @BindView(R2.id.rl_item_staying)
    RelativeLayout rlItemStaying;
    @BindView(R2.id.rl_item_traveling)
    RelativeLayout rlItemTraveling;
    @BindView(R2.id.rl_item_completed)
    RelativeLayout rlItemCompleted;
    @BindView(R2.id.tv_integral)
    TextView tvIntegral;
    @BindView(R2.id.tv_wallet)
    TextView tvWallet;
    @BindView(R2.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R2.id.tv_member)
    TextView tvMember;
    @BindView(R2.id.tv_member_hint)
    TextView tvMemberHint;
    @BindView(R2.id.travel_fragment_layout)
    LinearLayout travelFragmentLayout;
    /**
     * Pull-to-refresh container. Pull-down is turned off while no token is stored, and its
     * gestures go to onRefresh.
     */
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.mine_banner)
    Banner mineBanner;
    /**
     * Member badge icon. Its grandparent view is the membership block that initView, signOut and
     * userInfoData show or hide together with the nickname.
     */
    @BindView(R2.id.iv_member)
    ImageView ivMember;
    @BindView(R2.id.rl_item_collection)
    LinearLayout rlItemCollection;
    @BindView(R2.id.tv_collect)
    TextView tv_collect;
    @BindView(R2.id.ll_item_view_privileges)
    LinearLayout ll_item_view_privileges;
    @BindView(R2.id.ll_item_view_privileges_hj)
    LinearLayout ll_item_view_privileges_hj;
    @BindView(R2.id.rl_accept_order)
    RelativeLayout rl_accept_order;
    @BindView(R2.id.rl_goods_audit)
    RelativeLayout rl_goods_audit;
    @BindView(R2.id.rl_goods_comment)
    RelativeLayout rl_goods_comment;
    @BindView(R2.id.rl_goods_manager)
    RelativeLayout rl_goods_manager;
    @BindView(R2.id.rl_order_verification)
    RelativeLayout rl_order_verification;
    @BindView(R2.id.rl_store_manager)
    RelativeLayout rl_store_manager;

    /**
     * Factory that stores the given index in the arguments bundle under the key "type" before
     * returning a new fragment.
     */
    public static MineFragment getInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Attaches the pull-down header and sends refresh gestures to onRefresh, which repeats the
        // loadData requests.
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);

        // Bus subscriptions are registered here, and each observer is handed the fragment's
        // disposable.
        initRxBus();
        initRefresh();

        // Login state is decided only by whether OkGoUtil holds a non-empty token. Without one,
        // the nickname and membership block are hidden, the login button is shown and pull-down is
        // disabled.
        String token = OkGoUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            tvNickname.setVisibility(View.GONE);
            ((View) (ivMember.getParent().getParent())).setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            mSimpleRefreshLayout.setPullDownEnable(false);
        } else {
            tvNickname.setVisibility(View.VISIBLE);
            ((View) (ivMember.getParent().getParent())).setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            mSimpleRefreshLayout.setPullDownEnable(true);
        }
        // Paints the last saved user at once, before any network answer arrives; userInfoData
        // writes this JSON under the file user_json and key userinfo. The local variable shadows
        // the field, so the field info stays null until the first type-0 response.
        String userJson = UtilsManager.getInstance(OkGoUtil.application).getSPStringCode("user_json", "userinfo");
        if (!TextUtil.isEmpty(userJson)) {
            UserInfoBean.UserInfo info = JSON.parseObject(userJson, UserInfoBean.UserInfo.class);
            GlideManager.getInstance(_mActivity).loadImage(info.getHeadimgurl(), ivAvatar);
            tvNickname.setText(info.getNickname());
            setMember(info);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Both requests check the token inside their own methods, so while logged out nothing is
        // sent.
        getUserData();
        loadProfit();
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Profile changes only trigger a request. Like the payment handlers, this one observes on
        // a new thread and touches no views directly.
        RxBus.tObservable(UserInfoEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<UserInfoEvent>(disposable) {
                    @Override
                    public void onNext(UserInfoEvent event) {
                        getUserData();
                    }
                });
        // Both loaders skip while logged out, so a successful login has to start both of them
        // again.
        RxBus.tObservable(LoginSuccessfulEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        getUserData();
                        loadProfit();
                    }
                });
        RxBus.tObservable(PaymentSuccessfulEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent event) {
                        getUserData();
                    }
                });
        RxBus.tObservable(PaymentFailedEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentFailedEvent>(disposable) {
                    @Override
                    public void onNext(PaymentFailedEvent event) {
                        getUserData();
                    }
                });
        // A withdrawal only changes wallet figures, so only the profit request is repeated.
        RxBus.tObservable(WithdrawSuccessEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<WithdrawSuccessEvent>(disposable) {
                    @Override
                    public void onNext(WithdrawSuccessEvent event) {
                        loadProfit();
                    }
                });
        // Sign-out is delivered on the main thread because signOut changes views directly.
        // AppUtils.logout runs before the views are reset.
        RxBus.tObservable(SignOutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignOutEvent>(disposable) {
                    @Override
                    public void onNext(SignOutEvent event) {
                        AppUtils.logout(_mActivity);
                        signOut();
                    }
                });
    }

    @OnClick({R2.id.tv_verified
            , R2.id.tv_login
            , R2.id.ll_item_wallet
            , R2.id.rl_item_to_be_paid
            , R2.id.rl_item_staying
            , R2.id.iv_item_message
            , R2.id.rl_item_traveling
            , R2.id.rl_item_completed
            , R2.id.rl_item_order_all
            , R2.id.iv_avatar
            , R2.id.ll_item_view_privileges
            , R2.id.ll_item_view_privileges_hj
            , R2.id.rl_item_travel_management
            , R2.id.ll_item_coupon
            , R2.id.ll_item_integral
            , R2.id.rl_item_my_release
            , R2.id.ll_item_promotion
            , R2.id.rl_item_collection
            , R2.id.rl_item_my_activity
            , R2.id.rl_item_my_xq
            , R2.id.tv_nickname
            , R2.id.rl_goods_manager
            , R2.id.rl_goods_audit
            , R2.id.rl_store_manager
            , R2.id.rl_order_verification
            , R2.id.rl_accept_order
            , R2.id.rl_goods_comment
            , R2.id.rl_item_my_special
            , R2.id.iv_item_setting})
    public void onViewClicked(View view) {
        // Dispatches on the view id. Most branches call openLoginIfLoggedOut first and return when
        // it opened the login screen. The settings, special-offer, merchant, login and privilege
        // rows skip that check.
        if (view.getId() == R.id.iv_item_setting) {
            Intent intent = SettingActivity.getIntent(_mActivity);
            // Request code 101 is matched in onActivityResult; a result code of 201 from this
            // screen resets the fragment to logged-out.
            startActivityForResult(intent, 101);
        } else if (view.getId() == R.id.iv_item_message) {
            if (openLoginIfLoggedOut()) return;
            showToast("该功能还在开发中。。。");
            return;
        } else if (view.getId() == R.id.rl_order_verification) {//核销
            // Write-off needs merchant data. Only when info has at least one business company id
            // is the first id wrapped in a CompanyBean, tagged writeOffOrder inside a
            // NativeToJsBean, turned into JSON with Gson and passed to the web page. Otherwise the
            // tap does nothing.
            if (info != null && info.getBusinessCompanyIds() != null && info.getBusinessCompanyIds().length > 0) {
                CompanyBean companyBean = new CompanyBean(info.getBusinessCompanyIds()[0]);
                NativeToJsBean data = new NativeToJsBean<CompanyBean>("writeOffOrder", companyBean);
                Gson gson = new Gson();
                String json = gson.toJson(data);
                Intent intent = VerificationActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_writeOffOrder, "订单核销", json);
                startActivity(intent);
            }
            return;
        } else if (view.getId() == R.id.rl_item_my_special) {//我的特惠
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_CAR_MY_SPECIALLIST, "我的特惠");
            startActivity(intent);
            return;
        } else if (view.getId() == R.id.rl_item_my_xq) {//我的需求
            if (openLoginIfLoggedOut()) return;
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_MY_NEEDS, "我的需求");
            startActivity(intent);
            return;
        } else if (view.getId() == R.id.rl_item_my_activity) {//我的活动
            if (openLoginIfLoggedOut()) return;
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_STORE_MY_ACITIVY, "我的活动");
            startActivity(intent);
            return;
        } else if (view.getId() == R.id.rl_accept_order) {
            Intent intent = AcceptOrderActivity.getIntent(_mActivity);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_store_manager) {
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_STORE_MANAGER, "店铺管理");
            startActivity(intent);
        } else if (view.getId() == R.id.rl_goods_comment) {
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_MY_COMMENT, "客户留言");
            startActivity(intent);
        } else if (view.getId() == R.id.rl_goods_manager) {
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_GOODS_MANAGER, "商品管理");
            startActivity(intent);
        } else if (view.getId() == R.id.rl_goods_audit) {
            Intent intent = CommonWebActivity.getIntent(_mActivity, ApiConfig.HTTP_URL_Merchant_GOODS_AUDIT, "商品审核");
            startActivity(intent);
        } else if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_nickname) {
            if (openLoginIfLoggedOut()) return;
            // The shared-element transition named sharedView needs API 21 or later; older devices
            // get a plain start. info may still be null here if no user-info response has arrived.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(_mActivity,
                        ivAvatar, "sharedView");
                Intent intent = PersonalInformationActivity.getIntent(_mActivity, info);
                startActivity(intent, options.toBundle());
            } else {
                Intent intent = PersonalInformationActivity.getIntent(_mActivity, info);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_login) {
            Intent intent = LoginRvActivity.getIntent(_mActivity, 0);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_verified) {
            if (openLoginIfLoggedOut()) return;
            // info is null until the first user-info response, and the tap is ignored until then.
            // certificationStatus 0 opens the certification form; any other value opens the view
            // screen with the real name and ID number.
            if (info == null) return;
            if (info.getCertificationStatus() == 0) {
                //未认证
                Intent intent = IDCardCertificationActivity.getIntent(_mActivity);
                startActivity(intent);
            } else {
                Intent intent = IDCardCertificationShowActivity.getIntent(_mActivity, info.getRealname(), info.getIdNumber());
                startActivity(intent);
            }

        } else if (view.getId() == R.id.ll_item_integral) {//积分
            if (openLoginIfLoggedOut()) return;
            Intent intent = new Intent(_mActivity, PointsActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_item_wallet) {
            if (openLoginIfLoggedOut()) return;
            // The wallet and coupon screens are reached through ARouter by path string rather than
            // by class.
            ARouter.getInstance()
                    .build("/wallet/activity/WalletActivity").navigation();
        } else if (view.getId() == R.id.ll_item_coupon) {
            if (openLoginIfLoggedOut()) return;
            ARouter.getInstance().build("/xxrv/coupon/CouponAllActivity").navigation();
        } else if (view.getId() == R.id.ll_item_promotion) { // 邀请推广
            if (openLoginIfLoggedOut()) return;
            Intent intent = new Intent(_mActivity, ShareActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_item_view_privileges || view.getId() == R.id.ll_item_view_privileges_hj) { // 查看特权
            showToast("该功能还在开发中。。。");
        } else if (view.getId() == R.id.rl_item_order_all) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = OrderListActivity.getIntent(_mActivity, OrderListActivity.TYPE_ALL_ORDER);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_to_be_paid) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = OrderListActivity.getIntent(_mActivity, OrderListActivity.TYPE_FOR_PAYMENT);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_staying) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = OrderListActivity.getIntent(_mActivity, OrderListActivity.TYPE_TO_TRAVEL);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_traveling) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = OrderListActivity.getIntent(_mActivity, OrderListActivity.TYPE_HAVE_TO_TRAVEL);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_completed) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = OrderListActivity.getIntent(_mActivity, OrderListActivity.TYPE_COMPLETED);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_my_release) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = MyReleaseActivity.getIntent(_mActivity);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_collection) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = CollectionActivity.getIntent(_mActivity);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_item_travel_management) {
            if (openLoginIfLoggedOut()) return;
            Intent intent = new Intent(_mActivity, TravelSettingsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 101 and result 201 triggers the reset; any other result from
        // settings leaves the view unchanged.
        if (requestCode == 101 && resultCode == 201) {
            signOut();
        }
    }

    /**
     * Puts every user-facing value back to its logged-out default and hides the merchant block. It
     * does not itself clear the field info or the stored user JSON.
     */
    public void signOut() {
        // Passing 0 removes any background resource before the default avatar is set.
        ivAvatar.setBackgroundResource(0);
        ivAvatar.setImageResource(R.drawable.common_icon_avatar_default);
        tvNickname.setVisibility(View.GONE);
        ((View) (ivMember.getParent().getParent())).setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        tvMemberHint.setText("免费用车- -天");
        tvIntegral.setText("0");
        tvWallet.setText("¥0");
        tvCoupon.setText("0");
        tv_collect.setText("0");
        mSimpleRefreshLayout.setPullDownEnable(false);
        ll_merchat_manager.setVisibility(View.GONE);
    }

    /**
     * Banner cover URLs and their titles, kept the same length by bannerData.
     */
    private ArrayList<String> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> localImages = new ArrayList<>();

    /**
     * For a non-null response, clears both lists and adds one cover and one empty title per item;
     * three items give three URLs and three blank titles. A null response keeps the previous
     * lists, and setBanner runs in either case.
     */
    private void bannerData(BeanHomeBanner data) {
        if (data != null) {
            titles.clear();
            images.clear();
            for (int i = 0; i < data.getData().size(); i++) {
                images.add(data.getData().get(i).getCover());
                titles.add("");
            }
        }
        setBanner();
    }

    /**
     * Hides the banner when there are no images but still configures and starts it. It auto-plays
     * every 3000 ms and loads images through Glide with a corner radius of 8; style 1 is applied
     * after start.
     */
    private void setBanner() {
        if (images != null && images.size() > 0) {
            mineBanner.setVisibility(View.VISIBLE);
        } else {
            mineBanner.setVisibility(View.GONE);
        }
        mineBanner.isAutoPlay(true)
                .setBannerTitles(titles)
                .setImages(images)
                .setDelayTime(3000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideManager.getInstance(context).loadRoundImage2(path, imageView, 8);
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A banner tap opens the image browser only when localImages is non-empty,
                        // with colorPrimary as the background. The cast holds because the field is
                        // created as an ArrayList.
                        if (localImages != null && localImages.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("background", R.color.colorPrimary);
                            bundle.putIntegerArrayList("image", (ArrayList<Integer>) localImages);
                            IntentUtil.startActivity(_mActivity, ActivityImageBrowseInt.class, bundle);
                        }
                    }
                }).start();

        mineBanner.updateBannerStyle(1);
    }

    /**
     * Latest user from a type-0 response, null until one arrives. The avatar, certification and
     * write-off branches of onViewClicked read it.
     */
    private UserInfoBean.UserInfo info;

    /**
     * Runs only when a token exists. The token is sent as the Authorization entry, and the
     * response type is InfoProfitBean under request type 2, which onShowResult routes to
     * profitData.
     */
    private void loadProfit() {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            params.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example",
                    2, ApiConfig.HTTP_URL_USER_PROFIT, InfoProfitBean.class, params,false);
        }
    }

    /**
     * Same pattern as loadProfit, but asks for UserInfoBean under request type 0 from a different
     * base address; onShowResult routes the answer to userInfoData.
     */
    private void getUserData() {
        Map<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            params.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example/api/admin/",
                    0, ApiConfig.HTTP_URL_APP_USER_INFO, UserInfoBean.class, params,false);
        }
    }

    /**
     * Returns true when the user is NOT logged in, after opening the login screen, so callers
     * write "if (openLoginIfLoggedOut()) return;". An empty or null token counts as logged out.
     */
    private boolean openLoginIfLoggedOut() {
        String token = OkGoUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            Intent intent = LoginRvActivity.getIntent(_mActivity, 0);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends the refresh for every response, then dispatches on the request type: 0 is user info, 1
     * is the banner and 2 is profit. Any other type only stops the refresh.
     */
    @Override
    public void onShowResult(int type, BaseBean data) {
        mSimpleRefreshLayout.onRefreshComplete();
        switch (type) {
            case 0:
                if (data != null) {
                    // Only a non-null user bean is cached in RvCache under CacheEnum.USER;
                    // userInfoData does its own null check.
                    RvCache.getInstance().save((UserInfoBean) data, CacheEnum.USER);
                }
                userInfoData((UserInfoBean) data);
                break;
            case 1:
                bannerData((BeanHomeBanner) data);
                break;
            case 2:
                profitData((InfoProfitBean) data);
                break;
        }
    }

    /**
     * Errors also stop the refresh, so the header does not stay in its refreshing state after a
     * failed request.
     */
    @Override
    public void onShowError(String msg, int type) {
        super.onShowError(msg, type);
        mSimpleRefreshLayout.onRefreshComplete();
    }

    /**
     * Ignores a null bean or a null payload. Points, balance and coupon count are shown as
     * received, with the balance prefixed by ¥, so 12.5 shows as ¥12.5. The collection count keeps
     * its old text when the server sends an empty value.
     */
    private void profitData(InfoProfitBean data) {
        if (data == null || data.getData() == null) return;
        tvIntegral.setText(data.getData().getTotalPoint());
        tvWallet.setText("¥" + data.getData().getBalance());
        tvCoupon.setText(data.getData().getCouponNumber());
        if (!TextUtils.isEmpty(data.getData().getUserCollectNumber())) {
            tv_collect.setText(data.getData().getUserCollectNumber());
        }
    }

    /**
     * Stores the payload in info. For a non-null user it loads the avatar and nickname, shows the
     * position only when present, saves the user for the next initView, shows the member icon only
     * when an icon URL exists and updates the membership labels. Visibility is then recomputed
     * from the token, and pull-down is enabled in both cases.
     */
    private void userInfoData(UserInfoBean data) {
        if (data == null) return;

        info = data.getData();

        if (info != null) {
            GlideManager.getInstance(_mActivity).loadImage(info.getHeadimgurl(), ivAvatar);
            tvNickname.setText(info.getNickname());
            if (!TextUtils.isEmpty(info.getPositionName())) {
                tvCapacity.setText(info.getPositionName());
                tvCapacity.setVisibility(View.VISIBLE);
            } else {
                tvCapacity.setText("");
                tvCapacity.setVisibility(View.GONE);
            }
            // The file name and key match the read in initView; commit writes the preferences
            // before returning.
            UtilsManager.getInstance(OkGoUtil.application)
                    .setSharePreferencesSave("user_json")
                    .putString("userinfo", JSON.toJSONString(info))
                    .commit();

            if (!TextUtils.isEmpty(info.getIcon())) {
                ivMember.setVisibility(View.VISIBLE);
                GlideManager.getInstance(getContext()).loadImage(info.getIcon(), ivMember);
            } else {
                ivMember.setVisibility(View.GONE);
            }
            setMember(info);
        }

        String token = OkGoUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            tvNickname.setVisibility(View.GONE);
            ((View) (ivMember.getParent().getParent())).setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
        } else {
            tvNickname.setVisibility(View.VISIBLE);
            ((View) (ivMember.getParent().getParent())).setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        }
        mSimpleRefreshLayout.setPullDownEnable(true);
    }

    /**
     * isMember 0 shows the ordinary-user label with a placeholder days hint. isMember 1 maps
     * memberLevel 1 to 3 onto the three labels and shows rentFreeDays, so 5 puts 5 into the hint;
     * any other level leaves the label text unchanged. Any other isMember value changes neither
     * text. The merchant block is shown only when at least one business company id exists.
     */
    private void setMember(UserInfoBean.UserInfo info) {
        if (info.getIsMember() == 0) {
            tvMemberHint.setText("免费用车- -天");
            tvMember.setText("普通用户");
        } else if (1 == info.getIsMember()) {
            //用户等级类型  1=普通会员、2=黄金会员、3=钻石会员
            if (1 == info.getMemberLevel()) {
                tvMember.setText("普通会员");
            } else if (2 == info.getMemberLevel()) {
                tvMember.setText("黄金会员");
            } else if (3 == info.getMemberLevel()) {
                tvMember.setText("钻石会员");
            }
            tvMemberHint.setText("免费用车" + info.getRentFreeDays() + "天");
        }
        if (info.getBusinessCompanyIds() != null && info.getBusinessCompanyIds().length > 0) {
            ll_merchat_manager.setVisibility(View.VISIBLE);
        } else {
            ll_merchat_manager.setVisibility(View.GONE);
        }
    }

    /**
     * Merchant management block. setMember shows it only for users with business company ids, and
     * signOut hides it.
     */
    @BindView(R2.id.ll_merchat_manager)
    LinearLayout ll_merchat_manager;

    /**
     * Repeats the loadData requests; onShowResult or onShowError ends the refresh, and with no
     * token neither request is sent.
     */
    @Override
    public void onRefresh() {
        getUserData();
        loadProfit();
    }

    private void initRefresh() {
    }


}
