/*
 * Lists departure time windows and marks the selected one. Each row shows start and end times with
 * weekday labels from getWeek. Rows whose overdue flag is "0" use the main color and can show the
 * selection mark. Any other value turns the text gray and clears the mark, whatever selectPosition
 * holds.
 */
package com.rv.tourism.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanTourDetailData;

public class TravelBookingDeparturetimeAdapter extends BaseQuickAdapter<BeanTourDetailData.DataBeanX.TourDepartTimeVo, BaseViewHolder> {

  /**
   * Index into mData; 0 by default, so the first row starts marked if it is not overdue.
   */
  private int selectPosition;

  public TravelBookingDeparturetimeAdapter() {
    super( R.layout.rv_item_travel_booking_departure_time);
  }

  @Override
  protected void convert(BaseViewHolder helper, BeanTourDetailData.DataBeanX.TourDepartTimeVo data) {
    // Each time and its weekday label are joined with no space, and the two ends are joined by
    // "~".
    String time= data.getStartTime()+getWeek(data.getStartWeek())+"~"+data.getEndTime()+getWeek(data.getEndWeek());
    helper.setText(R.id.tv_time, time);
    if ("0".equals(data.getOverdue())) {
      if (selectPosition == mData.indexOf(data)) {
        helper.getView(R.id.iv_time_select).setSelected(true);
      } else {
        helper.getView(R.id.iv_time_select).setSelected(false);
      }
      helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.colorMain));
    }else {
      helper.setTextColor(R.id.tv_time,ContextCompat.getColor(mContext,R.color.textGray));
      helper.getView(R.id.iv_time_select).setSelected(false);
    }
  }

  public void setSelectPosition(int position) {
    selectPosition = position;
    notifyDataSetChanged();
  }

  /**
   * Maps 0 to Sunday through 6 to Saturday, as Chinese labels. Any other value, such as 7 or -1,
   * returns an empty string, so no label is shown.
   */
  public String getWeek(int i) {
    String week = "";
    switch (i) {
      case 0:
        week = "周日";
        break;
      case 1:
        week = "周一";
        break;
      case 2:
        week = "周二";
        break;
      case 3:
        week = "周三";
        break;
      case 4:
        week = "周四";
        break;
      case 5:
        week = "周五";
        break;
      case 6:
        week = "周六";
        break;
    }
    return week;
  }
}
