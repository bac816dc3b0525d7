/*
 * Supplies the cells of a one-month grid. The constructor builds the current month's day numbers,
 * padded at the front with zeros, and getView draws each cell as a day number, a "today" label or
 * a hidden blank. setSignData turns each record's timestamp into a day of month and refreshes the
 * grid, which then marks signed days and past unsigned days with different icons. Records are
 * matched by day of month alone.
 */
package com.rv.points.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rv.points.R;
import com.rv.points.bean.SignRecordBean;
import com.rv.points.view.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateAdapter extends BaseAdapter {
    private List<Integer> singRecords = new ArrayList<>();
    private List<Integer> days = new ArrayList<Integer>();
    private int today;
    private Context context;

    public DateAdapter(Context context) {
        int maxDate = DateUtil.getCurrentMonthLastDay();
        today=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        this.context = context;
        // DAY_OF_WEEK is 1 for Sunday, so a month whose first day is a Wednesday (4) gets three
        // zero placeholders before day 1.
        for (int i = 0; i < DateUtil.getFirstDayOfMonth() - 1; i++) {
            days.add(0);
        }
        for (int i = 0; i < maxDate; i++) {
            days.add(i + 1);
        }

    }

    public int getCount() {
        return days.size();
    }

    public Object getItem(int position) {
        return days.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv = (TextView) convertView.findViewById(R.id.tvWeek);
        holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
        holder.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
        // Zero placeholders never equal today, which is always at least 1.
        if (today == days.get(position)){
            holder.tv.setText("今天");
        }else{
            holder.tv.setText("" + String.valueOf(days.get(position)));
        }

        // Only the inner layout is hidden, so a placeholder cell still holds its place in the
        // grid.
        if (days.get(position)==0){
            holder.rlItem.setVisibility(View.GONE);
        }else{
            holder.rlItem.setVisibility(View.VISIBLE);
        }

        // Signed days win first. Earlier days with no record get the unsigned icon, and today and
        // later days show none. With today = 10, day 7 unsigned shows icon_unsign, while day 12
        // shows nothing.
        if (singRecords!=null && singRecords.contains(days.get(position))){
            holder.ivStatus.setImageResource(R.drawable.icon_signed);
            holder.ivStatus.setVisibility(View.VISIBLE);
        }else if(today>days.get(position)){
            holder.ivStatus.setImageResource(R.drawable.icon_unsign);
            holder.ivStatus.setVisibility(View.VISIBLE);
        }else{
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSignData(List<SignRecordBean.SignRecord> records){
        // Clearing first makes a repeated call replace the marks rather than add to them.
        singRecords.clear();
        for (SignRecordBean.SignRecord record:records) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getCrtTime());
            singRecords.add(calendar.get(Calendar.DAY_OF_MONTH));
        }
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView tv;
        RelativeLayout rlItem;
        ImageView ivStatus;
    }
}
