/*
 * Serves a caller-supplied list of fragments to a ViewPager and remembers which page is currently
 * primary. refreshData swaps in a new list and calls notifyDataSetChanged. Because getItemPosition
 * returns POSITION_NONE, every page is treated as changed, so the pager rebuilds its pages from
 * the new list.
 */
package com.fenvolia.wrapper.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvolia.wrapper.base.BaseWrapperFragment;

import java.util.List;

public class TabAdapter<T extends BaseWrapperFragment> extends FragmentPagerAdapter {

    /**
     * Updated in setPrimaryItem and 0 before the first call, so getCurrentFragment returns element
     * 0 until the pager reports a primary page.
     */
    private int position;
    private List<T> list;

    public TabAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        this.list = list;
    }


    /**
     * Indexes the list with the last primary position. For example, after the pager settles on
     * page 2 of a three-item list, this returns list.get(2).
     */
    public T getCurrentFragment() {
        return list.get(position);
    }


    @Override
    public T getItem(int position) {
        return list.get(position);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.position = position;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return list == null ? 0 : list.size();
    }

    /**
     * The old list is cleared in place, so the caller's old list is emptied too, unless it is
     * moudleList itself.
     */
    public void refreshData(List<T> moudleList) {
        if (this.list != moudleList) this.list.clear();
        this.list = moudleList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes notifyDataSetChanged in refreshData take effect
        // on pages already shown.
        return POSITION_NONE;
    }
}
