/*
 * Coupon chooser. It receives the grouped coupons and any earlier selection as JSON strings in
 * intent extras. It flattens each group into a header row followed by that group's coupons, and
 * pre-checks coupons whose ticket number matches the earlier selection. A tap toggles at most one
 * checked coupon per type, and the "no coupon" row clears every check. Confirming returns every
 * row plus the checked coupons as JSON in the result intent. The two string fields must be
 * injected before initView runs.
 */
package com.valnotec.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.coupon.adapter.CarCouponAdapter;
import com.valnotec.coupon.bean.CarCouponBean;
import com.valnotec.coupon.presenter.CouponAllPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷选择
 */
@Route(path = "/xxrv/coupon/CarCouponActivity")
public class CarCouponActivity extends BaseStatusActivity<CouponAllPresenter> {
    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.iv_select)
    ImageView ivSelect;


    private CarCouponAdapter mAdapter;
    /**
     * Holds the tapped coupon's check state from before its type group is cleared; the toggle
     * decision needs it.
     */
    private boolean select;
    /**
     * Parsed earlier selection; stays null when no selectCoupon extra was passed.
     */
    private List<CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean> selectcarCouponDataBeans;
    /**
     * Checked coupons, rebuilt from the adapter rows on each confirm.
     */
    private List<CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean> couponList;
    List<CarCouponBean.DataBean.CarCouponTypeDataBean> couponBeans;
    /**
     * JSON array of coupon groups; null when the extra is absent, in which case the list stays
     * empty.
     */
    @Autowired
    String coupon;//优惠卷
    @Autowired
    String selectCoupon;//已选中的


    @Override
    protected int setLayout() {
        return R.layout.activity_car_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("优惠券");
        couponList = new ArrayList<>();
        mAdapter = new CarCouponAdapter(new ArrayList<>());


        rvContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(mAdapter);

        // Parsed before the groups so that matching coupons can be pre-checked while the rows are
        // built.
        if (selectCoupon != null) {
            selectcarCouponDataBeans = JSON.parseArray(selectCoupon, CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean.class);
        }
        if (coupon != null) {
            // Each group is itself a row. Groups A (two coupons) and B (one coupon) give the rows
            // A, a1, a2, B, b1.
            couponBeans = JSON.parseArray(coupon, CarCouponBean.DataBean.CarCouponTypeDataBean.class);
            List<MultiItemEntity> items = new ArrayList<>();
            for (CarCouponBean.DataBean.CarCouponTypeDataBean beans : couponBeans) {
                items.add(beans);
                for (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean couponDataBean : beans.getList()) {
                    // Every earlier selection is compared with each coupon by ticket number. A
                    // match sets the check and never clears it.
                    if (selectcarCouponDataBeans != null) {
                        for (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean dataBean : selectcarCouponDataBeans) {
                            if (dataBean.getTickerNo().equals(couponDataBean.getTickerNo())) {
                                couponDataBean.setCheck(true);
                            }
                        }
                    }
                    items.add(couponDataBean);
                }

            }
            // All rows are added in one call, after pre-checking, so the first draw already shows
            // the selection.
            mAdapter.addData(items);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity dataEntity = mAdapter.getItem(position);
                // Group header rows are ignored; only coupon rows react to taps.
                if (dataEntity instanceof CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) {
                    // Any coupon tap, even on one that cannot be toggled, turns off the "no
                    // coupon" indicator.
                    ivSelect.setSelected(false);
                    CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean bean = (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) dataEntity;
                    // Only coupons with status "1" can be toggled; taps on others change nothing
                    // else.
                    if ("1".equals(bean.getStatus())) {
                        // Read before the loop below, because that loop also unchecks the tapped
                        // coupon, which shares its own type.
                        select = bean.isCheck();
                        List<MultiItemEntity> data = mAdapter.getData();
                        //同类型判断
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                MultiItemEntity dataEntityItem = data.get(i);
                                if (dataEntityItem instanceof CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) {
                                    CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean item = (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) dataEntityItem;
                                    // Unchecks every coupon of the tapped coupon's type. Coupons
                                    // of other types keep their checks, so one coupon per type can
                                    // be combined.
                                    if (item.getType().equals(bean.getType())) {
                                        item.setCheck(false);
                                    }
                                }
                            }
                            // Inverts the saved state. Tapping a checked type-X coupon leaves all
                            // of type X unchecked. Tapping an unchecked one leaves only it checked
                            // within type X.
                            if (select) {
                                bean.setCheck(false);
                            } else {
                                bean.setCheck(true);
                            }
                        }
                        // Refreshes the whole list, because rows anywhere in the list may have
                        // changed.
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }
        });

    }

    @Override
    public void onShowResult(int code, BaseBean bean) {

    }

    /**
     * Handles both the confirm button and the "no coupon" row.
     */
    @OnClick({R2.id.btn_item_ok, R2.id.ll_item_coupon_air})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_item_ok) {
            // Rebuilt from the adapter's current check flags so the result matches what is shown.
            couponList.clear();
            List<MultiItemEntity> data = mAdapter.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    MultiItemEntity dataEntityItem = data.get(i);
                    if (dataEntityItem instanceof CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) {
                        CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean item = (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) dataEntityItem;
                        if (item.isCheck()) {
                            couponList.add(item);
                        }

                    }
                }
            }
            // resultCouponList carries every row, headers included, with their check flags;
            // selectCoupon carries only the checked coupons.
            getIntent().putExtra("resultCouponList", JSON.toJSONString(data));
            getIntent().putExtra("selectCoupon", JSON.toJSONString(couponList));
            // The extras are written onto the launching intent, which is returned as the result,
            // so its original coupon extra travels back too.
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (view.getId() == R.id.ll_item_coupon_air) {
            // Marks the "no coupon" indicator and unchecks every coupon, so a following confirm
            // returns an empty selection.
            ivSelect.setSelected(true);
            List<MultiItemEntity> data = mAdapter.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    MultiItemEntity dataEntityItem = data.get(i);
                    if (dataEntityItem instanceof CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) {
                        CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean item = (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) dataEntityItem;
                        item.setCheck(false);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
