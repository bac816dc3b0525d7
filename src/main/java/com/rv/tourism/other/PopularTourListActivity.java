/*
 * Shows one tour tag's page: a banner, a paged vertical list of recommended routes, and a hidden
 * three-column grid of all tags that tapping the title opens. loadData sends three presenter
 * requests with type codes 0, 1 and 2, and onShowResult uses that code to route each reply to its
 * handler. tagId is the state the banner and route requests share, and picking a tag in the grid
 * replaces it and reloads both. mPage and countPage carry the route list's paging between the
 * load-more listener, the result handler and the error handler.
 */
package com.rv.tourism.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.utils.tools.android.IntentUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.tourism.R;
import com.rv.tourism.R2;
import com.rv.tourism.adapter.AllPopularAdapter;
import com.rv.tourism.adapter.RecommendedRouteAdapter;
import com.rv.tourism.bean.BeanPopularBrigadeAll;
import com.rv.tourism.bean.BeanTourAround;
import com.rv.tourism.bean.BeanTourismBanner;
import com.rv.tourism.presenter.TourismPresenter;
import com.selvonix.banner.Banner;
import com.selvonix.banner.listener.OnBannerListener;
import com.selvonix.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this ARouter path; the id and name fields below are filled from that
 * navigation's extras.
 */
@Route(path = "/other/PopularTourListActivity")
public class PopularTourListActivity extends BaseStatusActivity<TourismPresenter> {

    @BindView(R2.id.travel_banner)
    Banner travelBanner;
    @BindView(R2.id.rv_recommended_route)
    RecyclerView rvRecommendedRoute;
    @BindView(R2.id.rv_popular_more)
    RecyclerView rvPopularMore;
    @BindView(R2.id.ll_layout_popular_more)
    LinearLayout llLayoutPopularMore;

    /**
     * Filled from the "id" extra; every banner and route request sends the current value, and
     * tapping a tag in the grid overwrites it.
     */
    @Autowired(name = "id")
    String tagId;

    @Autowired
    String name;
    @BindView(R2.id.tv_item_title)
    TextView tvItemTitle;


    /**
     * Builds an explicit intent with the same "name" and "id" extras that initView and the ARouter
     * injector read.
     */
    public static Intent getIntent(Context context,String name,String id){
        return new Intent(context,PopularTourListActivity.class)
                .putExtra("name",name)
                .putExtra("id",id);
    }

    private ArrayList<String> images = new ArrayList<>();//轮播图片url
    private List<String> titles = new ArrayList<>();
    private RecommendedRouteAdapter mRecommendedRouteAdapter;
    private AllPopularAdapter mAllPopularAdapter;
    /**
     * Total route pages reported by the first page of the current tag; the load-more listener
     * stops once mPage reaches it.
     */
    private int countPage;
    /**
     * Last route page requested; loadPopularTourListData resets it to 1 and onShowError steps it
     * back after a failed load-more.
     */
    private int mPage;

    @Override
    protected int setLayout() {
        return R.layout.activity_popular_tour_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        showTitle(false);

        // Reads the same extras that the ARouter injector writes, so these fields hold the intent
        // values here however the screen was launched.
        name=intent.getStringExtra("name");
        tagId=intent.getStringExtra("id");

        tvItemTitle.setText(name);


        mRecommendedRouteAdapter=new RecommendedRouteAdapter();
        rvRecommendedRoute.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvRecommendedRoute.setAdapter(mRecommendedRouteAdapter);

        mAllPopularAdapter=new AllPopularAdapter();
        rvPopularMore.setLayoutManager(new GridLayoutManager(mActivity,3));
        // Gives the grid spacing that depends on the column: 20 on the outer edges and 10
        // everywhere else, as traced in AbSpacesItemDecoration2.
        rvPopularMore.addItemDecoration(new AbSpacesItemDecoration2(20, 10));
        rvPopularMore.setAdapter(mAllPopularAdapter);

        // Tapping a tag switches the whole page to it: the new id feeds both reloads, the title
        // shows the tag's name, and the grid closes.
        mAllPopularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanPopularBrigadeAll.DataBeanX.DataBean bean= (BeanPopularBrigadeAll.DataBeanX.DataBean) adapter.getItem(position);

                tagId=bean.getId();
                tvItemTitle.setText(bean.getName());
                // Old routes are cleared here because PopularTourList returns early when the new
                // tag has no routes, which would otherwise leave the previous tag's list on
                // screen.
                mRecommendedRouteAdapter.getData().clear();
                mRecommendedRouteAdapter.notifyDataSetChanged();
                loadBannerData();
                loadPopularTourListData();

                llLayoutPopularMore.setVisibility(View.GONE);

            }
        });

        // Opens the route detail screen and passes the route's fields as extras, with the price
        // converted to a double through Double.valueOf.
        mRecommendedRouteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanTourAround.DataBeanX.DataBean bean= (BeanTourAround.DataBeanX.DataBean) adapter.getItem(position);
                ARouter.getInstance().build("/tourism/other/TravelDetailsActivity")
                        .withString("id", bean.getId())
                        .withString("name", bean.getName())
                        .withString("content", bean.getContent())
                        .withString("url", bean.getCover())
                        .withString("posterBackground", bean.getPosterBackground())
                        .withDouble("price", Double.valueOf(bean.getPrice()))
                        .navigation();



            }
        });

        mRecommendedRouteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with countPage 3, load-more fetches pages 2 and 3, and then mPage 3 >=
                // 3 ends loading. While countPage is still 0 at start, the first request ends
                // loading at once.
                if (mPage>=countPage) {
                    mRecommendedRouteAdapter.loadMoreEnd();
                }else {
                    mPage=mPage+1;
                    getLoadPopularTourListData(mPage);
                }

            }
        }, rvRecommendedRoute);

    }


    /**
     * The title opens the tag grid, the close control hides it, and the back control finishes the
     * activity.
     */
    @OnClick({R2.id.travel_hot_more_close, R2.id.iv_item_back, R2.id.tv_item_title})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.travel_hot_more_close) {
            llLayoutPopularMore.setVisibility(View.GONE);
        } else if (id == R.id.iv_item_back) {
            finish();
        }else if (id == R.id.tv_item_title) {
            llLayoutPopularMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the banner, tag-grid and route requests; each has its own type code so onShowResult
     * can tell the replies apart.
     */
    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        //轮播图
        loadBannerData();
        //加载标签导航
        loadPopularBrigadeData();
        //加载推荐路线
        loadPopularTourListData();
    }

    /**
     * Type code 0; the current tagId is appended to the endpoint path, so the banner has to be
     * reloaded whenever tagId changes.
     */
    private void loadBannerData() {
        mPresenter.getData(0,"https://travel.example/api/tour/tourTagBanner/app/unauth/findByType//" + tagId,
                BeanTourismBanner.class, false);
    }

    /**
     * Type code 2; asks once for page 1 with a limit of 50 and never pages further, so the grid
     * shows only what that one page returns.
     */
    private void loadPopularBrigadeData() {
        Map<String,Object> params=new HashMap<>();
        params.put("hot","0");
        params.put("page","1");
        params.put("limit","50");
        mPresenter.getData(2,"https://travel.example/api/tour/tourTag/app/unauth/getTagList", BeanPopularBrigadeAll.class, params, false);
    }
    /**
     * Every fresh load starts at page 1, which makes PopularTourList reset countPage and replace
     * the adapter data rather than append.
     */
    private void loadPopularTourListData() {
        //第几页
        mPage=1;
        getLoadPopularTourListData(mPage);
    }
    /**
     * Type code 1; page is sent as an int while the other values are strings, and the two
     * coordinates are fixed strings.
     */
    private void getLoadPopularTourListData(int page) {
        Map<String,Object> params=new HashMap<>();
        params.put("tagId", tagId);
        params.put("query", "");
        params.put("page", page);
        params.put("limit", "10");
        params.put("latitudel", "22.954205");
        params.put("longitude", "113.879421");
        mPresenter.getData(1,"https://travel.example/api/tour/tourGood/app/unauth/getGoodList", BeanTourAround.class, params, false);
    }

    /**
     * Only a failed load-more is rolled back. If page 3 fails, mPage returns to 2 and loadMoreFail
     * lets the next request retry page 3. A failed first page leaves mPage at 1.
     */
    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        if (mPage > 1 && mRecommendedRouteAdapter.isLoading()) {
            mPage--;
            mRecommendedRouteAdapter.loadMoreFail();
        }
    }

    /**
     * Dispatches on the type code given to mPresenter.getData; any other code is ignored.
     */
    @Override
    public void onShowResult(int type, BaseBean beanData) {
        switch (type) {
            case 0:
                BannerData((BeanTourismBanner) beanData);
                break;
            case 1:
                PopularTourList( (BeanTourAround)beanData);
                break;
            case 2:
                popularBrigade( (BeanPopularBrigadeAll) beanData);
                break;
        }
    }

    //标签导航
    private void popularBrigade(BeanPopularBrigadeAll beanData) {
        mAllPopularAdapter.addData(beanData.getData().getData());
    }

    /*
     * banner数据
     * */
    private void BannerData(final BeanTourismBanner beanData) {
        if (beanData != null) {
            titles.clear();
            images.clear();
            for (int i = 0; i < beanData.getData().size(); i++) {
                images.add(beanData.getData().get(i).getCover());
                titles.add("");
            }
        }
        setBanner();
    }
    /*
     * 推荐路线
     * */
    private void PopularTourList(BeanTourAround beanData) {
        if (mPage==1){
            if (beanData.getData().getTotalCount()==0){
                return;
            }

            countPage=beanData.getData().getTotalPage();

            mRecommendedRouteAdapter.addNewData(beanData);
            mRecommendedRouteAdapter.loadMoreComplete();
        }else {
            mRecommendedRouteAdapter.addData(beanData.getData().getData());
            mRecommendedRouteAdapter.loadMoreComplete();
        }


    }




    /**
     * Autoplays every 3000 ms and loads each image URL through GlideManager. A tap opens the image
     * browser with the whole image list, whichever position was tapped.
     */
    private void setBanner() {
        travelBanner.isAutoPlay(true)
                .setBannerTitles(titles)
                .setImages(images)
                .setDelayTime(3000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideManager.getInstance(context).loadImage(String.valueOf(path), imageView);
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("background",R.color.colorPrimary);
                        bundle.putStringArrayList("image",images);
                        IntentUtil.startActivity(mActivity,ActivityImageBrowseUrl.class,bundle);
                    }
                })
                .start();
        //更新指示器样式
        travelBanner.updateBannerStyle(1);
    }

    /**
     * Spacing for the three-column tag grid: left is the outer-edge gap, and right is the gap used
     * between columns and rows. getItemOffsets chooses them per column.
     */
    public class AbSpacesItemDecoration2 extends RecyclerView.ItemDecoration {
        private int left;
        private int right;
        public AbSpacesItemDecoration2(int left, int right) {
            this.left = left;
            this.right = right;

        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is chosen from the item's adapter position: the first column maps to
            // remainder 1, the second to 2 and the third to 0. With (20, 10): remainder 1 gives
            // left 20 and right 10,
            // remainder 2 gives 10 and 10, and remainder 0 gives 10 and 20. Top and bottom always
            // take the second value.
            int n = (parent.getChildAdapterPosition(view) % 3 + 1) % 3;
            // getChildAdapterPosition can return -1 for a view with no adapter position. Then (-1
            // % 3 + 1) % 3 is 0, so such a view gets third-column offsets.
            if (n == 1) {
                outRect.left = left;
                outRect.right = right;
                outRect.bottom = right;
                outRect.top = right;
            } else if (n == 2) {
                outRect.left = right;
                outRect.right = right;
                outRect.bottom = right;
                outRect.top = right;
            } else if (n == 0) {
                outRect.left = right;
                outRect.right = left;
                outRect.bottom = right;
                outRect.top = right;
            }
        }
    }

}
