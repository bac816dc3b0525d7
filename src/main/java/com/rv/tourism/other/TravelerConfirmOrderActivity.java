/*
 * Checkout screen for a tour booking, driven by the BeanOrderParam handed over in the intent.
 * Setup builds one empty traveller slot per adult, then one per child, and asks the server to
 * price the order. The first price answer loads the usable coupons, and a preselected coupon
 * triggers a second pricing. Confirming checks the travellers, the contact and the terms, then
 * lets the user pick a payment route, creates the order and requests payment data for the returned
 * order number. Every server answer returns through onShowResult and is told apart by its TYPE_
 * tag, while the visitors, tickerNos, couponAmount and total fields carry state between the steps.
 */
package com.rv.tourism.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.OrderAliPayBean;
import com.fenvolia.wrapper.bean.OrderPayBean;
import com.fenvolia.wrapper.bean.payBody;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.config.RvFrameConfig;
import com.frame.rv.widget.PayResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rv.component.control.SwitchButton;
import com.rv.component.dialog.OrderPriceDetailPw;
import com.rv.component.dialog.bean.OrderPriceDetailBean;
import com.rv.component.utils.AppCookie;
import com.rv.tourism.R;
import com.rv.tourism.R2;
import com.rv.tourism.adapter.VisitorInformationAdapter;
import com.rv.tourism.api.TourismApi;
import com.rv.tourism.bean.BeanOrderParam;
import com.rv.tourism.bean.BeanTourCoupon;
import com.rv.tourism.bean.BeanTourOrder;
import com.rv.tourism.bean.BeanTourPrice;
import com.rv.tourism.bean.BeanVisitorInformation;
import com.rv.tourism.presenter.TourismPresenter;
import com.selvonix.okgo.OkGoUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnotec.coupon.api.CouponApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tour checkout: shows the booking chosen in TravelBookingDialog, takes the travellers (picked
 * from the user's visitors), the contact, insurance, a coupon and the terms, then creates the
 * order and pays it with WeChat or Alipay. Payment results arrive as Payment*Event on the RxBus
 * and open the order list.
 */
public class TravelerConfirmOrderActivity extends BaseStatusActivity<TourismPresenter> {
    /**
     * Request tags passed to the presenter and handed back to onShowResult, so each answer can be
     * routed to its handler.
     */
    private static final int TYPE_COUPON = 0, TYPE_ORDER = 1, TYPE_WX = 2, TYPE_ALI = 3, TYPE_PRICE = 4;
    /**
     * Request codes for the visitor picker and the coupon screen, matched in onActivityResult.
     */
    private static final int REQUEST_VISITOR = 101, REQUEST_COUPON = 133;

    @BindView(R2.id.tv_company)
    TextView tvCompany;
    @BindView(R2.id.tv_setoff_company_address)
    TextView tvSetoffCompanyAddress;
    @BindView(R2.id.tv_destination)
    TextView tvDestination;
    @BindView(R2.id.tv_activity_time)
    TextView tvActivityTime;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_mailbox)
    EditText etMailbox;
    @BindView(R2.id.tv_number_of_visitors)
    TextView tvNumberOfVisitors;
    @BindView(R2.id.ll_item_visitor_information)
    LinearLayout llItemVisitorInformation;
    @BindView(R2.id.rv_traveler)
    RecyclerView rvTraveler;
    @BindView(R2.id.tv_insurance_information)
    TextView tvInsuranceInformation;
    @BindView(R2.id.cb_agree_to_know)
    CheckBox cbAgreeToKnow;
    @BindView(R2.id.tv_contract)
    TextView tvContract;
    @BindView(R2.id.tv_payment_amount)
    TextView tvPaymentAmount;
    @BindView(R2.id.tv_detail)
    TextView tvDetail;
    @BindView(R2.id.tv_confirm_order)
    TextView tvConfirmOrder;
    @BindView(R2.id.swbtn_insurance)
    SwitchButton swbtnInsurance;
    @BindView(R2.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R2.id.tv_coupon_amount)
    TextView tvCouponAmount;
    @BindView(R2.id.edt_inviter_phone)
    EditText edtInviterPhone;

    /**
     * Booking from the previous screen; initView finishes the activity when it is missing, so
     * later code may use it without a null check.
     */
    private BeanOrderParam param;
    /**
     * Party size parsed from param. Slots 0 to adults-1 in visitors are adults and the remaining
     * slots are children; chosenIds relies on this order.
     */
    private int adults, children;
    /**
     * Fixed at adults + children slots. Picker results refill these slots and never add or remove
     * any.
     */
    private final List<BeanVisitorInformation> visitors = new ArrayList<>();
    private VisitorInformationAdapter visitorAdapter;
    /**
     * Read from AppCookie and only shown in the insurance text; the charged amount always comes
     * from the server price.
     */
    private double insurePrice;
    /**
     * Stays null until the first price answer arrives. It then acts as the first-answer flag in
     * onShowResult and as the guard for the detail popup.
     */
    private OrderPriceDetailBean priceDetail;
    /**
     * JSON array text of the coupon groups offered by the server. Null until readCoupons sees a
     * non-empty array, and the coupon row refuses to open while it is null.
     */
    private String couponGroups;
    /**
     * JSON array text of the chosen tickets. It is passed to the coupon screen and read back from
     * it in the same array form.
     */
    private String selectCoupon;
    /**
     * Ticket numbers of the chosen coupons. orderBody sends them with every price request and with
     * the order itself.
     */
    private final List<String> tickerNos = new ArrayList<>();
    /**
     * Sum of the chosen tickets' used amounts, shown in the coupon row. Zero means no coupon is
     * chosen.
     */
    private double couponAmount;
    /**
     * Amount from the last price answer. It is shown as the payable amount, sent as the amount of
     * the coupon query and displayed in the payment dialog.
     */
    private double total;
    /**
     * Payment route chosen in the dialog: 1 for WeChat and 2 for Alipay. It is read again when the
     * order answer arrives.
     */
    private int payType = 1;
    private IWXAPI api;

    /**
     * The booking travels as a Serializable extra under "param", which initView reads back.
     */
    public static Intent getIntent(Context context, BeanOrderParam param) {
        return new Intent(context, TravelerConfirmOrderActivity.class).putExtra("param", param);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_traveler_confirm_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.confirm_order));
        param = (BeanOrderParam) intent.getSerializableExtra("param");
        // Returning right after finish is needed because every following line dereferences param.
        if (param == null) {
            finish();
            return;
        }
        // toInt turns a missing or non-numeric count into 0. For example, adult "2" and child ""
        // give 2 and 0, which makes two adult slots.
        adults = toInt(param.getAdultNum());
        children = toInt(param.getChildNum());
        tvCompany.setText(param.getStartCompanyName());
        tvSetoffCompanyAddress.setText(param.getStartAddr());
        tvDestination.setText(param.getEndAddr());
        tvActivityTime.setText(param.getTime());
        tvNumberOfVisitors.setText(getString(R.string.traveler_number, adults, children));
        // Example: 2 adults and 1 child give slots typed "0", "0", "1".
        for (int i = 0; i < adults + children; i++) {
            visitors.add(new BeanVisitorInformation(i < adults ? "0" : "1"));
        }
        visitorAdapter = new VisitorInformationAdapter();
        rvTraveler.setLayoutManager(new LinearLayoutManager(mActivity));
        rvTraveler.setNestedScrollingEnabled(false);
        rvTraveler.setAdapter(visitorAdapter);
        visitorAdapter.setNewData(visitors);
        // Tapping any row opens the picker for the whole party, not only for that row.
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseVisitors();
            }
        });
        insurePrice = AppCookie.getFloatValue("insurePrice", 0F);
        tvInsuranceInformation.setText(getString(R.string.insurance_information, money(insurePrice)));
        // Every toggle reprices the order on the server, because isInsure is part of orderBody.
        swbtnInsurance.setOnCheckedChangeListener((button, checked) -> updateAmount());
        api = WXAPIFactory.createWXAPI(mActivity, RvFrameConfig.APP_ID);
        // Subscribes before any payment can start, so no result event is missed.
        initRxBus();
        // First price request. Its answer starts the coupon lookup in onShowResult.
        updateAmount();
    }

    /**
     * The usable coupons for the order's amount, asked once the server has priced the order.
     */
    private void loadCoupons() {
        // Type 2 and the last priced total let the server filter coupons for this amount. The
        // answer is routed as TYPE_COUPON to readCoupons.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 2);
        params.put("amount", total);
        mPresenter.getData("https://platform.example", TYPE_COUPON, CouponApi.HTTP_URL_COUPON_TYPELIST,
                BeanTourCoupon.class, params, authHeader(), false);
    }

    /**
     * Both handlers run on the main thread because they toast, navigate and finish the activity.
     * aliPay posts these same events after the Alipay SDK returns.
     */
    private void initRxBus() {
        RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent event) {
                        showToast(getString(R.string.pay_success));
                        // The order list opens on position 1 after a success and on position 0
                        // after a failure. finish then removes the checkout from the back stack.
                        openOrders(1);
                    }
                });
        RxBus.tObservable(PaymentFailedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentFailedEvent>(disposable) {
                    @Override
                    public void onNext(PaymentFailedEvent event) {
                        openOrders(0);
                    }
                });
    }

    private void openOrders(int position) {
        ARouter.getInstance().build("/order/OrderListActivity").withInt("position", position).navigation(mActivity);
        finish();
    }

    /**
     * The annotation lists R2 ids as ButterKnife requires in library modules, while the body
     * compares against the matching R ids at run time.
     */
    @OnClick({R2.id.ll_item_visitor_information, R2.id.tv_contract, R2.id.tv_detail, R2.id.tv_confirm_order,
            R2.id.rl_item_notice, R2.id.rl_item_select_coupon, R2.id.iv_item_insurance_information})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_item_visitor_information) {
            chooseVisitors();
        } else if (id == R.id.tv_contract) {
            // The contract and the notice open the same URL and differ only by type, 25 and 3,
            // which the web screen receives.
            openWeb(getString(R.string.travel_contract), 25);
        } else if (id == R.id.rl_item_notice) {
            openWeb(getString(R.string.booking_notice), 3);
        } else if (id == R.id.iv_item_insurance_information) {
            // The info icon toggles the insurance text between visible and gone.
            tvInsuranceInformation.setVisibility(tvInsuranceInformation.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_item_select_coupon) {
            // Without a non-empty group array from the server, only a toast appears.
            if (couponGroups == null) {
                showToast(getString(R.string.no_coupon_available));
                return;
            }
            // Passes the groups and the current selection. The user's choice comes back under
            // REQUEST_COUPON.
            ARouter.getInstance().build("/xxrv/coupon/CarCouponActivity")
                    .withString("coupon", couponGroups)
                    .withString("selectCoupon", selectCoupon)
                    .navigation(mActivity, REQUEST_COUPON);
        } else if (id == R.id.tv_detail) {
            showAmountDetail();
        } else if (id == R.id.tv_confirm_order) {
            confirmOrder();
        }
    }

    private void openWeb(String title, int type) {
        ARouter.getInstance().build("/module/basic/WebActivity")
                .withString("title", title)
                .withString("url", TourismApi.HTTP_URL_CAR_TYPE_NOTICE)
                .withInt("type", type)
                .navigation();
    }

    /**
     * Without a login token the login screen opens instead. Otherwise the picker receives the
     * party counts and the ids already chosen, split into adults and children, and its result
     * returns under REQUEST_VISITOR.
     */
    private void chooseVisitors() {
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            return;
        }
        ARouter.getInstance().build("/traveler/ChooseAVisitorActivity")
                .withInt("openType", 1)
                .withInt("adult_number", adults)
                .withInt("child_number", children)
                .withString("hasChoiceAdults", chosenIds(0, adults))
                .withString("hasChoiceChilds", chosenIds(adults, adults + children))
                .navigation(mActivity, REQUEST_VISITOR);
    }

    /**
     * Joins the non-empty ids of slots from..to-1 with ";". For example, ids "a", null, "c" give
     * "a;c", and no ids give an empty string.
     */
    private String chosenIds(int from, int to) {
        StringBuilder ids = new StringBuilder();
        for (int i = from; i < to; i++) {
            String id = visitors.get(i).getId();
            if (!TextUtils.isEmpty(id)) {
                ids.append(ids.length() > 0 ? ";" : "").append(id);
            }
        }
        return ids.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves travellers and coupons as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_VISITOR) {
            // The four lists are parallel: entry i of each list describes the traveller for slot
            // i.
            ArrayList<String> ids = data.getStringArrayListExtra("id");
            ArrayList<String> names = data.getStringArrayListExtra("name");
            ArrayList<String> phones = data.getStringArrayListExtra("phone");
            ArrayList<String> idCards = data.getStringArrayListExtra("idcard");
            // Slots beyond the returned ids are cleared. For example, 3 slots and 2 ids leave the
            // third slot empty, and confirmOrder then blocks until it is chosen again. Shorter
            // name, phone or card lists give null through item.
            for (int i = 0; i < visitors.size(); i++) {
                if (ids != null && i < ids.size()) {
                    visitors.get(i).fill(ids.get(i), item(names, i), item(phones, i), item(idCards, i));
                } else {
                    visitors.get(i).fill(null, null, null, null);
                }
            }
            visitorAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_COUPON) {
            // An empty selection means every coupon was removed: tickets stays null, tickerNos is
            // cleared and couponAmount drops to 0.
            selectCoupon = data.getStringExtra("selectCoupon");
            BeanTourCoupon.Ticket[] tickets = TextUtils.isEmpty(selectCoupon) ? null
                    : new Gson().fromJson(selectCoupon, BeanTourCoupon.Ticket[].class);
            tickerNos.clear();
            couponAmount = 0;
            if (tickets != null) {
                // Example: tickets with used amounts 10 and 5 give a couponAmount of 15 and two
                // ticket numbers.
                for (BeanTourCoupon.Ticket ticket : tickets) {
                    tickerNos.add(ticket.getTickerNo());
                    couponAmount += ticket.getUsedAmount();
                }
            }
            // Reprices with the new tickets, so the payable amount follows the coupon choice.
            updateAmount();
        }
    }

    /**
     * Returns null when the list is missing or shorter than i + 1.
     */
    private static String item(List<String> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /**
     * Asks the server to price the order as it stands (party, date, insurance, coupons).
     */
    private void updateAmount() {
        // Shows the discount first; for example, 15 shows "-¥15.00", and 0 shows the select-coupon
        // prompt. The price request that follows is answered as TYPE_PRICE.
        tvCouponAmount.setText(couponAmount > 0 ? "-¥" + money(couponAmount) : getString(R.string.select_coupon));
        mPresenter.postBodyData("https://platform.example", TYPE_PRICE, TourismApi.QUERY_TRAVEL_MONEY_DETAIL,
                BeanTourPrice.class, orderBody(), authHeader(), false);
    }

    private void showAmountDetail() {
        // Nothing opens until the first price answer has filled priceDetail.
        if (priceDetail != null) {
            OrderPriceDetailPw detail = new OrderPriceDetailPw(mActivity);
            detail.setNewData(priceDetail);
            detail.show();
        }
    }

    /**
     * Runs its checks in order: login, a chosen traveller in every slot, a contact name, an
     * 11-character phone, and the agreed terms. The first failing check shows its hint and stops.
     */
    private void confirmOrder() {
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            return;
        }
        for (BeanVisitorInformation visitor : visitors) {
            if (TextUtils.isEmpty(visitor.getId())) {
                showToast(getString(R.string.choose_visitor_hint));
                return;
            }
        }
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast(getString(R.string.contact_name_hint));
            return;
        }
        // Only the trimmed length is checked, not whether the characters are digits.
        if (etPhone.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.contact_phone_hint));
            return;
        }
        if (!cbAgreeToKnow.isChecked()) {
            showToast(getString(R.string.agree_notice_hint));
            return;
        }
        // Each dialog starts from WeChat, so a route chosen in an earlier, closed dialog does not
        // carry over.
        payType = 1;
        new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                // Shows the total from the last price answer.
                helper.setText(R.id.tv_amount, money(total));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_close) {
                            dismiss();
                        } else if (id == R.id.ll_item_wechat) {
                            payType = 1;
                            helper.getView(R.id.iv_wx_select).setSelected(true);
                            helper.getView(R.id.iv_alipy_select).setSelected(false);
                        } else if (id == R.id.ll_item_alipay) {
                            // Each route click also flips both tick marks, so exactly one route
                            // appears selected.
                            payType = 2;
                            helper.getView(R.id.iv_wx_select).setSelected(false);
                            helper.getView(R.id.iv_alipy_select).setSelected(true);
                        } else if (id == R.id.tv_pay_immediately) {
                            dismiss();
                            // The order is created with the payType in effect at this moment, and
                            // onShowResult reads it again to pick the payment request.
                            createOrder();
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat,
                        R.id.ll_item_alipay, R.id.tv_pay_immediately);
            }
        }.show();
    }

    /**
     * What prices the order: the tour, date, departure site, party, insurance and coupons.
     */
    private Map<String, Object> orderBody() {
        // Shared by pricing and order creation, so the order is created with the same fields it
        // was priced with.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("goodId", param.getGoodId());
        body.put("spePriceId", param.getSpePriceId());
        body.put("siteId", param.getSiteId());
        body.put("startCompanyId", param.getStartCompanyId());
        body.put("number", adults);
        body.put("childNumber", children);
        // Insurance is sent as 1 when the switch is on and 0 when it is off.
        body.put("isInsure", swbtnInsurance.isChecked() ? 1 : 0);
        body.put("tickerNos", tickerNos);
        return body;
    }

    /**
     * Joins the traveller ids with "," (unlike the ";" sent to the picker). confirmOrder has
     * already ensured that no id is empty.
     */
    private void createOrder() {
        StringBuilder ids = new StringBuilder();
        for (BeanVisitorInformation visitor : visitors) {
            ids.append(ids.length() > 0 ? "," : "").append(visitor.getId());
        }
        Map<String, Object> body = orderBody();
        body.put("tourUserIds", ids.toString());
        body.put("contactMan", etName.getText().toString().trim());
        body.put("contactPhone", etPhone.getText().toString().trim());
        // Optional fields are sent as empty strings when left blank.
        body.put("contactEmail", etMailbox.getText().toString().trim());
        body.put("inviterPhone", edtInviterPhone.getText().toString().trim());
        mPresenter.postBodyData("https://platform.example", TYPE_ORDER, TourismApi.COMMIT_ORDER, BeanTourOrder.class,
                body, authHeader(), true);
    }

    /**
     * Adds Authorization only for a non-null token. Without a login the map is empty and the
     * request goes out unauthenticated.
     */
    private Map<String, Object> authHeader() {
        Map<String, Object> header = new LinkedHashMap<>();
        String token = OkGoUtil.getToken();
        if (token != null) {
            header.put("Authorization", token);
        }
        return header;
    }

    @Override
    public void onShowResult(int type, BaseBean bean) {
        if (type == TYPE_PRICE) {
            BeanTourPrice price = (BeanTourPrice) bean;
            // Read before priceDetail is overwritten, so only the first answer loads coupons.
            // Otherwise the reprice done by readCoupons would reload coupons and reprice again
            // without end.
            boolean first = priceDetail == null;
            total = price.getData().getRealAmount();
            priceDetail = price.getData().getPriceDetail();
            tvPaymentAmount.setText("¥" + money(total));
            // Coupons are asked for only when a login token is present.
            if (first && !TextUtils.isEmpty(OkGoUtil.getToken())) {
                loadCoupons();
            }
        } else if (type == TYPE_COUPON) {
            readCoupons(((BeanTourCoupon) bean).getData());
        } else if (type == TYPE_ORDER) {
            BeanTourOrder order = (BeanTourOrder) bean;
            // Without an order number nothing further happens, and no payment request is made.
            if (order.getData() != null && !TextUtils.isEmpty(order.getData().getNo())) {
                // payType 1 requests WeChat data (OrderPayBean, TYPE_WX); any other value requests
                // Alipay data (OrderAliPayBean, TYPE_ALI).
                Class<? extends BaseBean> cls = payType == 1 ? OrderPayBean.class : OrderAliPayBean.class;
                mPresenter.postBodyData("https://platform.example", payType == 1 ? TYPE_WX : TYPE_ALI,
                        TourismApi.COMMIT_ORDER_PAY, cls, new payBody(order.getData().getNo(), payType, 1), authHeader(), true);
            }
        } else if (type == TYPE_WX) {
            wxPay((OrderPayBean) bean);
        } else if (type == TYPE_ALI) {
            aliPay(((OrderAliPayBean) bean).getData());
        }
    }

    /**
     * Keeps the previous couponGroups when the array is missing or empty. A "coupon" object is
     * taken as the preselected ticket: it replaces tickerNos and couponAmount, and the order is
     * repriced.
     */
    private void readCoupons(JsonObject data) {
        if (data == null) {
            return;
        }
        JsonElement groups = data.get("array");
        if (groups != null && groups.isJsonArray() && groups.getAsJsonArray().size() > 0) {
            couponGroups = groups.toString();
        }
        JsonElement best = data.get("coupon");
        if (best != null && best.isJsonObject()) {
            BeanTourCoupon.Ticket ticket = new Gson().fromJson(best, BeanTourCoupon.Ticket.class);
            // Wraps the single object in brackets, so selectCoupon keeps the array form that
            // onActivityResult parses as Ticket[].
            selectCoupon = "[" + best + "]";
            tickerNos.clear();
            tickerNos.add(ticket.getTickerNo());
            couponAmount = ticket.getUsedAmount();
            updateAmount();
        }
    }

    /**
     * Copies the server-signed fields into a PayReq and hands it to the WeChat API. Returns
     * silently when the answer has no data.
     */
    private void wxPay(OrderPayBean bean) {
        if (bean.getData() == null) {
            return;
        }
        PayReq request = new PayReq();
        request.appId = bean.getData().getAppid();
        request.partnerId = bean.getData().getPartnerid();
        request.prepayId = bean.getData().getPrepayid();
        request.nonceStr = bean.getData().getNoncestr();
        request.timeStamp = bean.getData().getTimestamp();
        request.packageValue = bean.getData().getPackageX();
        request.sign = bean.getData().getSign();
        api.sendReq(request);
    }

    private void aliPay(final String orderInfo) {
        // payV2 blocks until Alipay returns, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(TravelerConfirmOrderActivity.this).payV2(orderInfo, true);
                // The result is handled on the UI thread because it shows toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        // Success posts the success event. A cancel shows a toast and posts the
                        // failure event, which opens position 0. Any other status only shows the
                        // memo, and the checkout stays open.
                        if (PayResult.STATUS_SUCCESS.equals(payResult.getResultStatus())) {
                            RxBus.post(new PaymentSuccessfulEvent());
                        } else if (PayResult.STATUS_CANCELLED.equals(payResult.getResultStatus())) {
                            showToast(getString(R.string.pay_cancel));
                            RxBus.post(new PaymentFailedEvent());
                        } else {
                            showToast(payResult.getMemo());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Gives 0 for a null or non-numeric string; for example, "3" gives 3 and "x" gives 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Two decimals with Locale.US keep "." as the decimal mark whatever the device locale; for
     * example, 15 gives "15.00" and 3.5 gives "3.50".
     */
    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
