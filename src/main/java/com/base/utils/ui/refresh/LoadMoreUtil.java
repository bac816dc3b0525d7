/*
 * Attaches a scroll listener to a RecyclerView that shows a short toast when the list reaches its
 * last item, checked in two independent ways. When scrolling stops, the last visible adapter
 * position is read from the layout manager and compared with the last item index. During
 * scrolling, the bottom edge of the last attached child is compared with the list's inner bottom.
 * Neither check loads data; each only shows a toast.
 */
package com.base.utils.ui.refresh;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

/**
 * 上拉加载的工具类
 */
public class LoadMoreUtil {

    /**
     * 上拉加载的监听，滑动到底部时弹出提示
     * StaggeredGridLayoutManager取每一列最后一个可见子view中的最大位置来判断
     */
    public static void setLoadMoreListener(final RecyclerView recyclerView) {
        //滑动到底部时弹出提示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动停止时检查是否已到底部
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking only at IDLE means a fling is tested once, when it settles, not on
                // every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获得recyclerView的LayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 when the layout manager is none of the three handled types.
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested
                    // first for its own branch to be reached.
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
                    }
                    else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    }
                    //瀑布流有多列，数组装的是每一列的最后一个可见子view
                    else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        //调用该方法后，会将每一列的最后一个可见子view的position加入数组
                        int[] lastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                        lastVisibleItemPosition = findMax(lastVisibleItemPositions);
                    }
                    //判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        Toast.makeText(recyclerView.getContext(),"onScrollStateChanged 滑动到底了",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //滑动时调用
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View lastItem = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                //没有子view时无需判断
                if (lastItem == null) {
                    return;
                }
                //获取最后一个子view的底部坐标
                int lastItemBottom = lastItem.getBottom();
                //获取recyclerView底部的坐标
                int recyclerBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastItem);
                //通过这个lastItemBottom与recyclerView底部位置做对比，
                //如果两个值相等且是最后一个item，则说明该recyclerView已滑到底部，此时应该加载更多数据。
                if (lastItemBottom == recyclerBottom&&lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    Toast.makeText(recyclerView.getContext(),"onScrolled 滑动到底了",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 找到数组中的最大值
     */
    private static int findMax(int[] lastPositions) {
        // Starts from the first element, so the array needs at least one entry.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
