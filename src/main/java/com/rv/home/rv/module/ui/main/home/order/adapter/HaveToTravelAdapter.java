/*
 * Binds order rows for a RecyclerView list built on BaseMultiItemQuickAdapter, and picks one of
 * three row layouts from each item's view type. convert reads an OrderListBean.DataBeanX.DataBean
 * and fills in the labels, a rounded cover image and the price. Rental rows also get pickup and
 * return times and addresses, and tour rows get a start time and a head count. Both of these
 * filled row kinds show the same "have travel" state text. addNewData swaps the whole list for one
 * server response and redraws it.
 */
package com.rv.home.rv.module.ui.main.home.order.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;

import java.util.List;

public class HaveToTravelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {

    //待支付
    public static final int TYPE_FOR_PAYMENT = 1;
    //待出行
    public static final int  TYPE_TO_TRAVEL = 2;
    //会员订单
    public static final int TYPE_TO_MEMBER = 3;

    /**
     * Each view type is mapped to its layout here, so every item must report one of these three
     * types for the base adapter to inflate a row.
     */
    public HaveToTravelAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOR_PAYMENT, R.layout.rv_item_order_for_payment);
        addItemType(TYPE_TO_TRAVEL, R.layout.rv_item_order_to_travel);
        addItemType(TYPE_TO_MEMBER, R.layout.rv_item_order_to_member);
    }

    @Override
    protected void convert(BaseGlideHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case TYPE_FOR_PAYMENT:
                // The cast assumes every item of this view type is an
                // OrderListBean.DataBeanX.DataBean; the null check only guards a null entry.
                OrderListBean.DataBeanX.DataBean bean1 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean1 == null)return;
                // The order-time label and the raw crtTime string from the bean are joined with no
                // separator.
                helper.setText(R.id.tv_order_time,String.format("%1$s%2$s",mContext.getString(R.string.rv_order_time),bean1.getCrtTime()));
                // Rows are recycled, so the city is cleared first to keep a reused row from
                // showing the previous order's city.
                helper.setText(R.id.tv_city, "");
                if (bean1.getOrderRentVehicleDetail() != null) {
                    // The city is set only when both the rental detail and its city name exist.
                    // Otherwise the city label is left empty.
                    if (bean1.getOrderRentVehicleDetail().getStart_city_name() != null) {
                        helper.setText(R.id.tv_city, bean1.getOrderRentVehicleDetail().getStart_city_name());
                    }
                }
                helper.setText(R.id.tv_order_state,mContext.getString(R.string.rv_order_have_travel));

                String photoUrl;
                // TextUtils.isEmpty treats null and "" alike, so the icon is used whenever the
                // cover picture is missing or blank.
                if (!TextUtils.isEmpty(bean1.getCoverPic())) {
                    photoUrl = bean1.getCoverPic();
                } else {
                    photoUrl = bean1.getIcon();
                }

                helper.loadRoundImage(mContext, photoUrl, helper.getView(R.id.iv_goods),8);
                helper.setText(R.id.tv_car_type,bean1.getName());
                if (bean1.getOrderRentVehicleDetail() != null) {
                    helper.setText(R.id.tv_get_time, DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getStart_time()));
                    helper.setText(R.id.tv_get_address,bean1.getOrderRentVehicleDetail().getStart_addr());
                    // A positive delayAddEndTime replaces the planned return time: with
                    // delayAddEndTime 0 the label shows end_time, and with any positive timestamp
                    // it shows the extended one.
                    if (bean1.getOrderRentVehicleDetail().getDelayAddEndTime() > 0) {
                        helper.setText(R.id.tv_out_time,DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getDelayAddEndTime()));
                    } else {
                        helper.setText(R.id.tv_out_time,DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getEnd_time()));
                    }

                    helper.setText(R.id.tv_out_address,bean1.getOrderRentVehicleDetail().getEnd_addr());
                }
                helper.setText(R.id.tv_price,String.format("¥%1$s", bean1.getRealAmount()));
                helper.setText(R.id.tv_process,mContext.getString(R.string.rv_to_out_car));
                // Registering the process button as a child click target lets the host's
                // item-child click listener react when the user taps it.
                helper.addOnClickListener(R.id.tv_process);
                break;
            case TYPE_TO_TRAVEL:
                OrderListBean.DataBeanX.DataBean bean2 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean2 == null) return;
                // Tour rows need the tour detail for the city, start time and head count, so a row
                // without it is not filled.
                if (bean2.getOrderTourDetail() == null) return;

                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), bean2.getCrtTime()));
                helper.setText(R.id.tv_city, bean2.getOrderTourDetail().getStartCityName());
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_have_travel));

                helper.loadRoundImage(mContext, bean2.getPicture(),  helper.getView(R.id.iv_goods),8);

                helper.setText(R.id.tv_car_type, bean2.getName());
                // The formatted start time is appended directly after the rv_to_time label.
                helper.setText(R.id.tv_out_time,mContext.getString(R.string.rv_to_time)+ DateUtils.timestampToString1(bean2.getOrderTourDetail().getStartTime()));
                helper.setText(R.id.tv_count_person,String.format("%1$s%2$s%3$s", mContext.getString(R.string.rv_to_person), bean2.getOrderTourDetail().getTotalNumber(),mContext.getString(R.string.rv_person)));
                helper.setText(R.id.tv_price,String.format("¥%1$s", bean2.getRealAmount()));
                // Tour rows in this list show no action button, so the camp process view is
                // hidden.
                helper.setVisible(R.id.tv_camp_process,false);
                break;
            case TYPE_TO_MEMBER:
                break;
        }
    }

    /**
     * Replaces the current rows with the order list inside bean.getData(), so bean and its data
     * must be non-null. Clearing mData before addData keeps the same backing list that the base
     * adapter reads, and the full notify redraws every row after the swap.
     */
    public void addNewData(OrderListBean bean) {
        mData.clear();
        addData(bean.getData().getData());
        notifyDataSetChanged();
    }
}
