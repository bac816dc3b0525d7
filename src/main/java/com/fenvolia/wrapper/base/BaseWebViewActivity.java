/*
 * Hosts a web page in a WebView and registers this activity with the page's scripts under the name
 * "AndroidJs", so page calls can open native screens, start payments, share, pick images and read
 * or store values. Subclasses supply the title and the start URL. initView builds the WebView,
 * registers the bridge, loads the URL and subscribes to login and payment events. Screens opened
 * for a result come back through onActivityResult, which wraps their data in a NativeToJsBean with
 * a command name and hands the JSON to the page's callback(). A payment moves from toPay to the
 * method dialog, then createOrder, then the presenter's reply in onShowResult, then pay or
 * aliPayData.
 */
package com.fenvolia.wrapper.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.base.url.Constance;
import com.frame.rv.widget.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.base.swipe.SwipeBackActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.bean.CarDetailModule;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.fenvolia.wrapper.bean.CarShareBean;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.fenvolia.wrapper.bean.CompanyIdBean;
import com.fenvolia.wrapper.bean.CompanyPhoneBean;
import com.fenvolia.wrapper.bean.ConactPhoneBean;
import com.fenvolia.wrapper.bean.MapBean;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.OrderAliPayBean;
import com.fenvolia.wrapper.bean.OrderPayBean;
import com.fenvolia.wrapper.bean.OrderPayModelBean;
import com.fenvolia.wrapper.bean.SelectCompanyBean;
import com.fenvolia.wrapper.bean.SelectDateBean;
import com.fenvolia.wrapper.bean.SharingSuccess;
import com.fenvolia.wrapper.bean.UrlTitleModule;
import com.fenvolia.wrapper.bean.payBody;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl2;
import com.fenvolia.wrapper.browse.MapActivity;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.fenvolia.wrapper.util.JsonUtil;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.qrcode.android.CaptureActivity;
import com.rv.component.utils.qrcode.bean.ZxingConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * P is the presenter type handed to SwipeBackActivity. It backs mPresenter, which sharingSuccess
 * and createOrder use for their network posts.
 */
public abstract class BaseWebViewActivity<P extends MvpPresenter> extends
		SwipeBackActivity<P> {
	protected WebView mWebView;
	protected ProgressBar pbProgress;
	/**
	 * Single-Uri upload callback set by the openFileChooser overloads. chooseBelow answers it and
	 * then clears it.
	 */
	private ValueCallback<Uri> mUploadCallbackBelow;
	/**
	 * Array upload callback set by onShowFileChooser. onActivityResult checks mUploadCallbackBelow
	 * first, so this callback is answered only when that one is null.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Request code for the chooser that takePhoto starts. onActivityResult matches on it to route
	 * the result to chooseBelow or chooseAbove.
	 */
	private int REQUEST_CODE = 1024;
	/**
	 * File URI that the camera intent was told to write to. It is the upload result when the
	 * chooser returns OK with no data Intent, and it is the target of the media-scan broadcast.
	 */
	private Uri imageUri;
	/**
	 * Start URL from initUrl. isTrustedPage compares against it, and copyText builds the copied
	 * link from it.
	 */
	protected String webUrl;
	/**
	 * Written in onPageStarted on the UI thread and read by bridge methods, which WebView calls on
	 * its own background thread. The field is volatile so those reads see the latest page URL.
	 */
	private volatile String mPageUrl;
	protected ShareManager shareManager;
	/**
	 * Only the payment subscription is kept here and disposed in onDestroy. The login subscription
	 * is handed the inherited disposable instead.
	 */
	private Disposable paySucDisposable;
	protected ClipboardManager myClipboard;
	/**
	 * typeId remembered from the last selectStore call. It is copied into the SelectCompanyBean
	 * returned on the TYPE_REQUEST_COMPANY result.
	 */
	private int request_type;
	/**
	 * 1 sends createOrder down the OrderPayBean path (tag 0); any other value takes the
	 * OrderAliPayBean path (tag 1). payShowSelect resets it to 1 each time the dialog opens.
	 */
	private int payType = 1;
	/**
	 * Payload that initComplete passes to the page's callback(). When it is null or empty,
	 * initComplete calls initCompleteAfter instead.
	 */
	protected String data;
	@Override
	protected int setLayout() {
		return R.layout.base_web_view;
	}

		
	@Override
	protected void initView(Bundle savedInstanceState, TitleView titleView,
			Intent intent) {
		// Runs first so subclasses can read the intent before setTitle() and initUrl() are asked
		// for values.
		initData(savedInstanceState,intent);
		titleView.setTitle(setTitle());
		mWebView = (WebView) findViewById(R.id.webView);
		pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
		// Must be set before initWeb, which both loads this URL and seeds mPageUrl with it.
		webUrl = initUrl();
		// Payment API handle that pay() sends its PayReq through. It is created here, before any
		// bridge call can start a payment.
		api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
		LogUtil.d("BaseWebViewActivity", webUrl);
		initWeb();

		// Subscribes last, after mWebView exists, because both handlers reload the WebView.
		initRxbus();
	}
	
	/**
	 * Empty hook that subclasses override to read saved state or intent extras before the page is
	 * set up.
	 */
	protected void initData(Bundle savedInstanceState, Intent intent) {
		
	}

	protected abstract String setTitle();

	protected abstract String initUrl();

	@Override
	protected void loadData(Bundle savedInstanceState, Intent intent) {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the activity's resume and pause on to the WebView together with the activity
		// lifecycle.
		mWebView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	/**
	 * A login event reloads the page so the page can fetch the new token through getToken. A
	 * payment-success event reloads the page and opens the order list at menuPosition 1. Both are
	 * observed on the main thread because they touch the WebView.
	 */
	protected void initRxbus() {
		RxBus.tObservable(LoginSuccessfulEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
					@Override
					public void onNext(LoginSuccessfulEvent bean) {
						if (mWebView != null)
							mWebView.reload();
					}
				});

		paySucDisposable = RxBus.tObservable(PaymentSuccessfulEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PaymentSuccessfulEvent>() {
					@Override
					public void accept(PaymentSuccessfulEvent bean) throws Exception {
						mWebView.reload();
						ARouter.getInstance().build("/order/OrderListActivity")
								.withInt("menuPosition", 1).navigation();
					}
				});
	}

	/**
	 * Builds the share board that toShare later opens, using data from initShareData. Board
	 * entries are told apart by their visible label text from string resources. Every path that
	 * does not return, the poster and copy-link ones included, goes on to showShare.
	 */
	protected void initShare(final String url, final String name,
			final String content, final String logo,final String posterBackground,final String price) {
		shareManager = new ShareManager(this, new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				if (snsPlatform.mShowWord.equals(getString(R.string.generate_poster_wrapper))) {
					String posterImage;
					// The poster uses posterBackground when it is given and falls back to the logo
					// when it is empty.
					if(TextUtils.isEmpty(posterBackground)){
						posterImage=logo;
					}else{
						posterImage=posterBackground;
					}
					ARouter.getInstance().build("/poster/plugin/CarPosterActivity")
							.withString("url", url)
							.withString("imageUrl", posterImage)
							.withString("title", name)
							.withString("content", content)
							.withString("price", price)
							.navigation();
				}else if (snsPlatform.mShowWord.equals(getString(R.string.copy_link_wrapper))) {
					copyText();
				} else if (snsPlatform.mShowWord.contains(getString(R.string.wechat_wrapper))) {
					// When the needed app is missing, a toast is shown and the method returns
					// before showShare.
					if (!IsAppInstall.isWeixinAvilible(mActivity)) {
						showToast(mActivity.getString(R.string.not_wechat_hint_wrapper));
						return;
					}
				} else if (snsPlatform.mShowWord.contains("QQ")) {
					if (!IsAppInstall.isQQClientAvailable(mActivity)) {
						showToast(mActivity.getString(R.string.not_qq_hint_wrapper));
						return;
					}
				}
				shareManager.showShare(share_media, url, name,
						content, logo,
						new CustomShareListener(mActivity) {
							@Override
							public void onResult(SHARE_MEDIA share_media) {
								super.onResult(share_media);
								// Favourites get their own toast and no sharingSuccess report.
								// Platforms in the exclusion list below get neither the toast nor
								// the report.
								if (share_media.name().equals("WEIXIN_FAVORITE")) {
									showToast(mActivity.getString(R.string.collection_success_wrapper));
								} else if (share_media != SHARE_MEDIA.MORE
										&& share_media != SHARE_MEDIA.SMS
										&& share_media != SHARE_MEDIA.EMAIL
										&& share_media != SHARE_MEDIA.FLICKR
										&& share_media != SHARE_MEDIA.FOURSQUARE
										&& share_media != SHARE_MEDIA.TUMBLR
										&& share_media != SHARE_MEDIA.POCKET
										&& share_media != SHARE_MEDIA.PINTEREST
										&& share_media != SHARE_MEDIA.INSTAGRAM
										&& share_media != SHARE_MEDIA.GOOGLEPLUS
										&& share_media != SHARE_MEDIA.YNOTE
										&& share_media != SHARE_MEDIA.EVERNOTE) {
									showToast(mActivity.getString(R.string.sharing_success_wrapper));
									sharingSuccess();
								}
							}
						});
			}
		}, "rv_um_share_bill", "rv_um_share_copy");
	}

	/**
	 * Reports a share only when a login token exists and stored user info parses. It posts a
	 * "SHARE" SharingSuccess body with the user id under tag 20. onShowResult has no case for 20,
	 * so the reply only reaches the log line there.
	 */
	private void sharingSuccess() {
		if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
			BeanUserInfo.UserInfo userInfo = getUserInfo();
			if (null != userInfo) {
				Map<String, Object> map = new LinkedHashMap<>();
				map.put("Content-type", "application/json;charset=UTF-8");
				mPresenter.postBodyData("https://platform.example", 20,
						"https://platform.example/api/universal/message/app/unauth/sendMessage",
						BaseBean.class, new SharingSuccess("SHARE", userInfo.getUserid()), map,
						false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the share SDK first, then stops, clears and blanks the WebView and detaches its
		// child views before destroy().
		UMShareAPI.get(this).release();
		mWebView.stopLoading();
		mWebView.clearMatches();
		mWebView.clearHistory();
		mWebView.clearSslPreferences();
		mWebView.clearCache(true);
		mWebView.loadUrl("about:blank");
		mWebView.removeAllViews();

		// The bridge is removed by name only on versions below JELLY_BEAN_MR2; destroy() follows
		// on every version.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebView.removeJavascriptInterface("AndroidJs");
		}
		mWebView.destroy();
		// Guarded because initRxbus may not have run or the subscription may already be disposed.
		if (paySucDisposable != null && !paySucDisposable.isDisposed()) {
			paySucDisposable.dispose();
		}

	}

	/**
	 * Reads the stored user JSON through UtilsManager and parses it with fastjson. Returns null
	 * when nothing is stored, and callers such as sharingSuccess check for that.
	 */
	protected BeanUserInfo.UserInfo getUserInfo() {
		String user = UtilsManager.getInstance(OkGoUtil.application).getSPStringCode("user_json", "userinfo");
		if (!TextUtil.isEmpty(user)) {
			return JSON.parseObject(user, BeanUserInfo.UserInfo.class);
		} else {
			return null;
		}
	}

	/**
	 * Copies the start URL with shareType=app and the stored userCode appended. If '?' appears
	 * after position 0 the extra query is joined with '&', otherwise with '?'. For example, p?id=3
	 * becomes p?id=3&shareType=app&code=AB, and p becomes p?shareType=app&code=AB.
	 */
	private void copyText() {
		// Gets a handle to the clipboard service.
		if (myClipboard == null) {
			myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}

		String userCode = Cookie.getStringValue(getApplicationContext(), "userCode", "");
		ClipData myClip = null;
		if (webUrl.indexOf("?") > 0)
			myClip = ClipData.newPlainText("text", webUrl + "&shareType=app&code=" + userCode);
		else
			myClip = ClipData.newPlainText("text", webUrl + "?shareType=app&code=" + userCode);
		myClipboard.setPrimaryClip(myClip);

		showToast(mActivity.getString(R.string.copy_successful_wrapper));
	}
	
	/**
	 * 地址选择
	 *
	 * @param data 地址信息
	 */
	@JavascriptInterface
	public void toLocation(String data) {
		// Opens MapActivity seeded with the page's address data, or with null when the payload
		// does not parse. The chosen place returns through the MapRequestCode branch of
		// onActivityResult as a "mapCallback" command.
		NativeToJsBean<MapBean> mapBeanNativeToJsBean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<MapBean>>() {
		}.getType());
		MapBean mapBean=null;
		if(mapBeanNativeToJsBean!=null){
			mapBean=mapBeanNativeToJsBean.getData();
		}
		startActivityForResult(MapActivity.getIntent(mActivity, mapBean, Constance.MapRequestCode), Constance.MapRequestCode);
	}
	/**
	 * 申请
	 * @param data
	 */
	@JavascriptInterface
	public void applyOrder(String data) {
		// Serialises the order payload back to JSON with fastjson because the confirm screen takes
		// it as a string extra.
		NativeToJsBean<CarOrderModule> carOrderModuleNativeToJsBean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<CarOrderModule>>() {
		}.getType());
		if(carOrderModuleNativeToJsBean.getData()!=null){
			ARouter.getInstance().build("/main/home/ConfirmOrderActivity").withString("dataBeanStr",JSON.toJSONString(carOrderModuleNativeToJsBean.getData())).navigation();
		}
	}
	/**
	 * _urls is a JSON array of image URLs and _pos is the index to show first. Gson builds an
	 * ArrayList for a List type, which the cast relies on.
	 */
	@JavascriptInterface
	public void showImage(final int _pos, String _urls) {
		if (!TextUtil.isEmpty(_urls)) {
			List<String> imgUrls = new Gson().fromJson(_urls, new TypeToken<List<String>>() {
			}.getType());
			Bundle bundle = new Bundle();
			bundle.putInt("background", R.color.colorPrimary);
			bundle.putInt("select", _pos);
			bundle.putStringArrayList("image", (ArrayList<String>) imgUrls);
			IntentUtil.startActivity(mActivity, ActivityImageBrowseUrl2.class, bundle);
		}
	}
	
	@JavascriptInterface
	public void replyRequiremengt(String data) {
		// Bridge methods run on a WebView background thread, so the navigation below is posted to
		// the UI thread with runOnUiThread.
		final NativeToJsBean<CarDetailModule> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<CarDetailModule>>() {
				}.getType());
		if (model.getData() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance()
							.build("/main/home/RequirementPublicActivity").withString("dataStr", JSON.toJSONString(model.getData())).
							navigation();
				}
			});
			// An isFinish value of 1 also closes this screen. The navigation is already queued at
			// that point, so it still runs.
			if(model.getData().getIsFinish()==1){
				mActivity.finish();
			}
		}
	}

	@Override
	public void onShowResult(int type, BaseBean result) {
		// type is the tag given to postBodyData: 0 from createOrder's first path, 1 from its
		// second, and 20 from sharingSuccess. Each cast relies on the response class passed
		// alongside that tag, and tags other than 0 and 1 are only logged.
		LogUtil.d("onShowResult", type + result.message);
		switch (type) {
			case 0:
				pay((OrderPayBean) result);
				break;
			case 1:
				aliPayData((OrderAliPayBean) result);
				break;
		}
	}

	/**
	 * Created in initView. It is used only by pay().
	 */
	private IWXAPI api;

	/**
	 * Copies the server's prepay fields into a PayReq and sends it through the payment API. Any
	 * exception while reading or sending, such as missing data, ends in a toast; the payment
	 * outcome is not handled here.
	 */
	private void pay(final OrderPayBean dataBean) {
		try {
			PayReq req = new PayReq();
			req.appId = dataBean.getData().getAppid();
			req.partnerId = dataBean.getData().getPartnerid();
			req.prepayId = dataBean.getData().getPrepayid();
			req.nonceStr = dataBean.getData().getNoncestr();
			req.timeStamp = dataBean.getData().getTimestamp();
			req.packageValue = dataBean.getData().getPackageX();
			req.sign = dataBean.getData().getSign();
			req.extData = "app data"; // optional
			api.sendReq(req);
		} catch (Exception e) {
			showToast("异常");
		}
	}

	/**
	 * Message code that marks the aliPayData result for mHandler.
	 */
	private static final int SDK_ALI_PAY_FLAG = 11;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can show toasts and post to RxBus.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_ALI_PAY_FLAG) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Posting this event fires the subscription set up in initRxbus, which reloads
					// the page and opens the order list.
					RxBus.post(new PaymentSuccessfulEvent());
				} else if ("6001".equals(resultStatus)) {// 6001 表示用户取消支付
					showToast("支付取消！");
				} else {
					// Any other status shows the whole PayResult text.
					showToast(payResult.toString());
				}
			}

		}
	};

	/**
	 * payV2 blocks until the payment finishes, so it runs on a new thread. The result map travels
	 * back to the UI thread as an SDK_ALI_PAY_FLAG message to mHandler. dataBean.getData() is the
	 * order string from the server reply.
	 */
	public void aliPayData(final OrderAliPayBean dataBean) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				Map<String, String> result = alipay.payV2(dataBean.getData(), true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_ALI_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@JavascriptInterface
	public void toPay(String data) {
		LogUtil.d("toPay", data);
		NativeToJsBean<OrderPayModelBean> orderModelNativeToJsBean = JsonUtil
				.fromJson(data, new TypeToken<NativeToJsBean<OrderPayModelBean>>() {
				}.getType());
		if (orderModelNativeToJsBean != null && orderModelNativeToJsBean.getData() != null) {
			// Shows the payment-method dialog for the page's order number and total. A payload
			// that is missing or unparsable gets an error toast instead.
			payShowSelect(orderModelNativeToJsBean.getData().getOrderNo(),orderModelNativeToJsBean.getData().getTotalAmt());
		}else{
			showToast("参数错误");
		}
	}

	private double orderAmount;
	/**
	 * Resets payType so the dialog always starts on the first method. The method clicks only flip
	 * payType and the two selection icons; the pay button dismisses the dialog and calls
	 * createOrder with the current choice.
	 */
	private void payShowSelect(final String no ,double orderAmount) {
		payType=1;
		PaymentTypeSelection dlg = new PaymentTypeSelection(mActivity) {
			@Override
			public void helper(ViewHolder helper) {
				super.helper(helper);
				// The double is formatted through %1$s, so 88.5 shows as ￥88.5 and 100 shows as
				// ￥100.0.
				helper.setText(R.id.tv_amount,String.format("￥%1$s",orderAmount));
				helper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id=v.getId();
						if(id==R.id.iv_close){
							dismiss();
						}else if(id==R.id.ll_item_wechat){
							payType=1;
							helper.getView(R.id.iv_wx_select).setSelected(true);
							helper.getView(R.id.iv_alipy_select).setSelected(false);
						}else if(id==R.id.ll_item_alipay){
							payType=2;
							helper.getView(R.id.iv_wx_select).setSelected(false);
							helper.getView(R.id.iv_alipy_select).setSelected(true);
						}else if(id==R.id.tv_pay_immediately){
							dismiss();
							createOrder(no);
						}
					}
				},R.id.iv_close,R.id.ll_item_wechat,R.id.ll_item_alipay,R.id.tv_pay_immediately);
			}
		};
		// The dialog closes only through its close or pay buttons, not by a tap outside it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

	}
	/**
	 * Sends the order number, payType and a fixed 1 with the token in an Authorization header.
	 * With payType 1 the request uses tag 0 and parses an OrderPayBean; otherwise it uses tag 1
	 * and an OrderAliPayBean. onShowResult then routes the reply by that tag.
	 */
	private void createOrder(String no) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("Authorization", OkGoUtil.getToken());
		if(payType==1){
		mPresenter.postBodyData("https://platform.example/api/order/", 0,
				"https://platform.example/api/order/baseOrder/pay", OrderPayBean.class, new payBody(no, payType
						, 1), map, false);	}
		else
			mPresenter.postBodyData("https://platform.example/api/order/", 1,
					"https://platform.example/api/order/baseOrder/pay", OrderAliPayBean.class,
					new payBody(no, payType, 1), map, false);
	}

	@JavascriptInterface
	public String getCode() {
		// Returns the stored userCode, or "" when none is saved.
		return Cookie.getStringValue(getApplicationContext(), "userCode", "");
	}
	protected void initWeb() {
		WebSettings webSettings = mWebView.getSettings();
		// When there are no settings the method returns early, and nothing is loaded.
		if (webSettings == null)
			return;
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Images load automatically only on KitKat and later, as SafeWebView.hasKitkat decides.
		if (SafeWebView.hasKitkat()) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		// 开启缓存，并设置缓存位置
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		String cacheDirPath = getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(cacheDirPath);

		webSettings.setSupportZoom(true);
		// An empty string makes WebView fall back to its default user agent.
		webSettings.setUserAgentString("");
		// File URLs can be opened, but pages loaded from file URLs cannot read other files or
		// other origins through script.
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// The bridge is registered before the first load so page scripts can reach AndroidJs from
		// the start.
		mWebView.addJavascriptInterface(this, "AndroidJs");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Records each main-frame URL as it starts loading. isTrustedPage then judges the
				// page that is actually shown, not only the start URL.
				mPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});
		// Seeded before loadUrl so a bridge call arriving before the first onPageStarted is
		// checked against the start URL.
		mPageUrl = webUrl;
		mWebView.loadUrl(webUrl);

		// 设置客户端回调监听，处理文件选择与加载进度
		mWebView.setWebChromeClient(new WebChromeClient() {
			// Older WebViews call these openFileChooser overloads by signature. All three store
			// the single-Uri callback here and open the chooser.
			private void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Log.e("WebUpload", "运行方法 openFileChooser-1");
				mUploadCallbackBelow = uploadMsg;
				takePhoto();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				Log.e("WebUpload", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
				openFileChooser(uploadMsg);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.e("WebUpload", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
				openFileChooser(uploadMsg);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				Log.e("WebUpload", "运行方法 onShowFileChooser");
				mUploadCallbackAboveL = filePathCallback;
				takePhoto();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar when progress reaches 100 and shows it with the current value at
				// any other value.
				if (newProgress == 100) {
					pbProgress.setVisibility(View.GONE);
				} else {
					pbProgress.setVisibility(View.VISIBLE);
					pbProgress.setProgress(newProgress);
				}
			}
		});
	}

	/**
	 * Prepares a camera file in the public Pictures folder named from the current time, and
	 * remembers its URI in imageUri. It then offers a gallery pick with camera capture as an extra
	 * choice. The result arrives under REQUEST_CODE.
	 */
	private void takePhoto() {
		String savePath = Environment.getExternalStorageDirectory() + File.separator +
				Environment.DIRECTORY_PICTURES + File.separator;

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", calendar) + ".jpg";
		File out = new File(savePath + fileName);
		Uri outputFileUri = Uri.fromFile(out);
		imageUri = outputFileUri;

		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
		startActivityForResult(chooserIntent, REQUEST_CODE);
	}

	@JavascriptInterface
	public void permissionPhoto() {
		processPicker();
	}

	@SuppressLint("CheckResult")
	protected void processPicker() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			new RxPermission(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							if (aBoolean) {
								//获取权限成功
								PermissionCallback();
								LogUtil.e("processPicker", "accept WRITE_EXTERNAL_STORAGE CAMERA");
							} else {
								//获取权限失败
								new AppSettingsDialog.Builder(mActivity)
										.setTitle("需要获取相机权限、存储权限")
										.setRationale("如果没有此权限，入驻功能可能无法正常工作,是否打开设置修改该应用权限")
										.build()
										.show();
							}
						}
					});
		} else {
			PermissionCallback();
		}
	}

	/**
	 * Empty hook that subclasses override to act once the permissions are available.
	 */
	protected void PermissionCallback() {

	}
	
	/** The bridge serves only a page of webUrl's scheme and host. */
	public static boolean isTrustedPage(String webUrl, String page) {
		if (page == null || webUrl == null) return false;
		Uri base = Uri.parse(webUrl);
		Uri current = Uri.parse(page);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(current.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(current.getScheme());
	}

	@JavascriptInterface
	public String getToken(String type) {
		if (!isTrustedPage(webUrl, mPageUrl)) return null;
		String token = OkGoUtil.getToken();
		if (TextUtils.isEmpty(token) && null != type&& type.equals("tologin")) {
			ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
		}
		LogUtil.d(mActivity.getClass().getSimpleName(), "getToken:" + type + ";" + (TextUtils.isEmpty(token) ? "" : "***")
				);
		return token;
	}
	@JavascriptInterface
	public void initShareData(String data) {
		LogUtil.d("initShareData", data);
		final NativeToJsBean<CarShareBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<CarShareBean>>() {
				}.getType());
		LogUtil.d("initShareData", model.getData() != null ? "true" : "false");
		if (model.getData() != null) {
			initShare(model.getData().getUrl(), model.getData().getName(), model.getData().getContent(), model.getData().getLogo()
					, model.getData().getPosterBackground(),model.getData().getPrice());
		}
	}
	
	@JavascriptInterface
	public void scanCode() {
		Intent intent = new Intent(mActivity, CaptureActivity.class);
		ZxingConfig config = new ZxingConfig();
		config.setPlayBeep(true);
		config.setShake(true);
		config.setDecodeBarCode(true);
		//二维码的色泽
		config.setReactColor(R.color.colorAccent);
		//线条色泽
		config.setFrameLineColor(R.color.colorAccent);
		//扫描线的色泽
		config.setScanLineColor(R.color.colorAccent);
		//只在扫描框中扫描
		config.setFullScreenScan(false);
		intent.putExtra("zxingConfig", config);
	}
	
	
	@JavascriptInterface
	public void toShare() {
		LogUtil.d("BaseWebViewActivity", "toShare");
		if (shareManager != null) {
			shareManager.open();
		} else
			showToast("未初始化分享");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("onActivityResult", requestCode+";"+resultCode+"data==null"+(data==null));
		if (requestCode == REQUEST_CODE) {
			// The single-Uri callback wins when both are set. When neither is set, only an error
			// toast appears.
			if (null != mUploadCallbackBelow) {
				chooseBelow(resultCode, data);
			} else if (null != mUploadCallbackAboveL) {
				chooseAbove(resultCode, data);
			} else {
				Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == Constance.MapRequestCode) {
			// A cancelled map screen returns no data, and nothing is sent to the page.
			if (data == null) {
				return;
			}
			final MapBean mapBean = (MapBean) data.getSerializableExtra("bean");
			if (mapBean != null) {
				LogUtil.d("callback:mapCallback");
				NativeToJsBean<MapBean> model = new NativeToJsBean<>("mapCallback", mapBean);
				final String jsonData = new Gson().toJson(model);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// In evaluateJavascript the leading "JavaScript:" parses as a statement
						// label, so the script just calls callback(). jsString keeps the JSON
						// inside the single-quoted literal.
						mWebView.evaluateJavascript("JavaScript:callback('" + jsString(jsonData) + "')", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								LogUtil.d("JavaScript:onReceiveValue",jsonData);
							}
						});
					}
				});
			}
		}
		 else if (requestCode == Constance.TYPE_REQUEST_COMPANY) {
			if (data == null) {
				return;
			}
			int select = data.getIntExtra("type", 1);
			SelectCompanyBean selectCompanyBean = new SelectCompanyBean();
			// Missing extras fall back to city id 0 and company id 1.
			selectCompanyBean.setCityId(data.getIntExtra("id", 0));
			selectCompanyBean.setCityName(data.getStringExtra("location"));
			selectCompanyBean.setCompanyId(data.getIntExtra("company_id", 1));
			selectCompanyBean.setCompanyName(data.getStringExtra("company"));
			selectCompanyBean.setTypeId( request_type);
			LogUtil.d("callback:selectStore");
			NativeToJsBean<SelectCompanyBean> model=new NativeToJsBean<>("selectStore",selectCompanyBean);
			final String jsonData= new Gson().toJson(model);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.evaluateJavascript("JavaScript:callback('" + jsString(jsonData) + "')", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							LogUtil.d("JavaScript:onReceiveValue",jsonData);
						}
					});
				}
			});
		}
		else if (requestCode == Constance.TYPE_REQUEST_DATE) {
			if (data != null) {
				String startDate = data.getStringExtra("begDate");
				String endDate = data.getStringExtra("endDate");
				SelectDateBean bean = new SelectDateBean();
				bean.setBegDate(startDate);
				bean.setEndDate(endDate);
				// The millisecond fields come from DateUtils parsing the returned date strings.
				bean.setStartDateTemp(DateUtils.StringToTimeMillis2(startDate));
				bean.setEndDateTemp(DateUtils.StringToTimeMillis2(endDate));
				LogUtil.d("callback:selectStore");
				NativeToJsBean<SelectDateBean> model=new NativeToJsBean<>("selectDate",bean);
				final String jsonData= new Gson().toJson(model);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.evaluateJavascript("JavaScript:callback('" + jsString(jsonData) + "')", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								LogUtil.d("JavaScript:onReceiveValue",jsonData);
							}
						});
					}
				});
			}
		} else if(requestCode==Constance.REQUEST_WEBVIEW_FINISH){
			// A child screen started with this request code that returns causes the page to
			// reload.
			if (mWebView != null)
				mWebView.reload();
		}
		else {
			// The share SDK needs these results to finish shares that went through other apps.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * On OK, a data Intent with a URI means a gallery pick, and that URI is returned. A data
	 * Intent without a URI returns null. No Intent at all means the camera wrote to imageUri,
	 * which is returned. Cancelling returns null. The callback is cleared afterwards so the next
	 * chooser sets a fresh one.
	 */
	private void chooseBelow(int resultCode, Intent data) {
		Log.e("WebUpload", "返回调用方法--chooseBelow");
		if (RESULT_OK == resultCode) {
			updatePhotos();
			if (data != null) {
				Uri result = data.getData();
				if (result != null) {
					Log.e("WebUpload", "系统返回URI：" + result.toString());
					mUploadCallbackBelow.onReceiveValue(result);
				} else {
					mUploadCallbackBelow.onReceiveValue(null);
				}
			} else {
				Log.e("WebUpload", "自定义结果：" + imageUri.toString());
				mUploadCallbackBelow.onReceiveValue(imageUri);
			}
		} else {
			mUploadCallbackBelow.onReceiveValue(null);
		}
		mUploadCallbackBelow = null;
	}

	/**
	 * Same rules as chooseBelow, but the result is wrapped in a one-element array as the array
	 * callback expects. A cancel or a missing URI returns null.
	 */
	private void chooseAbove(int resultCode, Intent data) {
		Log.e("WebUpload", "返回调用方法--chooseAbove");
		if (RESULT_OK == resultCode) {
			updatePhotos();
			if (null != data) {
				Uri result = data.getData();
				if (result != null) {
					Uri[] results = new Uri[]{result};
					for (Uri uri : results) {
						Log.e("WebUpload", "系统返回URI：" + uri.toString());
					}
					mUploadCallbackAboveL.onReceiveValue(results);
				} else {
					mUploadCallbackAboveL.onReceiveValue(null);
				}
			} else {
				Log.e("WebUpload", "自定义结果：" + imageUri.toString());
				mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
			}
		} else {
			mUploadCallbackAboveL.onReceiveValue(null);
		}
		mUploadCallbackAboveL = null;
	}

	// 更新图库
	private void updatePhotos() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(imageUri);
		sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public void finishView() {
		LogUtil.d("finishView");
		setResult(Constance.REQUEST_WEBVIEW_FINISH);
		mActivity.finish();
	}
	
	@JavascriptInterface
	public void showMap(String data) {
		LogUtil.d("showMap", data);
		final NativeToJsBean<CompanyPhoneBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<CompanyPhoneBean>>() {
				}.getType());
		if (model.getCmd().equals("showMap") && model.getData() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance()
							.build("/main/home/CarDetailMapActivity")
							.withString("addrDetail",model.getData().getAddrDetail())
							.withString("phone",model.getData().getPhone()==null?"":model.getData().getPhone())
							.withString("name",model.getData().getName())
							.withString("img",model.getData().getLogo())
							.withDouble("latitude",model.getData().getLatitude())
							.withDouble("longitude",model.getData().getLongitude())
							.navigation();
				}
			});
		}
		else{
			showToast("参数错误");
		}
	}

	
	@JavascriptInterface
	public void initComplete() {
		LogUtil.d("initComplete");
		if(data!=null&&!TextUtils.isEmpty(data)){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					LogUtil.d("JavaScript:data",data);
					mWebView.evaluateJavascript("JavaScript:callback('" + jsString(data) + "')", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							LogUtil.d("JavaScript:onReceiveValue",data);
						}
					});
				}
			});
		}else
		initCompleteAfter();
	}
	/**
	 * Empty hook that subclasses override for work once the page is ready and no data had to be
	 * sent.
	 */
	protected void initCompleteAfter(){
	
	}

	// The JSON goes to the page's callback() as a single-quoted string, so its backslashes and quotes are escaped.
	public static String jsString(String data) {
		// Backslashes are doubled first so the backslashes added for quotes are not doubled again.
		// For example, it's becomes it\'s, and a\b becomes a\\b.
		return data.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	@JavascriptInterface
	public void showNewView(String data) {
		LogUtil.d("showNewView", data);
		final NativeToJsBean<UrlTitleModule> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<UrlTitleModule>>() {
				}.getType());
		startActivity(CommonWebActivity.getIntent(mActivity, model.getData().getUrl(),model.getData().getTitle(),model.getData().getData()));
		if(model.getData().getIsFinish()==1){
			mActivity.finish();
		}
	}
	@JavascriptInterface
	public String getWebData(String key) {
	if (!isTrustedPage(webUrl, mPageUrl)) return null;
	return	Cookie.getStringValue(mActivity,key);
	}
	@JavascriptInterface
	public void setWebData(String data) {
		if (!isTrustedPage(webUrl, mPageUrl)) return;
		final NativeToJsBean<CommonKeyValueBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<CommonKeyValueBean>>() {
				}.getType());
		if (model.getData() != null&& !TextUtils.isEmpty(model.getData().getKey())){
			Cookie.save(mActivity,model.getData().getKey(),model.getData().getValue());
		}
	}
	
	@JavascriptInterface
	public void toCompany(String data) {
		LogUtil.d("toCompany", data);
		NativeToJsBean<CompanyIdBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<CompanyIdBean>>() {
				}.getType());
		if (null != model.getData() && model.getData().getCompanyId() > 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance()
							.build("/main/home/StoreDetailActivity").
							withString("id", model.getData().getCompanyId() + "").
							navigation();
				}
			});
		}
	}
	@JavascriptInterface
	public void contact(String data) {
		LogUtil.d("contact", data);
		final NativeToJsBean<ConactPhoneBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<ConactPhoneBean>>() {
				}.getType());
		if (!TextUtils.isEmpty(model.getData().getPhone())) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + model.getData().getPhone()));
			startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void selectDate(String data) {
		final NativeToJsBean<SelectDateBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<SelectDateBean>>() {
				}.getType());
		if (model.getData() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance()
							.build("/plugin/calendar/CalendarActivity").
							withString("begDate", model.getData().getBegDate()).withString("endDate", model.getData().getEndDate()).
							navigation(mActivity, Constance.TYPE_REQUEST_DATE);
				}
			});
		}
	}

	
	@JavascriptInterface
	public void selectStore(String data) {
		NativeToJsBean<SelectCompanyBean> model = JsonUtil.fromJson(data,
				new TypeToken<NativeToJsBean<SelectCompanyBean>>() {
				}.getType());
		if (model.getData() != null) {
			request_type = model.getData().getTypeId();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ARouter.getInstance()
							.build("/main/home/SelectShopActivity").withDouble("mLat", 0).withDouble("mLon", 0).
							withString("cityName", "").withInt("shopType", 1).
							navigation(mActivity, Constance.TYPE_REQUEST_COMPANY);
				}
			});
		}
	}
}
