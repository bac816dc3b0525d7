/*
 * Shows one store, with its picture, name, like and browse counts, and a paged two-column grid of
 * its vehicles, and lets a logged-in user like or unlike it. The store comes from the routed
 * extras: either a full JSON bean or only an id, which triggers a detail request. Every network
 * call goes through the presenter with an integer request code (0 vehicle list, 5 store detail, 6
 * like status, 7 unlike, 8 like). onShowResult and onShowError dispatch on these codes to update
 * the views. mPage and countPage are shared by refresh, load-more and error handling to track
 * paging.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.base.utils.ui.image.round.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.LikeResultBean;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.adapter.GoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.rv.home.rv.module.ui.main.home.bean.StoreDetailBean;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/main/home/StoreDetailActivity")
public class StoreDetailActivity extends com.fenvolia.wrapper.base.BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener,
        SimpleRefreshLayout.OnSimpleRefreshListener {
  /**
   * Holds the store bean as JSON and takes precedence over storeId when both are present.
   */
  @Autowired
  String dataBeanStr;
  @Autowired(name = "id")
  String storeId;
  @BindView(R2.id.iv_avatar)
  RoundImageView iv_avatar;
  @BindView(R2.id.tv_store_name)
  TextView tv_store_name;
  @BindView(R2.id.tv_like_num)
  TextView tv_like_num;
  @BindView(R2.id.tv_browse_num)
  TextView tv_browse_num;
  @BindView(R2.id.tv_store_goods_num)
  TextView tv_store_goods_num;
  @BindView(R2.id.refresh)
  SimpleRefreshLayout mSimpleRefreshLayout;
  @BindView(R2.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R2.id.rl_item_like)
  LinearLayout rl_item_like;
  @BindView(R2.id.tv_like_des)
  TextView tv_like_des;
  /**
   * Each row opens CarDetailActivity. Page 1 replaces its data and later pages are appended.
   */
  public GoodsListAdapter mAdapter;
  /**
   * The page most recently requested. It is reset to 1 by every refresh and stepped back by one
   * when a load-more fails.
   */
  private int mPage;
  /**
   * Total page count, taken only from the page-1 response. It is 0 until that response arrives.
   */
  private int countPage;
  /**
   * Starts as the parsed extra or an id-only bean and is replaced by the detail response (code 5).
   * Its id is used in every request.
   */
  private StoreListBean.DataBeanX.DataBean dataBean;
  /**
   * 是否点赞，默认没点赞
   */
  private boolean isLike = false;

  @Override
  protected int setLayout() {
    return R.layout.activity_store_detail;
  }

  @Override
  protected void initView(Bundle bundle, TitleView titleView, Intent intent) {
    showTitle(false);
    initRecyclerView();

    // Only the JSON path can fill the header right away. The id-only path leaves the name empty,
    // which is what makes loadStoreInfo(false) fetch the details.
    if (dataBeanStr != null) {
      dataBean = com.alibaba.fastjson.JSON.parseObject(dataBeanStr, StoreListBean.DataBeanX.DataBean.class);
      storeInfoData();

    } else if (!android.text.TextUtils.isEmpty(storeId)) {
      dataBean = new StoreListBean.DataBeanX.DataBean();
      // A non-numeric id throws NumberFormatException here.
      dataBean.setId(Integer.parseInt(storeId));
    } else {

      // With neither extra set, dataBean stays null, and loadData then returns before any request
      // is sent.
      return;
    }
  }

  private void loadStoreInfo(boolean isRefresh) {
    // Without isRefresh, the detail is fetched only for an id-only bean (id above 0, empty name).
    // A like or unlike forces the fetch so the counts shown are current.
    if ((dataBean != null && dataBean.getId() > 0 && android.text.TextUtils.isEmpty(dataBean.getName())) || isRefresh) {
      HashMap<String, Object> params = new HashMap<>();
      params.put("id", String.valueOf(dataBean.getId()));
      // Sends isBrowse with every detail fetch, including the ones after a like or unlike.
      params.put("isBrowse", "1");
      mPresenter.getData(5, ApiConfig.HTTP_URL_CAR_STORE_DETAIL, StoreDetailBean.class, params, false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
  }

  private void loadIsLike() {
    // The like status is requested only when a token exists. Otherwise the label keeps its layout
    // default and isLike stays false.
    if (!android.text.TextUtils.isEmpty(OkGoUtil.getToken())) {
      Map<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
      HashMap<String, Object> params = new HashMap<>();
      stringObjectLinkedHashMap.put("Authorization", OkGoUtil.getToken());
      params.put("companyId", String.valueOf(dataBean.getId()));
      mPresenter.getData("https://platform.example", 6, ApiConfig.HTTP_URL_CAR_STORE_IS_LIKE, LikeResultBean.class, params, stringObjectLinkedHashMap, false);
    }
  }

  private void addLike() {
    HashMap params = new HashMap<>();
    params.put("companyId", String.valueOf(dataBean.getId()));
    Map<String, Object> stringObjectMap = new LinkedHashMap<>();
    stringObjectMap.put("Authorization", OkGoUtil.getToken());
    // Shows a loading state (last argument true). The result arrives as code 8, which marks the
    // store liked and reloads its counts.
    mPresenter.postBodyData("https://platform.example", 8, ApiConfig.HTTP_URL_CAR_STORE_ADD_LIKE, BaseBean.class, params, stringObjectMap, true);
  }

  private void cancelLike() {
    HashMap params = new HashMap<>();
    params.put("companyId", String.valueOf(dataBean.getId()));
    Map<String, Object> stringObjectMap = new LinkedHashMap<>();
    stringObjectMap.put("Authorization", OkGoUtil.getToken());
    // Result code 7 marks the store not liked and reloads its counts.
    mPresenter.postBodyData("https://platform.example", 7, ApiConfig.HTTP_URL_CAR_STORE_CANCEL_LIKE, BaseBean.class, params, stringObjectMap, true);
  }

  private void storeInfoData() {
    if (dataBean != null) {
      // The picture is skipped when empty, so the avatar keeps whatever image it already shows.
      if (!TextUtil.isEmpty(dataBean.getCompanyPic()))
        GlideManager.getInstance(mActivity).loadImage(dataBean.getCompanyPic(), iv_avatar);
      tv_store_name.setText(dataBean.getName());
      tv_like_num.setText(getPraise(dataBean.getGiveNum()));
      tv_browse_num.setText(getPraise(dataBean.getBrowseNum()));
    }
  }

  private void processData(GoodsListBean goodsListBean) {
    // Page 1 comes from a refresh. It resets the total page count and the goods count in the
    // header and replaces the list. Other pages are appended, and the load-more footer is
    // released.
    if (mPage == 1) {
      countPage = goodsListBean.getData().getTotalPage();
      tv_store_goods_num.setText(String.format("(%d)", goodsListBean.getData().getTotalCount()));
      mAdapter.setNewData(goodsListBean.getData().getData());
      // The empty view is set only when the total is 0. Example: a store with no vehicles shows
      // "(0)" and the no-goods hint.
      if (goodsListBean.getData().getTotalCount() == 0) {
        mAdapter.setEmptyView(getEmptyView(recyclerView, -1, mActivity.getString(R.string.not_goods_hint)));
        mAdapter.notifyDataSetChanged();
      }

    } else {
      mAdapter.addData(goodsListBean.getData().getData());
      mAdapter.loadMoreComplete();
    }
  }

  @Override
  protected void loadData(Bundle savedInstanceState, Intent intent) {
    // Runs nothing without a store. Otherwise it starts three independent requests: detail (only
    // if needed), like status, and vehicle page 1.
    if (dataBean == null) return;
    loadStoreInfo(false);
    loadIsLike();
    onFresh();
  }


  @OnClick({R2.id.rl_item_like, R2.id.iv_back})
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.rl_item_like) {
      // isLogin returns true when there is no token, after opening the login screen, so the like
      // toggle is skipped.
      if (isLogin()) return;
      // isLike reflects the last server answer (code 6, 7 or 8), so the toggle sends the opposite
      // action.
      if (isLike) {
        cancelLike();
      } else {
        addLike();
      }
    } else if (viewId == R.id.iv_back) {
      finish();
    }
  }

  private boolean isLogin() {
    if (OkGoUtil.getToken() == null) {
      startActivity(LoginRvActivity.getIntent(mActivity, 0));
      return true;
    }
    return false;
  }


  private void getCarList(int page) {
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("page", page);
    params.put("limit", 10);
    // The store's id is sent as branchId. Pages hold 10 vehicles, and the response comes back as
    // code 0.
    params.put("branchId", dataBean.getId());
    mPresenter.getData("https://platform.example/vehicle/", 0, ApiConfig.HTTP_URL_CAR_GOODS_LIST, GoodsListBean.class, params, true);
  }

  private void initRecyclerView() {
    mAdapter = new GoodsListAdapter();
    mAdapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
    // The horizontal gap of 10 is used as pixels as given, while the vertical gap is converted
    // from 8dp.
    recyclerView.addItemDecoration(new AbSpacesItemDecoration(10, DisplayUtil.dip2px(mActivity, 8)));
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
        GoodsListBean.DataBeanX.DataBean itemData = mAdapter.getItem(position);
        startActivity(CarDetailActivity.getIntent(mActivity, itemData));
      }
    });

    mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
    mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
  }

  @Override
  public void onShowError(String msg, int code) {
    super.onShowError(msg, code);
    // Both the refresh header and the load-more footer are released on any error, whatever the
    // request code.
    mSimpleRefreshLayout.onRefreshComplete();
    // Decrementing the page lets the next load-more ask for the same page again. Example: page 3
    // fails, mPage goes back to 2, and the retry requests 3.
    if (mPage > 1 && mAdapter.isLoading()) {
      mPage--;
      mAdapter.loadMoreFail();
    }
  }

  @Override
  public void onShowResult(int requestCode, BaseBean baseBean) {
    // Ends the pull-to-refresh animation on every result, including like and detail results that
    // did not start it.
    mSimpleRefreshLayout.onRefreshComplete();
    switch (requestCode) {
      case 0:
        processData((GoodsListBean) baseBean);
        break;
      case 5:
        StoreDetailBean storeDetailBean = (StoreDetailBean) baseBean;
        if (storeDetailBean != null && storeDetailBean.getData() != null) {
          dataBean = storeDetailBean.getData();
          storeInfoData();
        }
        break;

      case 6:
        LikeResultBean likeResultBean = (LikeResultBean) baseBean;
        isLike = likeResultBean.isData();
        if (isLike) {
          tv_like_des.setText("已点赞");

        } else {
          tv_like_des.setText("点赞");
        }
        // The selected state is the inverse of liked: selected shows the not-liked look. Codes 7
        // and 8 keep the same mapping.
        rl_item_like.setSelected(!likeResultBean.isData());
        break;
      case 7:
        rl_item_like.setSelected(true);
        isLike = false;
        tv_like_des.setText("点赞");
        loadStoreInfo(true);
        break;
      case 8:
        rl_item_like.setSelected(false);
        tv_like_des.setText("已点赞");
        isLike = true;
        loadStoreInfo(true);
        break;
    }
  }

  private void onFresh() {
    mPage = 1;
    getCarList(mPage);
  }

  /**
   * Shortens counts. Values below 1000 stay as they are, values up to 9999 show in thousands with
   * one decimal and "k", and larger ones in ten-thousands with "w". 1234 gives "1.2k" and 12345
   * gives "1.2w". Decimals are cut off, not rounded.
   */
  private String getPraise(int num) {
    StringBuilder count = new StringBuilder();
    try {
      // Negative values also take this branch and are shown unchanged.
      if (num < 1000) {
        count.append(num);
      } else if (num < 10000) {
        count.append(num / 1000 + "." + num % 1000 / 100 + "k");

      } else {
        count.append(num / 10000 + "." + num % 10000 / 1000 + "w");
      }
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
    return count.toString();
  }

  @Override
  public void onRefresh() {
    onFresh();
  }

  @Override
  public void onLoadMoreRequested() {
    // When the last known page is already loaded, the footer switches to its end state without a
    // request. Example: countPage 3 and mPage 3 end the list, while mPage 2 requests page 3.
    if (mPage >= countPage) {
      mAdapter.loadMoreEnd();
    } else {
      mPage++;
      getCarList(mPage);
    }
  }

  protected View getEmptyView(RecyclerView parent, final int imageId, final String empty) {
    return getHelperView(parent, R.layout.select_shop_empty, new OnViewHolder() {
      @Override
      public void helper(ViewHolder viewHolder) {
        // Passing -1 keeps the image from the select_shop_empty layout. Only the tip text changes.
        if (imageId != -1) {
          viewHolder.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, imageId);
        }
        viewHolder.setText(R.id.tv_tip, empty);
      }
    });
  }

  /**
   * Spaces cells of a two-column grid, based on each cell's adapter position.
   */
  public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {


    private int horizontalSpacing;
    private int verticalSpacing;

    public AbSpacesItemDecoration(int spacing) {
      this(spacing, spacing);
    }

    public AbSpacesItemDecoration(int horizontalSpacing, int verticalSpacing) {
      this.horizontalSpacing = horizontalSpacing;
      this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // Even positions are the left column and get a right gap. Odd positions are the right column
      // and get a left gap. Example: position 3 gets left = horizontalSpacing.
      int col = position % 2;
      if (col == 1) {
        outRect.left = horizontalSpacing;
      } else {
        outRect.right = horizontalSpacing;
      }
      // Positions 0 and 1 form the first row and get only a bottom gap. Later rows also get a top
      // gap, so rows after the first are separated by twice verticalSpacing.
      if (position <= 1) {
        outRect.bottom = verticalSpacing;
      } else {
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
      }
    }
  }
}
