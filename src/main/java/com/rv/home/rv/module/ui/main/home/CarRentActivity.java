/*
 * Lets the user choose a pickup shop, a return shop and a rental time span, then hands all of it
 * to the presenter. initView fills default dates and starts a one-shot location fix. loadData
 * takes the incoming city name, maps it to a city id through a local city list and asks the
 * presenter for one shop, which processData uses for both pickup and return. Clicks open a shop
 * picker or a calendar for a result, and onActivityResult writes the chosen values back into the
 * same fields that the select-car click later sends.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.GpsManager;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.MyUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.CityPickerBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;
import com.rv.home.rv.module.ui.main.home.bean.ShopListBean;
import com.rv.home.rv.module.ui.main.home.presenter.CarRentPresenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarRentActivity extends BaseStatusActivity<CarRentPresenter> implements GpsManager.GpsChangeListener {
    @BindView(R.id.ll_rent)
    LinearLayout llRent;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_home_get_address)
    TextView tvHomeGetAddress;
    @BindView(R.id.tv_home_out_address)
    TextView tvHomeOutAddress;
    @BindView(R.id.tv_home_get_time)
    TextView tvHomeGetTime;
    @BindView(R.id.tv_home_get_week) TextView tvHomeGetWeek;
    @BindView(R.id.tv_home_day) TextView tvHomeDay;
    @BindView(R.id.tv_home_out_time) TextView tvHomeOutTime;
    @BindView(R.id.tv_home_out_week) TextView tvHomeOutWeek;
    @BindView(R.id.tv_home_select_car) Button tvHomeSelectCar;
    /**
     * Pickup shop id, taken from the first shop of the list reply or from the shop picker result,
     * where it defaults to 1 when the extra is missing.
     */
    private int getCompanyId;
    /**
     * Coordinates from the latest location fix. They keep the double default 0.0 until
     * onReceiveLocation runs, and they are passed to both the shop picker and sendData.
     */
    private double latLatitude;
    private double lonLongitude;
    private LocationManager locationManager;
    /**
     * Request code shared by the pickup and return shop pickers. The reply's type extra, not this
     * code, tells onActivityResult which side to update.
     */
    private static final int TYPE_REQUEST_CITY = 10000;
    private String getCityName;
    private String outCityName;
    /**
     * getCityId and outCityId are assigned only from a shop picker result, so they stay 0 when the
     * shops came from processData.
     */
    private int getCityId;
    private int outCityId;
    private String getCompanyName;
    private String outCompanyName;
    private int outCompanyId;
    /**
     * Start and end date-time strings. setDefaultTime fills them and the calendar result replaces
     * them; getCountDay, the labels and sendData all read them.
     */
    private String begDate="";
    private String endDate="";
    /**
     * Rental day count. The initial 2 is overwritten by setDefaultTime before it is shown, and
     * onViewClicked refuses to go on when it is below 1.
     */
    private long rentDay =2;


    /**
     * Builds the launch intent; the cityName extra is what loadData reads to seed both cities.
     */
    public static Intent getIntent(Context context, String cityName) {
        Intent intent = new Intent(context, CarRentActivity.class);
        intent.putExtra("cityName", cityName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_car_rent;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.rv_home_title_recent_info));
        // The GPS listener is bound before initGps, so a later switch-on restarts location through
        // gpsChange. setDefaultTime runs here so the date labels and rentDay are filled before any
        // user action.
        GpsManager.getInstance(this).bindGpsListener(this);
        setDefaultTime();
        initGps();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent extras) {
        super.loadData(savedInstanceState, extras);
        // Pickup and return start in the same city. An empty or missing name skips the shop
        // request and leaves both address labels empty until the user picks shops.
        outCityName =extras.getStringExtra("cityName");
        getCityName =outCityName;
        if(!TextUtils.isEmpty(getCityName)){
            getShopList();
        }
    }

    @Override
    public void onShowResult(int taskId, BaseBean bean) {
        // Task id 0 is the id getShopList passes to getData, so only that reply is cast to
        // ShopListBean.
        if (taskId == 0) {
            processData((ShopListBean)bean);
        }
    }

    private void getShopList() {
        // Finds the id of getCityName by scanning every city under every province of the city.json
        // data. The last equal name wins, and addressCity stays 0 when nothing matches.
        String jsoncity = UtilsManager.getInstance().getJson(mActivity, "city.json");
        Gson gson = new Gson();
        CityPickerBean datacity = gson.fromJson(jsoncity, CityPickerBean.class);
        List<CityPickerBean.CityBean> provincelist = datacity.getCity();
        int addressCity = 0;
        for (int i = 0; i < provincelist.size(); i++) {
            List<ListsBean> cityIdlist = provincelist.get(i).getLists();
            for (int j = 0; j < cityIdlist.size(); j++) {
                if(!TextUtils.isEmpty(getCityName)&&getCityName.equals(cityIdlist.get(j).getName())){
                    addressCity = cityIdlist.get(j).getId();
                }
            }
        }
        // Insertion-ordered query arguments. Page 1 with limit 1 pairs with processData, which
        // reads only the first entry of the reply.
        Map<String, Object> mapArg = new LinkedHashMap();
        mapArg.put("page", 1);
        mapArg.put("limit", 1);
        mapArg.put("addrCity",String.valueOf(addressCity));
        mPresenter.getData("https://api.rental.example/vehicle/", 0, ApiConfig.HTTP_URL_SHOP_LIST, ShopListBean.class, mapArg, false);
    }

    private void processData(ShopListBean bean) {
        // With at least one shop, the first one becomes both the pickup and the return shop, and
        // its name and id are copied to both sides. Each label reads as Name(City), e.g. shop A in
        // city B shows A(B); any part whose value is empty is left out.
        if(bean.getData()!=null&&bean.getData().getTotalCount()>0){
            getCompanyName=bean.getData().getData().get(0).getName();
            StringBuffer getBuffer=new StringBuffer();
            if(!TextUtils.isEmpty(getCompanyName))
                getBuffer.append(getCompanyName);
            if(!TextUtils.isEmpty(getCityName)){
                getBuffer.append("(");
                getBuffer.append(getCityName);
                getBuffer.append(")");
            }
            if(getBuffer.length()>0){
                tvHomeGetAddress.setText(getBuffer.toString());
            }else{
                tvHomeGetAddress.setText("");
            }
            tvHomeGetAddress.setTextColor(getResources().getColor(R.color.colorMain));
            getCompanyId= bean.getData().getData().get(0).getId();

            outCompanyName=bean.getData().getData().get(0).getName();
            StringBuffer outBuffer=new StringBuffer();
            if(!TextUtils.isEmpty(outCompanyName))
                outBuffer.append(outCompanyName);
            if(!TextUtils.isEmpty(outCityName)){
                outBuffer.append("(");
                outBuffer.append(outCityName);
                outBuffer.append(")");
            }
            if(outBuffer.length()>0){
                tvHomeOutAddress.setText(outBuffer.toString());
            }else{
                tvHomeOutAddress.setText("");
            }
            tvHomeOutAddress.setTextColor(getResources().getColor(R.color.colorMain));
            outCompanyId= bean.getData().getData().get(0).getId();
        }else{
            // Without shops, both names and labels are cleared. The empty labels then make the
            // select-car click stop with a toast until shops are picked.
            getCompanyName="";
            tvHomeGetAddress.setText(getCompanyName);

            outCompanyName="";
            tvHomeOutAddress.setText(outCompanyName);
        }
    }

    private void setDefaultTime() {
        // Takes the current time and splits out its hour and minute through DateUtils helpers.
        String curDate = DateUtils.formatDate28(DateUtils.timestampToString1(DateUtils.getCurTimeMillis()),2);
        String startHour = DateUtils.formatDate21(curDate);
        String strMinute = DateUtils.formatDate22(curDate);
        // The start time defaults to half past the current hour. When the minute is above 30, that
        // string is passed through formatDate19 instead.
        String startTime = startHour + ":30";
        Double startMinute = Double.valueOf(strMinute);
        if (startMinute>30) {
            startTime = DateUtils.formatDate19(startHour + ":30");
        }
        Long sTime = DateUtils.formatDate20(startTime);
        Long eTime = DateUtils.formatDate20("22:30");
        // If that start time is later than 22:30, both dates are set to 08:30, using
        // getFetureDate(1) and getFetureDate(3). Otherwise they use getFetureDate(0) and
        // getFetureDate(2) with the computed start time, so both branches keep an offset gap of 2.
        if(sTime > eTime){
            begDate = MyUtils.getFetureDate(1)+" 08:30";
            endDate = MyUtils.getFetureDate(3)+" 08:30";
        }else{
            begDate = MyUtils.getFetureDate(0)+" "+startTime;
            endDate = MyUtils.getFetureDate(2)+" "+startTime;
        }
        // Each end gets a formatted date-time label and a week-day label. The day count comes from
        // getCountDay, so the shown number matches what sendData later receives.
        tvHomeGetTime.setText(DateUtils.formatDate66(begDate));
        tvHomeGetWeek.setText("周" + MyUtils.getWeek(DateUtils.formatDate16(begDate)));
        tvHomeOutTime.setText(DateUtils.formatDate66(endDate));
        tvHomeOutWeek.setText("周" + MyUtils.getWeek(DateUtils.formatDate16(endDate)));
        rentDay =getCountDay(begDate,endDate);
        tvHomeDay.setText(String.format("%1$s%2$s" , rentDay, getString(R.string.rv_days)));
    }
    /**
     * Counts rental days from the seconds between end and start: whole days, plus one when there
     * is no whole day or when the leftover exceeds 4 hours. E.g. 3 h gives 0, so 1; 48 h gives 2;
     * 53 h gives 2 with 18000 s left (above 14400), so 3; 50 h gives 2 with 7200 s left, so 2.
     */
    private long getCountDay(String startDay, String endDay){
        long seconds=DateUtils.compareDateSecond3(endDay,startDay);
        long day=seconds/(24*60*60);
        // Despite its name, hour holds the leftover seconds after the whole days. With a negative
        // span, truncating division gives 1 for under a day and a negative count beyond, e.g. -30
        // h gives -1.
        long hour=seconds%(24*60*60);
        if(day==0){
            //同一天
            day=day+1;
        }else if(hour>4*60*60){
            //不足整天的部分超过4小时按一天计
            day=day+1;
        }
        return day;
    }

    @OnClick({R.id.tv_home_get_address,R.id.tv_home_out_address, R.id.ll_rent, R.id.ll_return,R.id.ll_home_item_select_data,R.id.tv_home_select_car})
    public void onViewClicked(View view) {
        // Pickup and return clicks open the same shop picker with shopType 1 or 2, the current
        // coordinates and that side's city. The calendar opens with the current dates under
        // request code 108.
        switch (view.getId()) {
            case R.id.tv_home_get_address:
            case R.id.ll_rent:
                //取车
                ARouter.getInstance()
                        .build("/main/home/SelectShopActivity")
                        .withDouble("mLat", latLatitude)
                        .withDouble("mLon", lonLongitude)
                        .withString("cityName", getCityName)
                        .withInt("shopType",1)
                        .navigation(mActivity, TYPE_REQUEST_CITY);
                break;
            case R.id.tv_home_out_address:
            case R.id.ll_return:
                //还车
                ARouter.getInstance()
                        .build("/main/home/SelectShopActivity")
                        .withDouble("mLat", latLatitude)
                        .withDouble("mLon", lonLongitude)
                        .withString("cityName", outCityName)
                        .withInt("shopType",2)
                        .navigation(mActivity, TYPE_REQUEST_CITY);
                break;
            case R.id.ll_home_item_select_data:
                //取还车时间
                ARouter.getInstance()
                        .build("/plugin/calendar/CalendarActivity")
                        .withString("begDate",begDate)
                        .withString("endDate", endDate)
                        .navigation(mActivity, 108);
                break;
            case R.id.tv_home_select_car:
                // Checks run in order: a day count of at least 1, then non-blank pickup and return
                // labels. Only then are ids, coordinates, names, dates and the day count handed to
                // the presenter, with begDate and endDate passed twice.
                if (rentDay < 1) {
                    showToast(getString(R.string.rv_day_toast));
                    return;
                }
                if(TextUtil.isEmpty(tvHomeGetAddress.getText().toString().trim())||TextUtil.isEmpty(tvHomeOutAddress.getText().toString().trim())){
                    showToast("请选择取/还车地址");
                    return;
                }
                mPresenter.sendData(getCityId, outCityId, getCompanyId,outCompanyId, latLatitude, lonLongitude, getCityName,getCompanyName, outCityName,outCompanyName, begDate, endDate, rentDay, begDate, endDate, 0);
                break;
        }
    }


    public void initGps() {
        // The location manager is created once and reused, so a later call from gpsChange restarts
        // the same instance.
        if(locationManager == null){
            locationManager = new LocationManager(mActivity);
        }
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //获取纬度信息
                latLatitude = bdLocation.getLatitude();
                //获取经度信息
                lonLongitude = bdLocation.getLongitude();
                // Stopping after the first fix means the coordinates change only when initGps runs
                // again.
                locationManager.stopLocation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calendar reply: new dates are taken only with result code 200, but the labels are
        // redrawn either way from the current values.
        if (requestCode == 108) {
            if (resultCode == 200) {
                begDate = data.getStringExtra("begDate");
                endDate =data.getStringExtra("endDate");
                rentDay=getCountDay(begDate,endDate);
            }
            tvHomeGetTime.setText(DateUtils.formatDate66(begDate));
            tvHomeOutTime.setText(DateUtils.formatDate66(endDate));
            tvHomeGetWeek.setText("周" + MyUtils.getWeek(DateUtils.formatDate16(begDate)));
            tvHomeOutWeek.setText("周" + MyUtils.getWeek(DateUtils.formatDate16(endDate)));
            tvHomeDay.setText(String.format("%1$s%2$s" , rentDay, getString(R.string.rv_days)));
        }else if (requestCode == TYPE_REQUEST_CITY) {
            // Shop picker reply: with no data nothing changes. Missing extras default to type 1,
            // company_id 1 and id 0. Type 1 updates pickup, type 2 updates return, and any other
            // type is ignored.
            if(data==null){
                return;
            }
            int type = data.getIntExtra("type", 1);
            String anotherCityName = data.getStringExtra("location");
            if(type == 1){
                //取车
                getCompanyName = data.getStringExtra("company");
                getCompanyId=data.getIntExtra("company_id", 1);
                getCityName = anotherCityName;
                getCityId = data.getIntExtra("id", 0);
                // Uses the same Name(City) label rule as processData, applied only to the side
                // named by type.
                StringBuffer getBuffer=new StringBuffer();
                if(!TextUtils.isEmpty(getCompanyName))
                    getBuffer.append(getCompanyName);
                if(!TextUtils.isEmpty(getCityName)){
                    getBuffer.append("(");
                    getBuffer.append(getCityName);
                    getBuffer.append(")");
                }
                if(getBuffer.length()>0){
                    tvHomeGetAddress.setText(getBuffer.toString());
                }else{
                    tvHomeGetAddress.setText("");
                }
            }else if(type == 2){
                //还车
                outCompanyName = data.getStringExtra("company");
                outCompanyId=data.getIntExtra("company_id", 1);
                outCityName = anotherCityName;
                outCityId = data.getIntExtra("id", 0);

                StringBuffer outBuffer=new StringBuffer();
                if(!TextUtils.isEmpty(outCompanyName))
                    outBuffer.append(outCompanyName);
                if(!TextUtils.isEmpty(outCityName)){
                    outBuffer.append("(");
                    outBuffer.append(outCityName);
                    outBuffer.append(")");
                }
                if(outBuffer.length()>0){
                    tvHomeOutAddress.setText(outBuffer.toString());
                }else{
                    tvHomeOutAddress.setText("");
                }
            }
        }
    }

    @Override
    public void gpsChange(boolean isGPSOn) {
        // Only a switch to on restarts location; switching off keeps the last coordinates.
        if (isGPSOn) {
            initGps();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding the GPS listener and stopping location here keeps callbacks from reaching a
        // destroyed activity.
        GpsManager.getInstance(this).unbindGpsListener(this);
        if (locationManager != null) {
            locationManager.stopLocation();
        }
    }
}
