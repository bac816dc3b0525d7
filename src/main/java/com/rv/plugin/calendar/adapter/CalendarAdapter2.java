/*
 * Renders a calendar in a RecyclerView: each DateInfo's typeDay decides whether its row is a month
 * header (type 0) or a day cell (any other value). Day cells show the solar day and the lunar text
 * with the colours and sizes carried by their DateInfo. Begin and end days are restyled by
 * selectView with a highlight background and a label. Clicks on choosable days go to the
 * registered OnItemClickListener with the bound position. inPosition and outPosition are written
 * during binding, so they hold the positions of the last begin and end days bound.
 */
package com.rv.plugin.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rv.component.utils.DisplayUtil;
import com.rv.plugin.calendar.R;
import com.rv.plugin.calendar.bean.DateInfo;

import java.util.List;

/**
 * 功能：实现多视图ReyclerView
 */

public class CalendarAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in, not copied; item count, view types and binding all read it, so a caller
     * that changes it must notify the adapter.
     */
    private List<DateInfo> listDayInfo; //数据源
    private Context context;          //运行的上下文
    /**
     * Set only while a begin day is being bound, so until one is bound it holds Java's default 0.
     */
    public int inPosition;            //租车位置
    public int outPosition;           //还车位置

    /**
     * May stay null; clicks on choosable days then do nothing.
     */
    private OnItemClickListener onItemClickListener;
    //依次将数据源，上下文传入
    public CalendarAdapter2(Context context, List<DateInfo> listDayInfo) {
        this.context = context;
        this.listDayInfo = listDayInfo;
    }
    /**
     * 功能：回调接口
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * 功能：得到当前的viewType,返回的是int类型，用于判断适配器加载哪一个布局
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The raw typeDay value is the view type, so any new type must also be handled in
        // onCreateViewHolder, where only 0 means header.
        return listDayInfo.get(position).getTypeDay();
    }

    /**
     * 功能：创建不同类型的viewholder来展示不同的视图
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == 0) {
            // No parent is passed, so the root's layout params from the XML are not applied;
            // DayView sets the box size in code instead.
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar_header, null);
            viewHolder = new HeaderView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar_gridview, null);
            viewHolder = new DayView(view);
        }
        return viewHolder;
    }

    /**
     * 功能：绑定不同类型的viewholder
     * @param holder 不同的holder要创建不同的扩展类型XxxxView
     * @param position 位置，绑定view就是为了管理view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DateInfo info = listDayInfo.get(position);
        if (holder instanceof HeaderView) {
            ((HeaderView) holder).tvMonthTitle.setText(info.getMonth());    //标题月份
        } else {
            // Only a non-empty day sets the text, colours, sizes and tag below.
            if (!info.getDay().equals("")) {
                ((DayView) holder).tvCalendarDay.setText(info.getDisplayDay()); //设置日
                ((DayView) holder).tvCalendarDay.setTextColor(info.getDefTextColor());//设置公历色
                ((DayView) holder).tvCalendarDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getDefTextSize());//设置公历字体
                ((DayView) holder).tvCalendarDay.setTag(info);
                ((DayView) holder).tvCalendarLunar.setText(info.getDisplayNongliDate());//设置农历
                ((DayView) holder).tvCalendarLunar.setTextColor(info.getDefNongTextColor());//设置农历字体颜色
                ((DayView) holder).tvCalendarLunar.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getDefNongTextSize());  //设置农历字体大小
            }

            info.isCurDay();
            ((DayView) holder).llBox.setBackgroundColor(Color.WHITE);
            //判断出点和入点   然后赋进背景颜色盒子
            if (info.isBeginDay()) {
                // Mode 1 shows the begin label; selectView also sets beginDay on the tagged
                // DateInfo, keeping data and view in step.
                selectView((DayView) holder,1);
                inPosition= position;
            }
            if (info.isEndDay()) {
                selectView((DayView) holder,2);
                outPosition = position;
            }
            // When both flags are set, the two branches above have already run; mode 3 then
            // replaces the label, e.g. a one-day range ends as 租/还 rather than 还.
            if (info.isBeginDay() && info.isEndDay()) {
                selectView((DayView) holder,3);
                inPosition= position;
                outPosition = position;
            }

            //判断是否可以被点击
            ((DayView) holder).llBox.setOnClickListener(null);//先清除复用时残留的点击事件
                // Only choosable days get a listener; other days stay unclickable.
                if (info.isCanBeChoose()) {
                    ((DayView)holder).llBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Hands over the position captured when this cell was bound, not
                                // one looked up at click time.
                                onItemClickListener.onItemClick(v, position);
                                Log.i("calendarActivityty","我按下去了哦");
                            }
                        }
                    });
                }
            //没有日期文字的格子置灰
            try {
                // Runs after the selection styling, so a cell with empty display text is gray even
                // if selectView made it white; a null display text throws here and is caught and
                // printed.
                if (info.getDisplayDay().equals("")
                        || info.getDisplayDay().length() < 1) {
                    ((DayView) holder).tvCalendarDay.setTextColor(Color.GRAY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能：重写这个方法来返回你的数据源的大小
     * @return
     */
    @Override
    public int getItemCount() {
        // Size of the shared list; an empty list shows nothing.
        return listDayInfo.size();
    }

    /**
     * 功能：把日期格子设为选中状态，i为1时标记“租”，为2时标记“还”，其余标记“租/还”
     * @param holder
     * @param i
     */
    public static void selectView(DayView holder,int i){
        // Expects the tag set in onBindViewHolder; with no tag, date is null and getDisplayDay
        // below throws.
        DateInfo date = (DateInfo) holder.tvCalendarDay.getTag();
        holder.llBox.setBackgroundResource(R.drawable.shape_calender_selectbg);
        holder.tvCalendarDay.setTextColor(Color.WHITE);
        holder.tvCalendarDay.setText(date.getDisplayDay());
        holder.tvCalendarLunar.setTextColor(Color.WHITE);
        // The flags are written back to the DateInfo as well as shown, so later binds of the same
        // item select it again.
        if (i==1) {
            holder.tvCalendarLunar.setText("租");
            date.setBeginDay(true);
        }else if (i==2){
            holder.tvCalendarLunar.setText("还");
            date.setEndDay(true);
        }else{
            holder.tvCalendarLunar.setText("租/还");
            date.setBeginDay(true);
            date.setEndDay(true);
        }
    }

    /**
     * 功能：日期格子的ViewHolder，持有公历、农历文字和背景盒子
     */
    public class DayView extends RecyclerView.ViewHolder{

        public TextView tvCalendarDay;
        public TextView tvCalendarLunar;
        public LinearLayout llBox;
        public DayView(View itemView) {
            super(itemView);
            tvCalendarDay = (TextView) itemView.findViewById(R.id.tv_calendar_day);
            tvCalendarLunar = (TextView) itemView.findViewById(R.id.tv_calendar_lunar);
            llBox = (LinearLayout) itemView.findViewById(R.id.ll_box);
            // Integer division gives a square side of one seventh of DisplayUtil.getWidth, e.g.
            // 1080 gives 154 with 2 pixels left over.
            int d = DisplayUtil.getWidth(context) / 7;//设置item的宽高尺寸
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(d, d);
            llBox.setLayoutParams(lp);
        }
    }
    /**
     * Holder for month header rows; only tvMonthTitle is bound.
     */
    public class HeaderView extends RecyclerView.ViewHolder{
            public TextView tvMonthTitle;
        public HeaderView(View itemView) {
            super(itemView);
            tvMonthTitle = (TextView) itemView.findViewById(R.id.tv_monthTitle);
        }
    }
    //=============================点击事件=============================================
    public interface OnItemClickListener {
        /**
         * view is the clicked llBox and position is the one the cell was bound at.
         */
        void onItemClick(View view, int position);
    }
}
