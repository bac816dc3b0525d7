/*
 * Shows a booking form for one car model and submits it as a purchase reservation. The launching
 * screen passes the model's details as extras, which are displayed once the view is set up;
 * location permission and a Baidu location fix run alongside to supply coordinates and city to the
 * branch picker. The user picks a time in a wheel picker and a branch through a routed screen
 * whose result fills the company id and labels. Submission validates the fields and posts them
 * through the presenter under tag 1, and onShowResult closes the screen when that tag reports
 * back.
 */
package com.valnotec.carpurchase.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.frame.base.view.StarBar;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.DateUtils;
import com.valnotec.carpurchase.R;
import com.valnotec.carpurchase.R2;
import com.valnotec.carpurchase.api.CarPurchaseApi;
import com.valnotec.carpurchase.presenter.CarPurchasePresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 房车购买-预约信息页面
 */
public class ReservationInformationActivity extends BaseStatusActivity<CarPurchasePresenter>
        implements GpsManager.GpsChangeListener {

    @BindView(R2.id.iv_car_goods)
    ImageView ivCarGoods;
    @BindView(R2.id.tv_car_name)
    TextView tvCarName;
    @BindView(R2.id.tv_car_context)
    TextView tvCarContext;
    @BindView(R2.id.tv_point)
    TextView tvPoint;
    @BindView(R2.id.starbar1)
    StarBar starbar1;

    @BindView(R2.id.ll_content)
    LinearLayout llContent;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.tv_branch_office_name)
    TextView tvBranchOfficeName;
    @BindView(R2.id.tv_branch_office_address)
    TextView tvBranchOfficeAddress;

    @BindView(R2.id.et_remark)
    EditText etRemark;
    @BindView(R2.id.tv_car_price)
    TextView tvCarPrice;


    /**
     * 地图定位相关
     */
    private LocationManager locationManager;
    /**
     * Latitude, longitude and city keep their defaults (0.0, 0.0, empty) until the first location
     * fix, and the branch picker receives those defaults if opened earlier.
     */
    private double latLatitude = 0.0;
    private double lonLongitude;
    /**
     * Stays 0 until a branch is returned by the picker; it is sent as companyId.
     */
    private int company_id;
    private String nowCity = "";
    /**
     * Model id from the "id" extra, sent back as modelId when submitting.
     */
    private String modelId;

    public static Intent getIntent(Context context, String id, String icon,
                                   String name, String keyword, int score,
                                   double price) {
        // The extra keys here must match the ones initData reads; score is in tenths, so 45 is
        // later shown as 4.5.
        return new Intent(context, ReservationInformationActivity.class)
                .putExtra("id", id)
                .putExtra("icon", icon)
                .putExtra("name", name)
                .putExtra("keyword", keyword)
                .putExtra("score", score)
                .putExtra("buyPrice", price);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_reservation_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTvTitle, Intent mIntent) {
        mTvTitle.setTitle("预约信息");


        // GPS on/off changes are delivered to gpsChange until onDestroy unbinds this listener.
        GpsManager.getInstance(this).bindGpsListener(this);
        permissionProcess();
        initData(mIntent);
    }

    private void initData(Intent intent) {
        modelId = intent.getStringExtra("id");
        String image = intent.getStringExtra("icon");
        String name = intent.getStringExtra("name");
        String keyword = intent.getStringExtra("keyword");
        int score = intent.getIntExtra("score", 0);
        // Score is stored in tenths, so 45 becomes a 4.5 star rating, displayed as "4.5分".
        float rating = ((float) score / 10);
        double buyPrice = intent.getDoubleExtra("buyPrice", 0);
        /**房车信息*/
        GlideManager.getInstance(mActivity).loadImage(image, ivCarGoods);
        tvCarName.setText(name);
        tvCarContext.setText(keyword);
        starbar1.setStarMark(rating);
        tvPoint.setText(rating + "分");
        tvCarPrice.setText("¥" + buyPrice);
    }

    @Override
    public void onShowResult(int tag, BaseBean data) {
        switch (tag) {
            // Tag 1 is the tag upDate passes to postBodyData, so only the booking response closes
            // the screen.
            case 1://预约
                showToast("预约成功！");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择预约时间、选择分公司、提交预约
     *
     * @param view
     */
    @OnClick({R2.id.ll_item_select_date, R2.id.ll_item_select_branch_office,
            R2.id.tv_item_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_item_select_date) {//预约时间
            initTimePicker1();
        } else if (id == R.id.ll_item_select_branch_office) {//选择分公司
            // Request code 122 is the one onActivityResult checks; shopType 3 is forwarded to the
            // picker as given.
            ARouter.getInstance().build("/main/home/SelectShopActivity")
                    .withDouble("mLat", latLatitude)
                    .withDouble("mLon", lonLongitude)
                    .withString("cityName", nowCity)
                    .withInt("shopType", 3)
                    .navigation(mActivity, 122);
        } else if (id == R.id.tv_item_submit) {//提交预约
            upDate();
        }

    }

    /**
     * Checks run in form order and stop at the first failure with a toast, so only a fully filled
     * form reaches the request.
     */
    private void upDate() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空！");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("电话不能为空！");
            return;
        }
        // Only the length is checked: any 11-character entry, such as "13800001111", passes.
        if (phone.length() != 11) {
            showToast("手机号码不正确！");
            return;
        }
        // This text is the one the time picker wrote with formatDate55, or empty if no time was
        // chosen.
        String date = tvDate.getText().toString();
        if (TextUtils.isEmpty(date)) {
            showToast("预约时间不能为空！");
            return;
        }
        String branch_office = tvBranchOfficeName.getText().toString();
        if (TextUtils.isEmpty(branch_office)) {
            showToast("分公司不能为空！");
            return;
        }

        Map<String, Object> headerParams = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; otherwise the request goes
        // without it.
        if (OkGoUtil.getToken() != null) {
            headerParams.put("Authorization", OkGoUtil.getToken());
        }

        Map<String, Object> bodyParams = new LinkedHashMap<>();

        // The displayed date text is converted to milliseconds before sending.
        bodyParams.put("bookTime", DateUtils.StringToTimeMillis2(date));
        bodyParams.put("companyId", company_id);
        bodyParams.put("contactName", name);
        bodyParams.put("contactPhone", phone);
        bodyParams.put("modelId", modelId);
        bodyParams.put("remark", etRemark.getText().toString().trim());


        // The request uses tag 1, which onShowResult matches to report success.
        mPresenter.postBodyData("https://platform.example", 1, CarPurchaseApi.HTTP_URL_BUYVEHICLEFORM,
                BaseBean.class, bodyParams, headerParams, true);

    }

    /**
     * 选择预约时间
     */
    private void initTimePicker1() {
        // Each pattern formats one field of the current time with a trailing space, which
        // Double.parseDouble ignores; for example "05 " parses to 5.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy ");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM ");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd ");
        SimpleDateFormat sdf3 = new SimpleDateFormat("HH ");
        SimpleDateFormat sdf4 = new SimpleDateFormat("mm ");
        int year = (int) Double.parseDouble(sdf.format(date));
        int month = (int) Double.parseDouble(sdf1.format(date));
        int day = (int) Double.parseDouble(sdf2.format(date));
        int hh = (int) Double.parseDouble(sdf3.format(date));
        int mm = (int) Double.parseDouble(sdf4.format(date));
        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // The formatted month is 1-based, so month - 1 converts it to Calendar's 0-based index.
        selectedDate.set(year, month - 1, day, hh, mm);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // With month 1-based, passing month + 1 as the 0-based index lands two calendar months
        // ahead: on May 10 the end is July 10.
        endDate.set(year, month + 1, day);
        //时间选择器
        TimePickerView pvCustomLunar = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen time is written back as display text, which upDate later reads and
                // converts.
                tvDate.setText(DateUtils.formatDate55(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setTextColorOut(0xFF888888)
                .setContentSize(21)
                .setDate(startDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        pvCustomLunar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed branch selection updates the form; cancelling keeps the previous
        // branch.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            // company_id falls back to 0 if the picker omits it.
            company_id = data.getIntExtra("company_id", 0);
            String company = data.getStringExtra("company");
            String address = data.getStringExtra("address");

            tvBranchOfficeName.setText(company);
            tvBranchOfficeAddress.setText(address);
        }
    }


    private void permissionProcess() {
        // Runtime permission requests exist only from API 23; below that the location permissions
        // are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermission(mActivity)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Location starts only after both permissions resolve to granted;
                            // otherwise the user is offered the app settings screen.
                            if (aBoolean) {
                                initGps();
                            } else {
                                new AppSettingsDialog.Builder(ReservationInformationActivity.this)
                                        .setTitle("需要定位权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            initGps();
        }
    }

    public void initGps() {
        // Tears down the previous manager first, since permissionProcess can run again on each GPS
        // switch-on and would otherwise leave several location requests active.
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        final LocationManager manager = new LocationManager(mActivity);
        locationManager = manager;
        // The callback stops the local manager it captured, so it stops the request that produced
        // this fix, even if the field has since been replaced.
        manager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                float radius = location.getRadius();    //获取定位精度，默认值为0.0f

                String coorType = location.getCoorType();

                int errorCode = location.getLocType();

                // These values feed the branch picker's lat, lon and city parameters.
                latLatitude = location.getLatitude();
                lonLongitude = location.getLongitude();
                nowCity = location.getCity();
                // Stopping after the first fix means one reading per initGps call.
                manager.stopLocation();
            }
        });
    }

    @Override
    public void gpsChange(boolean isOpen) {
        // Turning GPS on re-runs the permission check and, if granted, a fresh location request;
        // turning it off does nothing.
        if (isOpen) {
            permissionProcess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding stops GPS callbacks from reaching this destroyed activity.
        GpsManager.getInstance(this).unbindGpsListener(this);
        if (locationManager != null) {
            locationManager.stopLocation();
        }
    }

}
