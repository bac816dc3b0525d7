/*
 * A search screen with a two-item menu (goods and stores) above a ViewPager holding one
 * SearchFragment per item. Menu taps and pager swipes keep the menu selection and the page in
 * step. The search button, or a menu tap, reads the trimmed query and hands it to the fragment
 * currently shown, which reloads itself. The activity loads no data of its own, and its
 * onShowResult does nothing.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.rv.home.rv.module.ui.main.home.adapter.SearchMenuAdapter;
import com.rv.search.presenter.SearchPresenter;
import com.fendelia.rv.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/rv/search/TravelSearchActivity")
public class TravelSearchActivity extends BaseStatusActivity<SearchPresenter> {
    @BindView(R.id.bannerViewPager)
    ViewPager mViewPager;
    @Autowired
    double latLatitude = 0.0f;
    @Autowired
    double lonLongitude;
    @Autowired
    String city;
    private SearchMenuAdapter menuAdapter;
    private TabAdapter mAdapter;
    @BindView(R.id.edit_query)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Left at its default of 0, so the screen opens on the first item (goods).
     */
    private int menuPosition;
    /**
     * Passed to SearchFragment.getInstance. Their order in getListFragment matches the menu label
     * order, so index 0 is goods and index 1 is stores in both.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_STORE = 1;
    private String content;//搜索内容
    private int mPage;
    private int countPage;//总页数


    @Override
    protected int setLayout() {
        // Uses the layout from the com.rv.home resources rather than the R imported above.
        return com.rv.home.R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // initRecyclerView must run before initViewpager, because initViewpager calls
        // menuAdapter.setSelectItem.
        showTitle(false);
        initRecyclerView();
        initViewpager();
    }


    private void initRecyclerView() {
        // Two grid columns place both menu labels on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        menuAdapter = new SearchMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        GallerySnapHelper gallerySnapHelper = new GallerySnapHelper();

        gallerySnapHelper.attachToRecyclerView(recyclerView);
        // The label order must match the fragment order in getListFragment, because a tapped
        // position is used directly as the pager index.
        List<String> mListDatas = new ArrayList<>();
        mListDatas.add("商品");
        mListDatas.add("商家");
        menuAdapter.setNewData(mListDatas);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
                // Unlike the search button, a menu tap does not reject empty text; an empty query
                // is passed on to the fragment.
                content = etSearch.getText().toString().trim();
                loadTourAroundData(content);
            }
        });
    }

    private void initViewpager() {
        mAdapter = new TabAdapter(getSupportFragmentManager(), getListFragment());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                menuAdapter.setSelectItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The limit equals the page count (2), so both search fragments are kept alive while the
        // user switches between them.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());//预加载所有界面
        menuAdapter.setSelectItem(menuPosition);
        mViewPager.setCurrentItem(menuPosition);
    }

    private List<BaseFragment> getListFragment() {
        List<BaseFragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(SearchFragment.getInstance(TYPE_GOODS));
        mFragmentList.add(SearchFragment.getInstance(TYPE_STORE));
        return mFragmentList;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
    }


    @Override
    public void onShowResult(int what, BaseBean baseBean) {

    }


    /**
     * iv_found closes the screen. tv_select searches only when the trimmed query is non-empty, and
     * otherwise shows a toast.
     */
    @OnClick({R.id.iv_found, R.id.tv_select})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.rv.home.R.id.iv_found) {
            finish();
        } else if (id == com.rv.home.R.id.tv_select) {
            content = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入搜索内容！");
                return;
            }
            loadTourAroundData(content);

        }

    }

    /**
     * The cast holds because getListFragment adds only SearchFragment pages. The query is set
     * before onRefresh so the refresh uses it.
     */
    private void loadTourAroundData(String content) {
        SearchFragment mBaseFragment = (SearchFragment) mAdapter.getCurrentFragment();
        mBaseFragment.setName(content);
        mBaseFragment.onRefresh();
    }
}
