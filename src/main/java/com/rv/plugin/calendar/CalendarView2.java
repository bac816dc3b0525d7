/*
 * A FrameLayout that inflates a RecyclerView layout, hides its title box, and shows a DateInfo
 * list in a seven-column grid where type-0 items span a whole row. Clicks on choosable days build
 * a begin/end range. The view keeps the chosen indices in selectInPosition and selectOutPosition
 * and copies them into the adapter's inPosition and outPosition. It also switches the begin and
 * end flags on the DateInfo items and reports each change through OnDayClickListener.
 * ScrollListenerAnim rewrites two month titles while scrolling and calls startTopMonthAnim to
 * slide their rows.
 */
package com.rv.plugin.calendar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rv.plugin.calendar.adapter.CalendarAdapter2;
import com.rv.plugin.calendar.bean.DateInfo;

import java.util.Calendar;
import java.util.List;

/**
 * 自定义日历控件
 */
public class CalendarView2 extends FrameLayout {

    /**
     * Turned off once the first animation has captured the resting y positions of the two title
     * rows.
     */
    private boolean mIsFirst = true;//第一次加载

    private RecyclerView rvListview;
    private Context mContext;
    private OnDayClickListener mDayClickListener;
    private TextView tvTopMonthTitle;
    private TextView tvNextMonthTitle;
    private LinearLayout llTopMonth;
    private LinearLayout llNextMonth;

    /**
     * Position 2 and position 3 are the measured y of the top and next title rows; position 1 is
     * one row spacing above the top row.
     */
    private float mTopMonthViewPosition1;
    private float mTopMonthViewPosition2;
    private float mTopMonthViewPosition3;
    /**
     * Grid indices of the chosen begin and end days; 0 means none chosen. previousInPosition holds
     * the old begin when a click lands before it.
     */
    public int selectInPosition;
    public int selectOutPosition;
    public int previousInPosition;
    private GridLayoutManager gridLayoutManager;
    /**
     * Indexed the same way as the adapter positions used by the click handler and the span lookup.
     */
    private List<DateInfo> listDayInfo;

    public CalendarView2(Context context) {
        this(context, null);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflated without a parent, so the XML root's layout attributes are ignored and addView
        // gives it FrameLayout's default match_parent size.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.v_calendarview, null);
        rvListview = (RecyclerView) layout.findViewById(R.id.rv_listview);
        LinearLayout ll_title_Box = (LinearLayout) layout.findViewById(R.id.ll_title_Box);
        ll_title_Box.setVisibility(GONE);
        addView(layout);
    }

    /**
     * 设置Adapter 数据
     */

    public void setData(List<DateInfo> mListDayInfo) {
        // Null or empty input keeps the previous data and selection.
        if (mListDayInfo == null || mListDayInfo.size() == 0) {
            return;
        }
        listDayInfo = mListDayInfo;
        // A new data set clears the chosen range.
        selectInPosition = 0;
        selectOutPosition = 0;
        final CalendarAdapter2 adapter = new CalendarAdapter2(mContext, listDayInfo);

        adapter.setOnItemClickListener(new CalendarAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks on days that cannot be chosen are ignored. Otherwise the handler clears
                // stale adapter flags, restarts the range if both ends are set, and then places
                // the click as begin, as an earlier begin, or as end.
                if (listDayInfo.get(position).isCanBeChoose()) {
                    DateInfo dateInfo = listDayInfo.get(position);
                    // When this view holds no begin or end but the adapter still records one, that
                    // item's flag is cleared, so only one begin and one end stay marked.
                    if (selectInPosition == 0) {
                        if (adapter.inPosition != 0) {
                            listDayInfo.get(adapter.inPosition).setBeginDay(false);
                        }
                    }
                    if (selectOutPosition == 0) {
                        if (adapter.outPosition != 0) {
                            listDayInfo.get(adapter.outPosition).setEndDay(false);
                        }
                    }
                    // A click after a complete range starts a new one: both old flags are turned
                    // off and the click below becomes the new begin.
                    if (selectInPosition != 0 && selectOutPosition != 0) {
                        if (adapter.inPosition != 0 && adapter.outPosition != 0) {
                            listDayInfo.get(adapter.inPosition).setBeginDay(false);
                            listDayInfo.get(adapter.outPosition).setEndDay(false);
                            selectInPosition = 0;
                            selectOutPosition = 0;
                        }
                    }
                    if (selectInPosition == 0) {
                        selectInPosition = position;
                        adapter.inPosition = selectInPosition;
                        dateInfo.setBeginDay(true);
                        adapter.notifyDataSetChanged();
                        mDayClickListener.inClick(dateInfo);
                    } else if (position < selectInPosition) {
                        listDayInfo.get(selectInPosition).setBeginDay(false);
                        previousInPosition = selectInPosition;
                        selectInPosition = position;
                        adapter.inPosition = selectInPosition;
                        dateInfo.setBeginDay(true);
                        adapter.notifyDataSetChanged();
                        mDayClickListener.inClick(dateInfo);
                        selectOutPosition = previousInPosition;
                        adapter.outPosition = previousInPosition;
                        listDayInfo.get(previousInPosition).setEndDay(true);
                        mDayClickListener.outClick(listDayInfo.get(previousInPosition));

                    } else {
                        // A click on or after the begin becomes the end; clicking the begin itself
                        // marks that day as both begin and end.
                        selectOutPosition = position;
                        adapter.outPosition = position;
                        dateInfo.setEndDay(true);
                        adapter.notifyDataSetChanged();
                        mDayClickListener.outClick(dateInfo);
                    }
                }
            }
        });
        // Seven columns per row; getSpanSize gives 7 to type-0 items, so each of them fills a
        // whole row.
        gridLayoutManager = new GridLayoutManager(mContext, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (listDayInfo.get(position).getTypeDay() == 0) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        rvListview.setLayoutManager(gridLayoutManager);
        rvListview.setAdapter(adapter);
        gridLayoutManager.scrollToPosition(0);

    }


    /**
     * Rewrites the two month titles when a type-0 item is the first visible one.
     * lastScrollDirection is 1 for dy > 0 and 0 for dy < 0. Together with
     * lastFirstVisiblePosition, it skips repeat updates while the same item stays first and the
     * direction does not change.
     */
    public class ScrollListenerAnim extends RecyclerView.OnScrollListener {

        private int lastFirstVisiblePosition = -1;
        private int lastScrollDirection = 1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int currentFirstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            // getMonth must be in yyyy年MM月 form, or addDate2 returns an empty string.
            if (listDayInfo.get(currentFirstVisibleItem).getTypeDay() != 0) {
                return;
            }
            //同一个位置只触发一次滚动监听
            if (dy < 0 && lastScrollDirection == 0 && lastFirstVisiblePosition == currentFirstVisibleItem) {
                return;
            }

            if (dy > 0 && lastScrollDirection == 1 && lastFirstVisiblePosition == currentFirstVisibleItem) {
                return;
            }
            // For a first item of 2012年05月, scrolling down shows 2012年05月 and 2012年06月. Scrolling
            // up shows 2012年04月 and 2012年06月, because nextMonth is computed before the step back.
            String day = listDayInfo.get(currentFirstVisibleItem).getMonth();
            String nextMonth = CalendarDateUtil.addDate2(day, Calendar.MONTH, 1);
            if (dy < 0) {
                lastScrollDirection = 0;
                day = CalendarDateUtil.addDate2(day, Calendar.MONTH, -1);
            } else if (dy > 0) {
                lastScrollDirection = 1;
            }
            lastFirstVisiblePosition = currentFirstVisibleItem;
            tvTopMonthTitle.setText(day);
            tvNextMonthTitle.setText(nextMonth);
            // A dy of 0 still updates the titles but starts no animation.
            if (dy < 0)
                startTopMonthAnim(true);
            else if (dy > 0)
                startTopMonthAnim(false);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }


    /**
     * 滑动动画
     */
    private void startTopMonthAnim(boolean down) {
        // Positions are read once, at the first animation, so both rows must be laid out by then;
        // e.g. a top row at 100 and a next row at 160 put position 1 at 40.
        if (mIsFirst) {
            mTopMonthViewPosition2 = llTopMonth.getY();
            mTopMonthViewPosition3 = llNextMonth.getY();
            mTopMonthViewPosition1 = mTopMonthViewPosition2 - (mTopMonthViewPosition3 - mTopMonthViewPosition2);
            mIsFirst = false;
        }

        // With down set, the top row drops from position 1 to its rest and the next row moves to
        // position 3. Otherwise both rows move up one slot. Each pair runs together for 200 ms.
        if (down) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llTopMonth, "y", mTopMonthViewPosition1, mTopMonthViewPosition2).setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llNextMonth, "y", mTopMonthViewPosition2, mTopMonthViewPosition3).setDuration(200);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llTopMonth, "y", mTopMonthViewPosition2, mTopMonthViewPosition1).setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llNextMonth, "y", mTopMonthViewPosition3, mTopMonthViewPosition2).setDuration(200);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.start();
        }
    }


    /**
     * inClick receives the new begin day and outClick the new end day; a click before the current
     * begin calls both.
     */
    public interface OnDayClickListener {
        void inClick(DateInfo DateInfo);

        void outClick(DateInfo DateInfo);
    }

    /**
     * 设置日期点击事件
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        // Must be set before the first click on a choosable day, because the click handler calls
        // the listener without a null check.
        mDayClickListener = listener;
    }


}
