/*
 * Lets the user pick a pickup and return day and time for a vehicle within the begDate–endDate
 * window passed in the launch Intent, and returns them as "begDate"/"endDate" extras with result
 * code 108. initView splits the window into day and time parts, fills the half-hour time list and
 * preselects the wheels. loadData fixes MAX_SPAN, then asks the presenter for the vehicle's
 * per-day availability. When that response arrives as id 0, onShowResult stores it in
 * availableData and builds the month grid, marking each counted day rentable or not. Pressing OK
 * checks the chosen times against the window and every day in the range against availableData
 * before finishing.
 */
package com.rv.plugin.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.control.WheelView;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.MyUtils;
import com.rv.plugin.calendar.bean.CalendarAvailableBean;
import com.rv.plugin.calendar.bean.DateInfo;
import com.rv.plugin.calendar.presenter.CalendarPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/plugin/calendar/CalendarAvailableActivity")
public class CalendarAvailableActivity extends BaseStatusActivity<CalendarPresenter> {
    /**
     * begDay/begTime and endDay/endTime are the day and time halves of the window bounds. The s_
     * fields hold the user's current picks, which onViewClicked joins as "day time".
     */
    private String begDay, begTime, endDay, endTime, s_begDate, s_endDate, s_begTime, s_endTime;
    // 可预租天数+1，限制日历中可计入的天数
    private int MAX_SPAN ;
    private int spanIndex =1;      //已计入的天数

    static public Intent getIntent(Context context) {
        return new Intent(context, CalendarAvailableActivity.class);
    }

    @BindView(R2.id.v_calendarView)
    CalendarView2 vCalendarView;
    @BindView(R2.id.tv_center)
    TextView tv_center;
    @BindView(R2.id.tv_get_date)
    TextView tvGetDate;
    @BindView(R2.id.tv_get_time)
    TextView tvGetTime;
    @BindView(R2.id.tv_out_date)
    TextView tvOutDate;
    @BindView(R2.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R2.id.wheelView_left)
    WheelView wheelViewLeft;
    @BindView(R2.id.wheelView_right)
    WheelView wheelViewRight;


    @Autowired
    String begDate;
    @Autowired
    int begSelected;
    @Autowired
    int endSelected;
    @Autowired
    String title;
    @Autowired(name = "id")
    String vehicleId;
    @Autowired
    String endDate;

    /**
     * Filled once by initTime; both wheels share this list.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    private List<DateInfo> listCalendarDay;
    /**
     * Stays empty until the availability response arrives, so getItem finds nothing before then.
     */
    private List<CalendarAvailableBean.DataBean> availableData = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_calendar_available;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        showTitle(false);
        // begTime and endTime are later matched against timeList entries to preselect the wheels.
        begDay = DateUtils.formatDate16(begDate);
        begTime = DateUtils.formatDate17(begDate);
        endDay = DateUtils.formatDate16(endDate);
        endTime = DateUtils.formatDate17(endDate);

        // initTime must run first, because initView hands timeList to the wheels and searches it.
        initTime();
        initView();

        // inClick sets both begin and end to the tapped day, giving a same-day range. outClick
        // moves only the end.
        vCalendarView.setOnDayClickListener(new CalendarView2.OnDayClickListener() {
            @Override
            public void inClick(DateInfo dayInfo) {
                s_begDate = dayInfo.getDay();
                String s = DateUtils.formatDate(s_begDate) + "\t星期" + MyUtils.getWeek(s_begDate);
                tvGetDate.setText(s);
                s_endDate = dayInfo.getDay();
                String s1 = DateUtils.formatDate(s_endDate) + "\t星期" + MyUtils.getWeek(s_endDate);
                tvOutDate.setText(s1);
            }

            @Override
            public void outClick(DateInfo dateInfo) {
                s_endDate = dateInfo.getDay();
                String s1 = DateUtils.formatDate(s_endDate) + "\t星期" + MyUtils.getWeek(s_endDate);
                tvOutDate.setText(s1);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

        // Set before the request, so it is ready when the response makes initDate read it. With no
        // stored value it is 30 + 1.
        MAX_SPAN = AppCookie.getIntValue("key_prerent_days", 30)+1;
        getCalendar();
    }

    /**
     * Walks days = compareDateDay(enDate, begDate) steps, adding one day before each lookup, so
     * the begin day itself is never checked. For a begin day D and end day D+2, it checks D+1 and
     * D+2. A zero or negative count checks nothing and returns true. It returns false at the first
     * day that is missing from availableData or has allowRent 0.
     */
    private boolean validateCalender(String begDate, String enDate) {

        int days = (int) DateUtils.compareDateDay(enDate, begDate);
        LogUtil.d(this.getClass().getSimpleName(),"validateCalender:StartOn:"+begDate+";endOn:"+enDate+";days:"+days);
        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(DateUtils.StringToDate2(begDate));//设置起时间
        for (int i = 0; i < days; i++) {
            beginDate.add(Calendar.DATE, 1);
            String d = DateUtils.formatDate5(beginDate.getTime());
            CalendarAvailableBean.DataBean bean = getItem(availableData,d);
            if(bean!=null) {
                LogUtil.d(this.getClass().getSimpleName(), "validateCalenderBean:" + bean.getDateStr()+";AllowRent:"+bean.getAllowRent());
            }else{
                LogUtil.d(this.getClass().getSimpleName(), "validateCalenderBean:" + d);
            }

            if(bean==null||bean.getAllowRent()==0)
                return false;
        }
        return true;
    }
    /**
     * Same walk as the String overload, starting from Date values.
     */
    private boolean validateCalender(Date begDate, Date enDate) {

        int days = (int) DateUtils.compareDateDay(enDate, begDate);
        LogUtil.d(this.getClass().getSimpleName(),"validateCalender:StartOn:"+begDate+";endOn:"+enDate+";days:"+days);
        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(begDate);//设置起时间
        for (int i = 0; i < days; i++) {
            beginDate.add(Calendar.DATE, 1);
            String d = DateUtils.formatDate5(beginDate.getTime());
            CalendarAvailableBean.DataBean bean = getItem(availableData,d);
            if(bean!=null) {
                LogUtil.d(this.getClass().getSimpleName(), "validateCalenderBean:" + bean.getDateStr()+";AllowRent:"+bean.getAllowRent());
            }else{
                LogUtil.d(this.getClass().getSimpleName(), "validateCalenderBean:" + d);
            }

            if(bean==null||bean.getAllowRent()==0)
                return false;
        }
        return true;
    }
    @Override
    public void onShowResult(int id, BaseBean bean) {
        // 0 is the request id that getCalendar passes to the presenter.
        if (id == 0) {
            initCalendarView((CalendarAvailableBean) bean);
        }
    }

    private void initCalendarView(CalendarAvailableBean bean) {
        // Must be replaced before initDate, because setCurMonthDay looks up every counted day in
        // this list.
        availableData = bean.getData();
        if (TextUtils.isEmpty(title)) {
            title = "日期选择";
        }
        tv_center.setText(title);
        listCalendarDay = initDate();
        vCalendarView.setData(listCalendarDay);
    }


    private void getCalendar() {
        Map<String, Object> map = new HashMap<>();
        map.put("vehicleId", vehicleId);
        // Both bounds go to the server with ":00" appended.
        map.put("startDate", begDate + ":00");
        map.put("endDate", endDate + ":00");
        // The response comes back through onShowResult with id 0.
        mPresenter.getData(0, CalenderApi.CalenderDistanceApi, CalendarAvailableBean.class, map, true);

    }

    private void initView() {
        wheelViewLeft.setOffset(1);
        wheelViewLeft.setItems(timeList);
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Records the index and text of each wheel pick, and shows the text.
                begSelected = selectedIndex;
                s_begTime = item;
                tvGetTime.setText(item);
            }
        });
        wheelViewRight.setOffset(1);
        wheelViewRight.setItems(timeList);
        wheelViewRight.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                s_endTime = item;
                tvOutTime.setText(item);
                endSelected = selectedIndex;
            }
        });
        // Preselects any entry equal to begTime or endTime. If a bound's time is not in the list,
        // e.g. "08:00", that wheel keeps its default and its s_ time stays unset until the user
        // scrolls.
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).equals(begTime)) {
                    begSelected = i;
                    wheelViewLeft.setSeletion(i);
                    s_begTime = begTime;
                }
                if (timeList.get(i).equals(endTime)) {
                    endSelected = i;
                    wheelViewRight.setSeletion(i);
                    s_endTime = endTime;
                }
            }
        }
    }


    @OnClick({R2.id.iv_close, R2.id.tv_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_ok) {
            // A date must have been tapped first. inClick sets both fields, so the second check
            // only fails if no day was ever chosen.
            if (TextUtils.isEmpty(s_begDate)) {
                showToast("请选择租车日期！");
                return;
            }
            if (TextUtils.isEmpty(s_endDate)) {
                showToast("请选择还车日期！");
                return;
            }
            String curDateTime = DateUtils.getCurDateTime();
            String nowDate = DateUtils.formatDate8(curDateTime);
            String nowTime = DateUtils.formatDate17(nowDate);
            // Builds "day time" strings so they parse the same way as the begDate/endDate bounds
            // below.
            String begDateTime = s_begDate + " " + s_begTime;
            String endDateTime = s_endDate + " " + s_endTime;
            long begMillisecond = DateUtils.StringToTimeMillis2(begDateTime);
            long endMillisecond = DateUtils.StringToTimeMillis2(endDateTime);
            long minBegMillis = DateUtils.StringToTimeMillis2(begDate);
            long maxEndMillis = DateUtils.StringToTimeMillis2(endDate);
            // The checks run in order. Pickup must not be before the window start, return must be
            // strictly after pickup (so equal times are refused), and return must not pass the
            // window end.
            if (begMillisecond < minBegMillis) {
                showToast("取车时刻必须大于"+begDate);
                return;
            }
            if (endMillisecond <= begMillisecond) {
                showToast("还车时刻要大于取车时刻！");
                return;
            }
            if (endMillisecond > maxEndMillis) {
                showToast("还车时刻要小于"+endDate);
                return;
            }

            // Then every day after pickup, up to and including the return day, must be marked
            // rentable.
            if(!validateCalender(s_begDate,s_endDate)){
                showToast("取车-还车中间包含无效日期");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("begDate", s_begDate + " " + s_begTime);
            intent.putExtra("endDate", s_endDate + " " + s_endTime);
            // The caller reads result code 108 and the "day time" extras.
            setResult(108, intent);
            finish();
        }
    }



    /**
     *给日历赋值，使用addDate()方法逐月添加，ListCalendarDay里面是每一天的数据
     * @return ListCalendarDay是一个List{@Link List<DateInfo>}数据元素
     */
    private List<DateInfo> initDate() {
        // Each loop pass adds a header entry (typeDay 0) labelled with year and month, then that
        // month's cells. indexMonth counts months from today, not from begDay. If MAX_SPAN is 1 or
        // less, no month is added and the list is empty.
        List<DateInfo>ListCalendarDay=new ArrayList<>();
        //获取当前时期
        Date today = new Date();
        // 相对当前月的月份偏移
        int indexMonth=0;
        while (spanIndex < MAX_SPAN){
            //每次添加下一个月的数据
            DateInfo dateInfo=new DateInfo();
            Date monthDate = CalendarDateUtil.addDate(today, Calendar.MONTH, indexMonth);
            dateInfo.setMonth(CalendarDateUtil.formatYear(monthDate)+"年"+CalendarDateUtil.formatMonth(monthDate)+"月");
            dateInfo.setTypeDay(0);//表示当前类型为头布局
            dateInfo.setCanBeChoose(false);
            ListCalendarDay.add(dateInfo);
            setCurMonthDay(monthDate, ListCalendarDay);
            indexMonth ++;
        }
        return ListCalendarDay;
    }

    /**
     * 遍历day
     * @param monthDate 所在月份中的日期
     * @param listCalendarDay 添加结果的列表
     */
    private void setCurMonthDay(Date monthDate, List<DateInfo> listCalendarDay) {
        //获取给出日期的年月
        String yearMonth = CalendarDateUtil.formatYearMonth(monthDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the grid columns start on Sunday. A
        // month starting on Wednesday (4) gets 3 leading blanks, and one starting on Sunday gets
        // none.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);//当月1号是一周中的哪一天
        //获取给出月份的天数
        int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day;
        day = weekDay - 1;
        //在1号之前添加空格
        addSpaceDay(day,listCalendarDay);
        //添加具体的时期
        for (int i = 1; i <= actualMaximum; i++) {
            // The day is padded to two digits, e.g. 5 becomes "05", before it is joined to
            // yearMonth.
            String sDay = (i + "");
            if (i < 10) {
                sDay = 0 + sDay;
            }
            String curDay = yearMonth + "-" + sDay;
            // The holiday flag of the DateInfo built by getLunar chooses the secondary text color
            // below.
            DateInfo dateInfo = CalendarDateUtil.getLunar(curDay);
            dateInfo.setTypeDay(1);
            dateInfo.setDefNongTextColor(getResources().getColor(R.color.ri_lhui));
            if (dateInfo.isHoliday()) {//根据传入的节假日加载对应的颜色。
                dateInfo.setDefNongTextColor(getResources().getColor(R.color.ri_dhuang));
            }
            dateInfo.setDefNongTextSize(getResources().getDimension(R.dimen.sp_12));
            //设置公历dayTextColor
            dateInfo.setDefTextColor(getResources().getColor(R.color.gren_171413));
            dateInfo.setDefTextSize(getResources().getDimension(R.dimen.size_12));
            // A day is counted only if it is on or after begDay and the span is not used up. Every
            // counted day increases spanIndex, rentable or not. Only allowRent == 1 makes it
            // selectable. The endDay comparison here is only logged.
            if(CalendarDateUtil.compareDateDay(begDay,curDay)<=0&&spanIndex<=MAX_SPAN) {//不早于开始日期且未超出可计入天数
                long l = CalendarDateUtil.compareDateDay(endDay, curDay);
                LogUtil.e("compareDateDay", "endDay:"+endDay+";curday:"+curDay+";"+l);
                CalendarAvailableBean.DataBean bean = getItem(availableData,curDay);
                if(bean!=null&&bean.getAllowRent()==1) {
                    dateInfo.setDisplayNongliDate("可租");
                    dateInfo.setDefTextColor(getResources().getColor(R.color.gray_FFB74B));
                    dateInfo.setDefNongTextColor(getResources().getColor(R.color.gray_FFB74B));
                    dateInfo.setCanBeChoose(true);
                }else{
                    dateInfo.setDisplayNongliDate("不可租");
                    dateInfo.setDefTextColor(getResources().getColor(R.color.ri_lhui));
                    dateInfo.setDefNongTextColor(getResources().getColor(R.color.ri_lhui));
                    dateInfo.setCanBeChoose(false);
                }
                spanIndex ++;
            }else{
                LogUtil.e("compareDateDay", "spanIndex:"+spanIndex+";curday:"+curDay+";"+MAX_SPAN);
                dateInfo.setDisplayNongliDate("不可租");
                dateInfo.setDefTextColor(getResources().getColor(R.color.ri_lhui));
                dateInfo.setDefNongTextColor(getResources().getColor(R.color.ri_lhui));
                dateInfo.setCanBeChoose(false);
            }


            // i + day is the day's 1-based cell position. A multiple of 7 is the Saturday column,
            // and a remainder of 1 is Sunday. Both get red text, which overrides the availability
            // color. For a month starting on Wednesday (day = 3), the 4th gives 7 (Saturday) and
            // the 5th gives 8 (Sunday).
            int weekend = i + day;//前面添加了几个空行
            //星期六和星期日全部设置为红色
            if ((weekend % 7) != 0) {
                if ((weekend - 1) % 7 == 0) {
                    dateInfo.setDefTextColor(getResources().getColor(R.color.ri_dhong));
                }
            }else{
                dateInfo.setDefTextColor(getResources().getColor(R.color.ri_dhong));
            }
            dateInfo.setDay(curDay);
            dateInfo.setDisplayDay(sDay);
            dateInfo.setBgColor(0xFFFFFFFF);
            listCalendarDay.add(dateInfo);
        }
        // calendar is moved to the last day of the month. A zero count adds no blanks.
        calendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
        // Pads the last row: a month ending on Saturday (7) gets 0 blanks, and one ending on
        // Wednesday (4) gets 3.
        day = 7 - calendar.get(Calendar.DAY_OF_WEEK);
        addSpaceDay(day,listCalendarDay);//添加n个空的DayView
    }

    /**
     * Linear search by exact dateStr, run once per counted day. The first match wins on
     * duplicates, and it returns null if none matches.
     */
    private CalendarAvailableBean.DataBean getItem(List<CalendarAvailableBean.DataBean> availableData, String curDay) {
        for(int i =0;i<availableData.size();i++){
            if(availableData.get(i).getDateStr().equals(curDay)) {
                return availableData.get(i);
            }
        }
        return null;
    }


    /**
     * 添加占位的空白天数
     * @param day 空白天数
     * @param listCalendarDay 添加结果的列表
     */
    private void addSpaceDay(int day,List<DateInfo> listCalendarDay) {
        // Blank cells use typeDay -1 and can't be chosen. A count of 0 or less adds nothing.
        for (int j = 0; j<day; j++) {
            DateInfo dateInfo = new DateInfo();
            dateInfo.setDay("");//显示在月历控件上的字符
            dateInfo.setDisplayDay("");
            dateInfo.setNongliDate("");
            dateInfo.setDisplayNongliDate("");
            dateInfo.setTypeDay(-1);
            dateInfo.setCanBeChoose(false);
            listCalendarDay.add(dateInfo);
        }
    }




    /**
     * Yields 08:30, 09:00, 09:30 … 22:00, 22:30: 29 half-hour entries. 08:00 is skipped because
     * ":00" is added only for hours after 8.
     */
    private void initTime() {
        for (int i = 8; i < 23; i++) {
            if (i > 8) {
                timeList.add(String.format("%02d", (i)) + ":00");
            }
            timeList.add(String.format("%02d", (i)) + ":30");
        }
    }


}
