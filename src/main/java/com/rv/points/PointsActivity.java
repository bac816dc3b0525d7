/*
 * Shows the signed-in user's points: the avatar and nickname come from the cached user object,
 * while the point balance, the list of point items and the sign rules are fetched through the
 * presenter with the stored token as Authorization header. Each request carries an id, 0 for
 * balance, 1 for the list and 2 for the rules, and onShowResult branches on that id to update the
 * matching view. Tapping an item either requests its sign rules, shown in a presenter dialog, or
 * passes its code to the presenter's go. Balance and list are fetched on load and again after any
 * activity result.
 */
package com.rv.points;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.ui.image.round.RoundImageView;
import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.RvCache;
import com.rv.home.rv.module.ApiConfig;
import com.rv.points.adapter.PointAdapter;
import com.rv.points.bean.PointBean;
import com.rv.points.bean.RulerBean;
import com.rv.points.bean.UserPointInfoBean;
import com.rv.points.presenter.PointPresenter;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsActivity extends BaseStatusActivity<PointPresenter> {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.rimg_avatar)
    RoundImageView imageView;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_point)
    TextView tvPoint;
    @BindView(R2.id.img_back)
    ImageView imgBack;
    private PointAdapter adapter;
    /**
     * The same instance is handed to PointAdapter and later cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private List<PointBean.RvPointItem> points = new ArrayList<>();
    private UserInfoBean userInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_points;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing cache entry skips the header, so the avatar and name views keep their layout
        // defaults.
        Object obj = RvCache.getInstance().get(CacheEnum.USER);
        if (obj != null) {
            // The cast expects a UserInfoBean; any other cached type throws ClassCastException
            // here.
            userInfo = (UserInfoBean) obj;
            if (userInfo != null && userInfo.getData() != null) {
                if (!TextUtils.isEmpty(userInfo.getData().getHeadimgurl())) {
                    GlideManager.getInstance(getApplicationContext()).loadImage(userInfo.getData().getHeadimgurl(), imageView);
                }
                if (!TextUtils.isEmpty(userInfo.getData().getNickname())) {
                    tvName.setText(userInfo.getData().getNickname());
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PointAdapter(this, points);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PointAdapter.OnItemClickListener() {
            @Override
            public void openSignRuler(String id) {
                // An empty id sends no request.
                if (!TextUtils.isEmpty(id)) {
                    PointsActivity.this.getSignRuler(id);
                }
            }

            @Override
            public void onClick(PointBean.RvPointItem rvPointItem) {
                if (!TextUtils.isEmpty(rvPointItem.getCode())) {
                    // The code is lowercased, then trimmed, before the presenter routes on it,
                    // e.g. " SIGN " becomes "sign".
                    mPresenter.go(rvPointItem.getCode().toLowerCase().trim());
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests pause while the list is dragged or settling and resume once it is
                // idle, so images do not load mid-scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(PointsActivity.this).resumeRequests();
                } else {
                    Glide.with(PointsActivity.this).pauseRequests();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Two requests go out back to back; each result is matched by its id in onShowResult.
        getUserPointInfo();
        getPointList();
    }

    /**
     * 获取用户积分信息
     */
    private void getUserPointInfo() {
        // Without a token no request is made and the balance text stays unchanged.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", OkGoUtil.getToken());
            // Id 0 is the key onShowResult uses to treat the reply as a UserPointInfoBean.
            mPresenter.getDataHead("https://server.example", 0, ApiConfig.HTTP_URR_USER_POINT, UserPointInfoBean.class, head, true);
        }
    }

    /**
     * 获取积分列表数据
     */
    private void getPointList() {
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", OkGoUtil.getToken());
            // Id 1 routes the reply to the list branch.
            mPresenter.getDataHead("https://server.example", 1, ApiConfig.HTTP_URL_POINT_LIST, PointBean.class, head, true);
        }
    }

    /**
     * 获取签到规则
     */
    private void getSignRuler(String id) {
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", OkGoUtil.getToken());
            // The rules URL is a format string with the item id filled in by String.format.
            mPresenter.getDataHead("https://server.example", 2, String.format(ApiConfig.HTTP_URL_POINT_SIGN_RULER, id), RulerBean.class, head, true);
        }
    }

    @Override
    public void onShowResult(int id, BaseBean result) {
        // This branch casts without an instanceof check, so it expects a non-null PointBean;
        // missing data leaves the current list untouched.
        if (id == 1) {  //获取积分列表数据
            PointBean pointBean = (PointBean) result;
            if (pointBean.getData() != null && pointBean.getData().getData() != null) {
                points.clear();
                points.addAll(pointBean.getData().getData());
                adapter.notifyDataSetChanged();
            }
        }

        if (id == 0 && result != null && result instanceof UserPointInfoBean) {  //获取用户积分信息
            UserPointInfoBean userPointInfoBean = (UserPointInfoBean) result;
            if (userPointInfoBean.getData() != null) {
                // Balance, newline, then a two-character label; begin is the label's index, e.g.
                // 120 gives "120\n积分" with begin 4 and the span covering indexes 4 and 5.
                String s = userPointInfoBean.getData().getRestPoint() + "\n积分";
                int begin = s.indexOf("积分");
                SpannableString spannableString = new SpannableString(s);
                // The label is drawn at 12 sp converted to pixels and tinted; the number keeps the
                // TextView's own style.
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(PointsActivity.this, 12)), begin, begin + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);     //字体大小
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8F3C9")), begin, begin + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPoint.setText(spannableString);
            }
        }

        if (id == 2 && result != null && result instanceof RulerBean) {      //获取签到规则
            RulerBean rulerBean = (RulerBean) result;
            if (rulerBean.getData() != null) {
                // Only the rule detail text is passed to the presenter's dialog.
                mPresenter.showRegulationDialog(this, rulerBean.getData().getDetail());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fetches rerun whatever the request and result codes, so returning from any started
        // screen refreshes balance and list.
        getUserPointInfo();
        getPointList();
    }
}
