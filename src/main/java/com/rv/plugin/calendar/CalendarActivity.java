/*
 * Shows a scrollable month calendar and two time wheels so the user can pick a start day and time
 * and an end day and time, then returns them to the caller. onCreate splits the injected begDate
 * and endDate into day and time parts, builds the half-hour slot list and wires the wheels. It
 * then builds a flat list of DateInfo cells (month headers, blank padding and real days) and hands
 * it to CalendarView2. The s_ fields hold the current picks: the calendar and wheel listeners
 * update them, and the OK handler checks them before returning them with result code 200. Only
 * today and a limited run of following days, set by a value read from AppCookie, can be chosen.
 */
package com.rv.plugin.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.control.WheelView;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.MyUtils;
import com.rv.plugin.calendar.bean.DateInfo;
import com.rv.plugin.calendar.presenter.CalendarPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/plugin/calendar/CalendarActivity")
public class CalendarActivity extends BaseStatusActivity<CalendarPresenter> {

    private Context context;

    @BindView(R2.id.v_calendarView) CalendarView2 vCalendarView;
    @BindView(R2.id.tv_get_date) TextView tvGetDate;
    @BindView(R2.id.tv_get_time) TextView tvGetTime;
    @BindView(R2.id.tv_out_date) TextView tvOutDate;
    @BindView(R2.id.tv_out_time) TextView tvOutTime;

    @BindView(R2.id.wheelView_left) WheelView wheelViewLeft;
    @BindView(R2.id.wheelView_right) WheelView wheelViewRight;

    /**
     * Flat cell list given to CalendarView2; typeDay 0 marks a month header, -1 a blank padding
     * cell and 1 a real day.
     */
    private List<DateInfo> listCalendarDay;

    /**
     * begDay and endDay are compared with each cell's date string to flag the initial range;
     * begTime and endTime are compared with timeList entries to preselect the wheels.
     */
    private String begTime, endTime, begDay, endDay;

    /**
     * Current picks; the listeners overwrite them and the OK handler builds the result from them.
     */
    private String s_begDate, s_endDate, s_begTime, s_endTime;

    /*预约30天*/
    private int MAX_SPAN;
    /**
     * Counts the selectable days after today while the calendar is built. It starts at 1, so with
     * a span of 30 today plus 29 later days stay selectable, and initDate stops adding months once
     * it reaches MAX_SPAN.
     */
    private int spanIndex = 1;

    @Autowired String begDate;
    @Autowired String endDate;
    @Autowired int begSelected;
    @Autowired int endSelected;

    /**
     * Half-hour slots shared by both wheels; initTime fills it before initView reads it.
     */
    private ArrayList<String> timeList = new ArrayList<>();

    /**
     * Returns an explicit Intent with no extras; the caller must add the date extras this activity
     * reads.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CalendarActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and the text setters below use them, and context
        // must be set before initDate reads resources through it.
        ButterKnife.bind(this);
        context = this;
        // Must be read before initDate, whose loop runs until spanIndex reaches this value; it is
        // 30 when the key is unset.
        MAX_SPAN = AppCookie.getIntValue("key_prerent_days", 30);

        // These helpers must yield the same formats as the cell date strings and the timeList
        // slots, or nothing gets flagged or preselected.
        begDay = DateUtils.formatDate16(begDate);
        begTime = DateUtils.formatDate17(begDate);
        endDay = DateUtils.formatDate16(endDate);
        endTime = DateUtils.formatDate17(endDate);

        // The s_ copies start at the passed-in values, so pressing OK with no change returns the
        // original range.
        s_begDate = begDay;
        s_endDate = endDay;
        s_begTime = begTime;
        s_endTime = endTime;
        // initTime must run before initView, which hands timeList to the wheels and searches it.
        initTime();

        initView();

        tvGetTime.setText(begTime);
        tvGetDate.setText(DateUtils.formatDate(s_begDate) + "\t星期" + MyUtils.getWeek(s_begDate));
        tvOutTime.setText(endTime);
        tvOutDate.setText(DateUtils.formatDate(s_endDate) + "\t星期" + MyUtils.getWeek(s_endDate));

        this.listCalendarDay = initDate();
        vCalendarView.setOnDayClickListener(new CalendarView2.OnDayClickListener() {
            @Override
            public void inClick(DateInfo dateInfo) {
                // A start pick also resets the end to the same day; outClick then moves only the
                // end.
                s_begDate = dateInfo.getDay();
                String inDate = DateUtils.formatDate(s_begDate) + "\t星期" + MyUtils.getWeek(s_begDate);
                tvGetDate.setText(inDate);

                s_endDate = dateInfo.getDay();
                String outDate = DateUtils.formatDate(s_endDate) + "\t星期" + MyUtils.getWeek(s_endDate);
                tvOutDate.setText(outDate);
            }

            @Override
            public void outClick(DateInfo dateInfo) {
                s_endDate = dateInfo.getDay();
                String outDate = DateUtils.formatDate(s_endDate) + "\t星期" + MyUtils.getWeek(s_endDate);
                tvOutDate.setText(outDate);
            }
        });


        vCalendarView.setData(listCalendarDay);
    }

    /**
     * Both wheels share timeList. The loop preselects the slots equal to begTime and endTime; when
     * no slot matches, begSelected and endSelected keep their injected values.
     */
    private void initView() {

        wheelViewLeft.setOffset(1);
        wheelViewLeft.setItems(timeList);
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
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

    @Override
    protected int setLayout() {
        return R.layout.activity_calendar2;
    }
    @Override
    public void onShowResult(int returnId, BaseBean baseBean) {

    }

    @OnClick({R2.id.iv_close, R2.id.tv_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            finish();
        } else if (i == R.id.tv_ok) {

            // Guards for an empty start or end day; times are checked only by the two rules below.
            if (TextUtils.isEmpty(s_begDate)) {
                showToast("请选择租车日期！");
                return;
            }
            if (TextUtils.isEmpty(s_endDate)) {
                showToast("请选择还车日期！");
                return;
            }

            String curTime = DateUtils.getCurDateTime();
            String nowDate = DateUtils.formatDate8(curTime);
            // nowSlot is compared with s_begTime through formatDate20, so it must come out in the
            // same form as a timeList slot.
            String nowSlot = DateUtils.formatDate17(nowDate);

            /*判断时间*/
            if (s_begDate.equals(DateUtils.getCurDate()) && DateUtils.formatDate20(s_begTime) < DateUtils.formatDate20(nowSlot)) {
                showToast("取车时刻必须大于等于现在时刻！");
                return;
            }

            // On a single-day range the end slot must be strictly later than the start slot, so
            // equal slots are rejected.
            if (s_begDate.equals(s_endDate) && DateUtils.formatDate20(s_endTime) <= DateUtils.formatDate20(s_begTime)) {
                showToast("还车时刻要大于取车时刻！");
                return;
            }

            Intent intent = new Intent();
            // Each extra joins the day and the slot with one space; callers must check for result
            // code 200, not RESULT_OK.
            intent.putExtra("begDate", s_begDate + " " + s_begTime);
            intent.putExtra("endDate", s_endDate + " " + s_endTime);
            setResult(200, intent);
            finish();
        }
    }


    /**
     * Starting from the current month, adds for each month a header cell followed by that month's
     * cells, until spanIndex reaches MAX_SPAN. Whole months are always added, so the last month
     * shows greyed days past the span. If MAX_SPAN is 1 or less, the loop never runs and the list
     * is empty.
     */
    private List<DateInfo> initDate() {
        List<DateInfo> listCalendarDay = new ArrayList<>();
        Date date = new Date();
        int i = 0;
        while (spanIndex < MAX_SPAN) {
            DateInfo calendarDay = new DateInfo();
            // The offset is applied to the same Date each time, so i months are counted from now
            // and do not build up.
            Date curDate = CalendarDateUtil.addDate(date, Calendar.MONTH, i);

            calendarDay.setMonth(CalendarDateUtil.formatYear(curDate) + "年" + CalendarDateUtil.formatMonth(curDate) + "月");

            calendarDay.setTypeDay(0);
            calendarDay.setCanBeChoose(false);
            listCalendarDay.add(calendarDay);

            setCurMonthDay(curDate, listCalendarDay);
            i++;
        }

        return listCalendarDay;
    }

    /**
     * Emits leading blanks so day 1 lands in its weekday column (Sunday first), then one cell per
     * day, then trailing blanks to finish the last week row. Example: a 30-day month starting on a
     * Wednesday gets 3 leading blanks; its last day is a Thursday (DAY_OF_WEEK 5), so 6 - 4 = 2
     * trailing blanks, 35 cells in all.
     */
    private void setCurMonthDay(Date curDate, List<DateInfo> listCalendarDay) {
        String yearMonth = CalendarDateUtil.formatYearMonth(curDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.set(Calendar.DATE, 1);
        // 当月第一天 周几
        int firstDayWeekForMonth = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // 当月最后一天
        int lastDayCountMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        addSpaceDay(firstDayWeekForMonth, listCalendarDay);

        for (int k = 1; k <= lastDayCountMonth; k++) {
            String dayString = k + "";
            // Zero-pads, so day 5 gives "-05", matching the strings compared with begDay, endDay
            // and the current date.
            if (k < 10) {
                dayString = "0" + k;
            }

            String fullDateString = yearMonth + "-" + dayString;

            // create a new day instance
            DateInfo calendarDay = CalendarDateUtil.getLunar(fullDateString);
            calendarDay.setCanBeChoose(true);
            calendarDay.setTypeDay(1);

            calendarDay.setDefNongTextColor(context.getResources().getColor(R.color.ri_lhui));
            if (calendarDay.isHoliday()) {
                calendarDay.setDefNongTextColor(context.getResources().getColor(R.color.ri_dhuang));
            }
            calendarDay.setDefNongTextSize(context.getResources().getDimension(R.dimen.sp_12));


            // When this day's lunar label is the Spring Festival, walks back to the nearest
            // earlier real day (typeDay 1), skipping headers and blanks, and relabels it as New
            // Year's Eve. This reaches the previous month's last day when the festival falls on
            // day 1.
            if (calendarDay.getDisplayNongliDate().equals("春节")) {
                for (int l = listCalendarDay.size() - 1; l > 0; l--) {
                    DateInfo temp = listCalendarDay.get(l);
                    if (temp.getTypeDay() == 1) {
                        temp.setDisplayNongliDate("除夕");
                        temp.setDefNongTextColor(context.getResources().getColor(R.color.ri_dhuang));
                        break;
                    }
                }
            }

            calendarDay.setDefTextColor(context.getResources().getColor(R.color.gren_171413));
            // With Sunday as column 0, day k sits in column (k - 1 + firstDayWeekForMonth) % 7;
            // the first test catches Saturday and the second Sunday. For a month starting on
            // Wednesday (3), k=4 gives 7 % 7 = 0 (Saturday), and k=5 gives (5 + 3 - 1) % 7 = 0
            // (Sunday).
            if ((k + firstDayWeekForMonth) % 7 == 0 || (k + firstDayWeekForMonth - 1) % 7 == 0) {
                calendarDay.setDefTextColor(context.getResources().getColor(R.color.ri_dhong));
            }
            calendarDay.setDefTextSize(context.getResources().getDimension(R.dimen.size_12));

            // Today gets the "today" label and a highlight, stays selectable and does not advance
            // spanIndex. Earlier days, and every day once spanIndex reaches MAX_SPAN, are greyed
            // and cannot be chosen; each other day uses up one step of the span.
            if (CalendarDateUtil.getCurDate().equals(fullDateString)) {
                dayString = "今天";
                calendarDay.setCurDay(true);
                calendarDay.setDefTextColor(context.getResources().getColor(R.color.gray_FFB74B));
                calendarDay.setDefNongTextColor(context.getResources().getColor(R.color.gray_FFB74B));
                calendarDay.setCanBeChoose(true);
            } else if (CalendarDateUtil.compareDateDay(CalendarDateUtil.getCurDate(), fullDateString) > 0 || spanIndex >= MAX_SPAN) {
                calendarDay.setDefTextColor(context.getResources().getColor(R.color.ri_lhui));
                calendarDay.setDefNongTextColor(context.getResources().getColor(R.color.ri_lhui));
                calendarDay.setCanBeChoose(false);
            } else {
                spanIndex++;
            }

            if (fullDateString.equals(begDay)) {
                calendarDay.setBeginDay(true);
            }

            if (fullDateString.equals(endDay)) {
                calendarDay.setEndDay(true);
            }

            calendarDay.setDay(fullDateString);
            // The display text may be the "today" label, while day keeps the full date string that
            // the click listeners read.
            calendarDay.setDisplayDay(dayString);
            calendarDay.setBgColor(Color.WHITE);
            listCalendarDay.add(calendarDay);
        }

        // Counts trailing blanks as 6 minus the last day's column: a month ending on a Saturday
        // adds none, and one ending on a Sunday adds six.
        cal.set(Calendar.DATE, lastDayCountMonth);
        addSpaceDay(6 - (cal.get(Calendar.DAY_OF_WEEK) - 1), listCalendarDay);
    }

    /**
     * Padding cells carry empty strings and typeDay -1, so they show blank, cannot be chosen and
     * are skipped by the backward search for New Year's Eve.
     */
    private void addSpaceDay(int dayCount, List<DateInfo> listCalendarDay) {
        for (int i = 0; i < dayCount; i++) {
            DateInfo calendarDay = new DateInfo();
            calendarDay.setDay("");
            calendarDay.setDisplayDay("");
            calendarDay.setNongliDate("");
            calendarDay.setDisplayNongliDate("");
            calendarDay.setTypeDay(-1);
            calendarDay.setCanBeChoose(false);

            listCalendarDay.add(calendarDay);
        }
    }

    /**
     * 加载上架时间
     */
    private void initTime() {
        // Produces slots from 08:30 to 22:30 every half hour; hour 8 skips its :00 entry, giving
        // 29 strings. %02d pads the hour, so 9 becomes "09:00".
        for (int i = 8; i < 23; i++) {
            if (i > 8) {
                timeList.add(String.format("%02d", i) + ":00");
            }
            timeList.add(String.format("%02d", i) + ":30");
        }
    }
}
