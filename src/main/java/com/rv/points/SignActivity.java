/*
 * Daily sign-in screen: it loads a banner image, fetches this period's sign records to fill a
 * DateAdapter grid and a total-day count, and posts a sign-in when the button is tapped. Both
 * requests need the stored token, sent as Authorization header, and are skipped without one. Id 0
 * marks the record fetch and id 1 the sign post; after a sign, onShowResult shows a toast and then
 * fetches the records again so the count and grid update.
 */
package com.rv.points;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.rv.module.ApiConfig;
import com.rv.points.adapter.DateAdapter;
import com.rv.points.bean.SignRecordBean;
import com.rv.points.bean.SignResultBean;
import com.rv.points.utils.DateUtils;
import com.rv.points.view.InnerGridView;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.Map;

public class SignActivity extends BaseStatusActivity<CommonPresenter> {

    @BindView(R2.id.iv_sign_top_bg)
    ImageView ivSignTopBg;
    @BindView(R2.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R2.id.img_back)
    ImageView imgBack;
    @BindView(R2.id.view_month)
    InnerGridView innerGridView;
    @BindView(R2.id.btn_sign)
    Button btnSign;
    private DateAdapter dateAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        //背景图片
        GlideOptions imgOptions = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
        // The image view is wrapped in a TransformationUtil, which receives the loaded bitmap
        // instead of the view directly.
        TransformationUtil transformationUtil = new TransformationUtil(ivSignTopBg);
        // Loads as a bitmap with placeholder and error drawables, 12 pixel rounded corners, sized
        // to the view's current width and height, and with hardware bitmaps disallowed so a
        // software bitmap comes back.
        Glide.with(this)
                .asBitmap()
                .load("https://server.example/image/app/banner_sign.png")
                .apply(imgOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                .override(ivSignTopBg.getWidth(),ivSignTopBg.getHeight())
                .disallowHardwareConfig()).into(transformationUtil);

        titleView.setVisibility(View.GONE);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sign data is given to it later through setSignData once records arrive.
        dateAdapter = new DateAdapter(this);
        innerGridView.setAdapter(dateAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getSignList();
    }

    @Override
    public void onShowResult(int id, BaseBean result) {
        if (id == 0) { //获取签到记录
            // Casts without a check, so id 0 expects a SignRecordBean; no records leaves the count
            // text and grid as they were.
            SignRecordBean recordBean = (SignRecordBean) result;
            if (recordBean.getData() != null && recordBean.getData().size() > 0) {
                // The prefix plus its space is five characters, so the span runs from 5 to length
                // minus 2, skipping the trailing " 天"; 12 records give a 9-character string and a
                // span over indexes 5 and 6.
                SpannableString spannableString = new SpannableString("累计签到 " + recordBean.getData().size() + " 天");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FDC349")), 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //字体颜色
                // The count is drawn at 18 sp converted to pixels.
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(getApplicationContext(), 18)), 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //字体大小
                tvSignDay.setText(spannableString);
                dateAdapter.setSignData(recordBean.getData());
            }
        }

        if (id == 1) {
            // The reply is not inspected; any id 1 result counts as success and triggers a
            // refetch.
            Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
            getSignList();
        }
    }

    /**
     * 获取签到记录列表数据
     */
    private void getSignList() {
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new HashMap<>();
            // The query covers the range DateUtils gives and the rule code SIGN.
            params.put("startTime", DateUtils.getBeginTime());
            params.put("endTime", DateUtils.getEndTime());
            params.put("integralRuleCode", "SIGN");
            mPresenter.getData("https://server.example", 0, ApiConfig.HTTP_URL_SIGN_LIST, SignRecordBean.class, params, head, true);
        }
    }

    /**
     * 去签到
     */
    private void sign() {
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new HashMap<>();
            params.put("integralRuleCode", "SIGN");
            // Unlike the list fetch this is a POST, with only the rule code as parameter.
            mPresenter.postData("https://server.example", 1, ApiConfig.HTTP_URL_SIGN, SignResultBean.class, params, head, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity after the base onCreate.
        ButterKnife.bind(this);
    }

}
