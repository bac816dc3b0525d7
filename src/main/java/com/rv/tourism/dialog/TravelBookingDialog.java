/*
 * Shows a full-width bottom dialog where the user picks a departure place, an unexpired departure
 * date and adult and child counts, then confirms a booking. helper inflates the two lists and the
 * price labels. setNewData fills those lists and prices and picks default selections, so helper
 * must already have run for the lists and labels to show anything. On confirm, the counts are
 * checked, a BeanOrderParam is built from the stored bean and the two selections, and it is handed
 * to the registered OnOKClickListener before the dialog closes.
 */
package com.rv.tourism.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.DisplayUtil;
import com.rv.tourism.R;
import com.rv.tourism.adapter.TravelBookingDepartureAdapter;
import com.rv.tourism.adapter.TravelBookingDeparturetimeAdapter;
import com.rv.tourism.bean.BeanOrderParam;
import com.rv.tourism.bean.BeanTourDetailData;

import java.util.List;

public class TravelBookingDialog extends BaseDialog {
    private final Context context;
    private TravelBookingDepartureAdapter mAdapter;
    private TravelBookingDeparturetimeAdapter mTimeAdapter;
    private TextView adultPrice, childPrice;

    public TravelBookingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Width matches the parent, height is 450dp converted to pixels, and the dialog is
        // anchored to the bottom edge.
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,450), Gravity.BOTTOM);

    }
    /**
     * Starts at one so a booking can be confirmed without touching the counters. Neither count is
     * reset by setNewData or dismiss.
     */
    private int adultCount = 1;
    private int childCount = 0;

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        RecyclerView rc_departuretime = holder.getView(R.id.rc_departuretime);
        RecyclerView rc_departure = holder.getView(R.id.rc_departure);
        adultPrice = holder.getView(R.id.tv_adult_price);
        childPrice = holder.getView(R.id.tv_child_price);
        mAdapter = new TravelBookingDepartureAdapter();
        rc_departure.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        rc_departure.setNestedScrollingEnabled(false);
        rc_departure.setAdapter(mAdapter);

        mTimeAdapter = new TravelBookingDeparturetimeAdapter();
        rc_departuretime.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        rc_departuretime.setNestedScrollingEnabled(false);
        rc_departuretime.setAdapter(mTimeAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Any departure row can be selected. Unlike dates, there is no overdue check here.
            tourDepartVo = (BeanTourDetailData.DataBeanX.TourDepartVo) adapter.getItem(position);
            mAdapter.setSelectPosition(position);
        });
        mTimeAdapter.setOnItemClickListener((adapter, view, position) -> {
            BeanTourDetailData.DataBeanX.TourDepartTimeVo item= (BeanTourDetailData.DataBeanX.TourDepartTimeVo) adapter.getItem(position);
            // 只有未过期的出团时间可以选择
            if ("0".equals(item.getOverdue())){
                tourDepartTimeVo = item;
                mTimeAdapter.setSelectPosition(position);
            }
        });
        initOnclick(holder);
    }

    private void initOnclick(final ViewHolder helper) {
        // One listener serves the six view ids passed at the end of the call and branches on the
        // clicked id.
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.iv_close) {
                    dismiss();
                } else if (i == R.id.tv_item_booking_adult_less) {
                    // Decrements stop at zero, while increments have no upper limit.
                    if (adultCount > 0) {
                        adultCount--;
                        helper.setText(R.id.tv_booking_adult, String.valueOf(adultCount));
                    }
                } else if (i == R.id.tv_item_booking_adult_add) {
                    adultCount++;
                    helper.setText(R.id.tv_booking_adult, String.valueOf(adultCount));
                } else if (i == R.id.tv_item_booking_child_less) {
                    if (childCount > 0) {
                        childCount--;
                        helper.setText(R.id.tv_booking_child, String.valueOf(childCount));
                    }
                } else if (i == R.id.tv_item_booking_child_add) {
                    childCount++;
                    helper.setText(R.id.tv_booking_child, String.valueOf(childCount));
                } else if (i == R.id.tv_travel_booking_ok) {
                    // Children may not outnumber adults: 1 adult with 2 children is rejected, and
                    // 2 with 2 passes. Because this runs first, 0 adults with 1 child shows this
                    // hint, not the no-adult one.
                    if (adultCount < childCount) {
                        Toast.makeText(getContext(), context.getString(R.string.adult_and_child_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (adultCount == 0) {
                        Toast.makeText(getContext(), context.getString(R.string.adult_isnot), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<BeanTourDetailData.DataBeanX.TourDepartVo> endDeparture = bean != null ? bean.getEndDeparture() : null;
                    // If any required piece is missing, no callback is made, but the dialog is
                    // still dismissed below.
                    if (listener != null && bean != null && endDeparture != null && !endDeparture.isEmpty() && tourDepartTimeVo!=null && tourDepartVo!=null) {
                        BeanOrderParam mBean = new BeanOrderParam();
                        // The end timestamp pairs the date's end day with the place's departure
                        // time, and the start timestamp below uses the same departure time.
                        mBean.setEndTime(tourDepartTimeVo.getEndTime() + " " + DateUtils.secToTime(tourDepartVo.getDepartTime()));
                        mBean.setGoodId(bean.getId());
                        mBean.setPrice(bean.getPrice());
                        mBean.setChildPrice(bean.getChildPrice());
                        mBean.setSpePriceId(tourDepartTimeVo.getId());
                        mBean.setAdultNum(String.valueOf(adultCount));
                        mBean.setChildNum(String.valueOf(childCount));
                        // Builds a label of the start day plus its weekday name, a tilde, then the
                        // end day plus its weekday. Unknown weekday numbers add nothing.
                        mBean.setTime(tourDepartTimeVo.getStartTime() + getWeek(tourDepartTimeVo.getStartWeek()) + "~" + tourDepartTimeVo.getEndTime() + getWeek(tourDepartTimeVo.getEndWeek()));
                        // The destination comes only from the first end-departure entry.
                        mBean.setEndAddr(endDeparture.get(0).getAddress());
                        // Province, city and address are joined with no separator.
                        mBean.setStartAddr(tourDepartVo.getProvinceName() + tourDepartVo.getCityName() + tourDepartVo.getAddress());
                        mBean.setStartTime(tourDepartTimeVo.getStartTime() + " " + DateUtils.secToTime(tourDepartVo.getDepartTime()));
                        mBean.setStartCompanyId(tourDepartVo.getCompanyId());
                        mBean.setStartCompanyName(tourDepartVo.getName());
                        mBean.setSiteId(tourDepartVo.getId());
                        listener.onClickData(mBean);
                    }
                    dismiss();
                }
            }
        }, R.id.iv_close, R.id.tv_item_booking_adult_less, R.id.tv_item_booking_adult_add,
                R.id.tv_item_booking_child_less, R.id.tv_item_booking_child_add, R.id.tv_travel_booking_ok);
    }


    /**
     * Stores the bean even when the lists are not built yet, so confirm can still read it later.
     */
    public void setNewData(BeanTourDetailData.DataBeanX bean) {
        this.bean = bean;
        if (mAdapter != null && mTimeAdapter != null && bean != null) {
            mAdapter.setNewData(bean.getDeparture());
            mTimeAdapter.setNewData(bean.getTourDepartTimeVo());
        }
        if (adultPrice != null && childPrice != null && bean != null) {
            // Each label reads as the unit prefix, then the price, then the per-person suffix.
            adultPrice.setText(context.getString(R.string.adult_unit) + bean.getPrice() + context.getString(R.string.people));
            childPrice.setText(context.getString(R.string.child_unit) + bean.getChildPrice() + context.getString(R.string.people));
        }
        if (bean != null && bean.getDeparture() != null && bean.getDeparture().size() > 0) {
            // Defaults the departure to the first entry. mAdapter.setSelectPosition is not called
            // for it.
            tourDepartVo = bean.getDeparture().get(0);
        }
        // 默认选中第一个未过期的出团时间
        if (bean != null && bean.getTourDepartTimeVo() != null && bean.getTourDepartTimeVo().size() > 0) {
            // Picks the first date whose overdue flag is "0". If every date is overdue,
            // tourDepartTimeVo keeps its earlier value, and that is null on first use, so confirm
            // then makes no callback.
            for (int i = 0; i < bean.getTourDepartTimeVo().size(); i++) {
                if ("0".equals(bean.getTourDepartTimeVo().get(i).getOverdue())){
                    tourDepartTimeVo = bean.getTourDepartTimeVo().get(i);
                    mTimeAdapter.setSelectPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_travel_booking;
    }

    private OnOKClickListener listener;
    private BeanTourDetailData.DataBeanX bean;
    private BeanTourDetailData.DataBeanX.TourDepartVo tourDepartVo;//出发地点
    private BeanTourDetailData.DataBeanX.TourDepartTimeVo tourDepartTimeVo;//出团时间

    /**
     * Registers the callback that receives the built BeanOrderParam on confirm.
     */
    public void setOnDayClickListener(OnOKClickListener listener) {
        this.listener = listener;
    }

    public interface OnOKClickListener {
        void onClickData(BeanOrderParam mParams);
    }

    /**
     * 星期
     */
    public String getWeek(int week) {
        String dayOfWeek = "";
        // Maps 0 to Sunday and 1 through 6 to Monday through Saturday. For example, getWeek(0)
        // gives the Sunday string, while getWeek(7) falls to default and returns an empty string.
        switch (week) {
            case 1:
                dayOfWeek = context.getString(R.string.on_monday);
                break;
            case 2:
                dayOfWeek = context.getString(R.string.on_tuesday);
                break;
            case 3:
                dayOfWeek = context.getString(R.string.on_wednesday);
                break;
            case 4:
                dayOfWeek = context.getString(R.string.thursday);
                break;
            case 5:
                dayOfWeek = context.getString(R.string.friday);
                break;
            case 6:
                dayOfWeek = context.getString(R.string.on_saturday);
                break;
            case 0:
                dayOfWeek = context.getString(R.string.sunday);
                break;
            default:
                break;
        }
        return dayOfWeek;
    }
}
