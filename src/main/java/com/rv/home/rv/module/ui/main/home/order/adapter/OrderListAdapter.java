/*
 * Binds order rows of four kinds (rental, tour, membership and pre-sale card), each with its own
 * layout picked by the item's view type. convert fills the shared fields, then maps the order's
 * status code to a state label and shows or hides that kind's action view. For status 3 it calls
 * setTimes, which parses the creation time and subtracts the elapsed time from a countdown total
 * read from AppCookie. It then either marks the row cancelled and hides its button, or starts a
 * timer view. When a timer runs out it calls timerListener, which removes that order from the
 * adapter's data list while the list is on screen, and addNewData replaces all rows at once.
 */
package com.rv.home.rv.module.ui.main.home.order.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.rv.home.rv.module.ui.main.home.order.view.MyTimerView;
import com.rv.home.rv.module.ui.main.home.order.view.PreCardTimerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {

    //待支付
    public static final int TYPE_FOR_PAYMENT = 1;
    //待出行
    public static final int TYPE_TO_TRAVEL = 2;
    //会员订单
    public static final int TYPE_TO_MEMBER = 3;
    //预售卡订单
    public static final int TYPE_TO_PRECARD = 4;

    /**
     * Four view types map to four layouts, and each item must report one of them for the base
     * adapter to inflate its row.
     */
    public OrderListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOR_PAYMENT, R.layout.rv_item_order_for_payment);
        addItemType(TYPE_TO_TRAVEL, R.layout.rv_item_order_to_travel);
        addItemType(TYPE_TO_MEMBER, R.layout.rv_item_order_to_member);
        addItemType(TYPE_TO_PRECARD, R.layout.rv_item_order_to_precard);
    }

    @Override
    protected void convert(BaseGlideHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_FOR_PAYMENT:
                // The cast assumes every item of this view type is an
                // OrderListBean.DataBeanX.DataBean; the null check only guards a null entry.
                OrderListBean.DataBeanX.DataBean bean1 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean1 == null) return;
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), bean1.getCrtTime()));
                // Rows are recycled, so the city is cleared before it is filled to keep a reused
                // row from showing another order's city.
                helper.setText(R.id.tv_city, "");
                if (bean1.getOrderRentVehicleDetail() != null) {
                    if (bean1.getOrderRentVehicleDetail().getStart_city_name() != null) {
                        helper.setText(R.id.tv_city, bean1.getOrderRentVehicleDetail().getStart_city_name());
                    }
                }

                String photoUrl;
                // TextUtils.isEmpty treats null and "" alike, so the icon is used whenever the
                // cover picture is missing or blank.
                if (!TextUtils.isEmpty(bean1.getCoverPic())) {
                    photoUrl = bean1.getCoverPic();
                } else {
                    photoUrl = bean1.getIcon();
                }

                helper.loadRoundImage(mContext, photoUrl, helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_car_type, bean1.getName());
                if (bean1.getOrderRentVehicleDetail() != null) {
                    helper.setText(R.id.tv_get_time, DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getStart_time()));
                    helper.setText(R.id.tv_get_address, bean1.getOrderRentVehicleDetail().getStart_addr());
                    // A positive delayAddEndTime replaces the planned return time: with 0 the
                    // label shows end_time, and with any positive timestamp it shows the extended
                    // one.
                    if (bean1.getOrderRentVehicleDetail().getDelayAddEndTime() > 0) {
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getDelayAddEndTime()));
                    } else {
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(bean1.getOrderRentVehicleDetail().getEnd_time()));
                    }

                    helper.setText(R.id.tv_out_address, bean1.getOrderRentVehicleDetail().getEnd_addr());
                }

                helper.setText(R.id.tv_price, String.format("¥%1$s", bean1.getRealAmount()));
                //租车订单
                switch (bean1.getStatusX()) {
                    case 0:
                        //已删除
                        helper.setText(R.id.tv_order_state, "删除");
                        helper.setVisible(R.id.tv_process, false);
                        break;
                    case 2:
                        //已取消
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_cancelled));
                        helper.setVisible(R.id.tv_process, false);
                        break;
                    case 3:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                        helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_pay_for));
                        helper.setVisible(R.id.tv_process, true);
                        //设置支付时间倒计时，超时需要进行处理

                        long times = AppCookie.getLongValue("actRent");
                        // The countdown total for rentals is read under the "actRent" key, and
                        // setTimes may overwrite the state label set just above with the cancelled
                        // text.
                        setTimes(times, helper, bean1);

                        break;
                    case 4:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_to_travel));
                        helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_get_car));
                        helper.setVisible(R.id.tv_process, true);
                        break;
                    case 5:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_have_travel));
                        helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_out_car));
                        helper.setVisible(R.id.tv_process, true);
                        break;
                    case 6:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));
                        helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_evaluation));
                        helper.setVisible(R.id.tv_process, true);
                        break;
                    case -1:
                        //定损中
                        helper.setText(R.id.tv_order_state, "定损中");
                        helper.setVisible(R.id.tv_process, false);
                        break;
                }
                // The click is registered for every status, even when tv_process is hidden, so the
                // host's child click handler must decide what the tap means from the order's
                // status.
                helper.addOnClickListener(R.id.tv_process);
                break;
            case TYPE_TO_TRAVEL:
                OrderListBean.DataBeanX.DataBean bean2 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean2 == null) return;
                // Tour rows read the city, start time and head count from the tour detail, so a
                // row without it is not filled.
                if (bean2.getOrderTourDetail() == null) return;

                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), bean2.getCrtTime()));
                helper.setText(R.id.tv_city, bean2.getOrderTourDetail().getStartCityName());


                helper.loadRoundImage(mContext, bean2.getPicture(), helper.getView(R.id.iv_goods), 8);

                helper.setText(R.id.tv_car_type, bean2.getName());
                helper.setText(R.id.tv_out_time, mContext.getString(R.string.rv_to_time) + DateUtils.timestampToString1(bean2.getOrderTourDetail().getStartTime()));
                helper.setText(R.id.tv_count_person, String.format("%1$s%2$s%3$s", mContext.getString(R.string.rv_to_person), bean2.getOrderTourDetail().getTotalNumber(), mContext.getString(R.string.rv_person)));
                helper.setText(R.id.tv_price, String.format("¥%1$s", bean2.getRealAmount()));
                // Tour rows use the same status codes but drive tv_camp_process: code 4 offers
                // boarding, code 6 offers evaluation, and codes 0, 2 and 5 hide the button.
                switch (bean2.getStatusX()) {
                    case 0:
                        //进入订单列表，状态显示为：删除
                        helper.setText(R.id.tv_order_state, "删除");
                        helper.setVisible(R.id.tv_camp_process, false);
                        break;
                    case 2:
                        //进入订单列表，状态显示为：已取消
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_cancelled));
                        helper.setVisible(R.id.tv_camp_process, false);
                        break;
                    case 3:
                        //进入订单列表，状态显示为：待支付，有倒计时；倒计时结束未支付，订单变为：已取消（无按钮）；
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                        helper.setText(R.id.tv_camp_process, mContext.getString(R.string.rv_to_pay_for));
                        helper.setVisible(R.id.tv_camp_process, true);
                        //设置支付时间倒计时，超时需要进行处理
                        setTimes(AppCookie.getLongValue("actTour"), helper, bean2);

                        break;
                    case 4:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_to_travel));
                        helper.setText(R.id.tv_camp_process, mContext.getString(R.string.tv_boarding));
                        helper.setVisible(R.id.tv_camp_process, true);
                        break;
                    case 5:

                        //进入订单列表，状态显示为：已出行，无按钮
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_have_travel));
                        helper.setVisible(R.id.tv_camp_process, false);
                        helper.setVisible(R.id.tv_camp_process, false);
                        break;
                    case 6:
                        //进入订单列表，状态显示为：已完成，有按钮：评价按钮
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));
                        helper.setText(R.id.tv_camp_process, mContext.getString(R.string.rv_to_evaluation));
                        helper.setVisible(R.id.tv_camp_process, true);
                        break;
                    default:
                        break;
                }
                // The camp process button is registered as a click target here, after the status
                // switch has decided whether it is visible.
                helper.addOnClickListener(R.id.tv_camp_process);
                break;
            case TYPE_TO_MEMBER:
                OrderListBean.DataBeanX.DataBean bean3 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean3 == null) {
                    return;
                }
                // Membership rows take their content line from the member detail, so a row without
                // it is not filled.
                if (bean3.getOrderMemberDetail() == null) return;
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), bean3.getCrtTime()));
                helper.loadRoundImage(mContext, bean3.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, bean3.getName());
                helper.setText(R.id.tv_content, bean3.getOrderMemberDetail().getContent());
                helper.setText(R.id.tv_price, String.format("¥%1$s", bean3.getRealAmount()));
                // Only codes 0, 2, 3 and 6 are handled for membership orders, and the pay button
                // is shown only for code 3, where setTimes also runs the countdown under
                // "actMember".
                switch (bean3.getStatusX()) {
                    case 0:
                        //已删除
                        helper.setText(R.id.tv_order_state, "删除");
                        helper.setVisible(R.id.tv_member_pay, false);
                        break;
                    case 2:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_cancelled));
                        helper.setVisible(R.id.tv_member_pay, false);
                        break;
                    case 3:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                        helper.setText(R.id.tv_member_pay, mContext.getString(R.string.rv_to_pay_for));
                        helper.setVisible(R.id.tv_member_pay, true);
                        //设置支付时间倒计时，超时需要进行处理
                        setTimes(AppCookie.getLongValue("actMember"), helper, bean3);

                        break;
                    case 6:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));
                        helper.setVisible(R.id.tv_member_pay, false);
                        break;
                }
                helper.addOnClickListener(R.id.tv_member_pay);
                break;
            case TYPE_TO_PRECARD:
                OrderListBean.DataBeanX.DataBean bean4 = (OrderListBean.DataBeanX.DataBean) item;
                if (bean4 == null) {
                    return;
                }
                // Pre-sale card rows take their name, specs and quantity from the active detail,
                // so a row without it is not filled.
                if (bean4.getOrderActiveDetail() == null) return;
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), bean4.getCrtTime()));
                helper.loadRoundImage(mContext, bean4.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, bean4.getOrderActiveDetail().getProductName());
                helper.setText(R.id.tv_price, String.format("¥%1$s", bean4.getRealAmount()));
                helper.addOnClickListener(R.id.tv_remain_time);
                try {
                    // Product specs are a JSON string, and its "price" field is shown as the face
                    // value. If parsing fails or the key is missing, the exception is logged and
                    // tv_goods_specs is cleared.
                    JSONObject object = new JSONObject(bean4.getOrderActiveDetail().getProductSpecs());
                    helper.setText(R.id.tv_goods_specs, "面值：" + object.getString("price"));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_goods_specs, "");
                }
                // The quantity is appended straight after the quantity label as the number from
                // the active detail.
                helper.setText(R.id.tv_goods_number, "数量：" + bean4.getOrderActiveDetail().getNumber());
                // For pre-sale cards the tv_remain_time timer is also the action view: it is shown
                // only for code 3, where setTimes starts its countdown, and hidden for 0, 2 and 6.
                switch (bean4.getStatusX()) {
                    case 0:
                        //已删除
                        helper.setText(R.id.tv_order_state, "删除");
                        helper.setVisible(R.id.tv_remain_time, false);
                        break;
                    case 2:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_cancelled));
                        helper.setVisible(R.id.tv_remain_time, false);
                        break;
                    case 3:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                        helper.setVisible(R.id.tv_remain_time, true);
                        //设置支付时间倒计时，超时需要进行处理
                        setTimes(AppCookie.getLongValue("actMember"), helper, bean4);

                        break;
                    case 6:
                        helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));
                        helper.setVisible(R.id.tv_remain_time, false);
                        break;
                }
                helper.addOnClickListener(R.id.tv_remain_time);
                break;
        }
    }

    /**
     * Replaces the current rows with the order list inside bean.getData(), so bean and its data
     * must be non-null. Clearing mData before addData keeps the same backing list that the base
     * adapter and timerListener read.
     */
    public void addNewData(OrderListBean bean) {
        mData.clear();
        addData(bean.getData().getData());
        notifyDataSetChanged();
    }

    /**
     * 设置每个订单自己的支付倒计时，超时则显示已取消并隐藏按钮
     * @param times     支付倒计时总时间，单位毫秒
     * @param helper    订单条目
     * @param dataBean  为了获取订单的类型及订单的创建时间
     */
    private void setTimes(long times, BaseGlideHolder helper, OrderListBean.DataBeanX.DataBean dataBean) {
        // Without a bean or a creation time no countdown can be computed, so the row keeps the
        // label convert gave it and no timer starts.
        if (dataBean == null) {
            return;
        }
        String crtTime = dataBean.getCrtTime();
        if (TextUtils.isEmpty(crtTime)) {
            return;
        }
        // crtTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default time zone.
        // A ParseException is printed and leaves the row as convert set it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(crtTime);
            // Remaining time is the total minus the time elapsed since creation. For example, a
            // total of 1,800,000 ms (30 minutes) and an order created 10 minutes ago leave
            // 1,800,000 − 600,000 = 1,200,000 ms, so the timer branch runs. An order created 40
            // minutes ago gives −600,000 ms and the row is marked cancelled.
            long currentHaveTimes = times - (System.currentTimeMillis() - d.getTime());
            if (currentHaveTimes <= 0) {
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_order_cancel));
                // The button to hide is chosen by the bean's own type code, 1 to 4, which pairs
                // each code with the action view of the matching layout; any other code hides
                // nothing.
                switch (dataBean.getType()) {
                    case 1:
                        helper.itemView.findViewById(R.id.tv_process).setVisibility(View.GONE);
                        break;
                    case 2:
                        helper.itemView.findViewById(R.id.tv_camp_process).setVisibility(View.GONE);
                        break;
                    case 3:
                        helper.itemView.findViewById(R.id.tv_member_pay).setVisibility(View.GONE);
                        break;
                    case 4:
                        helper.itemView.findViewById(R.id.tv_remain_time).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            } else {
                // The view behind tv_remain_time must be a PreCardTimerView for type 4 and a
                // MyTimerView otherwise, or the casts below throw ClassCastException. The timer
                // receives the full total and the creation time rather than the remaining time,
                // plus the holder and timerListener for its end callback.
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                if (4 == dataBean.getType()) {
                    ((PreCardTimerView) helper.itemView.findViewById(R.id.tv_remain_time)).setTime(times, d.getTime(), helper, timerListener);
                } else {
                    ((MyTimerView) helper.itemView.findViewById(R.id.tv_remain_time)).setTime(times, d.getTime(), helper, timerListener);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A timer view calls this when its countdown ends, and the listener removes that order from
     * getData() at the holder's adapter position. When it was the last row the whole list is
     * redrawn; otherwise notifyItemRemoved removes just that row. The second getAdapterPosition
     * call still returns the removed index because the adapter has not been notified yet, and a
     * null holder changes nothing.
     */
    public MyTimerView.TimerListener timerListener = holder -> {
        //倒计时结束后移除该订单
        if (holder != null){
            if (getData().size() == 1){
                getData().remove(holder.getAdapterPosition());
                OrderListAdapter.this.notifyDataSetChanged();
            }else{
                getData().remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }

        }
    };
}
