/*
 * Binds unpaid orders in four row layouts and runs a payment countdown on each row. setTimes reads
 * a per-type payment window from AppCookie and measures it against the order's creation time. If
 * the window has run out, it marks the row cancelled and hides its action view. Otherwise it shows
 * the action view and starts the countdown view in tv_remain_time. The countdown views are handed
 * timerListener, which removes that holder's row from the list; addNewData replaces the whole list
 * with a new page.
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

public class ForPaymentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {

    /**
     * Keys compared with each item's getItemType; setActionVisibility and setTimes compare
     * data.getType() against the same literal values 1 to 4.
     */
    public static final int TYPE_FOR_PAYMENT = 1;
    public static final int TYPE_TO_TRAVEL = 2;
    public static final int TYPE_TO_MEMBER = 3;
    public static final int TYPE_TO_PRECARD = 4;

    public ForPaymentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOR_PAYMENT, R.layout.rv_item_order_for_payment);
        addItemType(TYPE_TO_TRAVEL, R.layout.rv_item_order_to_travel);
        addItemType(TYPE_TO_MEMBER, R.layout.rv_item_order_to_member);
        addItemType(TYPE_TO_PRECARD, R.layout.rv_item_order_to_precard);
    }

    @Override
    protected void convert(BaseGlideHolder helper, MultiItemEntity item) {
        // Each branch casts the item to DataBean, so every item must be one whatever its view
        // type.
        switch (helper.getItemViewType()) {
            case TYPE_FOR_PAYMENT:
                OrderListBean.DataBeanX.DataBean data = (OrderListBean.DataBeanX.DataBean) item;
                if (data == null) {
                    return;
                }

                // setTimes overwrites this label; it only remains when setTimes returns early on a
                // missing creation time or a parse failure.
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                // "actRent" must hold the rental payment window in milliseconds, because setTimes
                // subtracts it against a millisecond difference.
                setTimes(AppCookie.getLongValue("actRent"), helper, data);
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data.getCrtTime()));

                // Reset first so a recycled holder does not keep another order's city.
                helper.setText(R.id.tv_city, "");
                if (data.getOrderRentVehicleDetail() != null && data.getOrderRentVehicleDetail().getStart_city_name() != null) {
                    helper.setText(R.id.tv_city, data.getOrderRentVehicleDetail().getStart_city_name());
                }
                // Prefers the cover picture and falls back to the icon when the cover is null or
                // empty.
                String url = !TextUtils.isEmpty(data.getCoverPic()) ? data.getCoverPic() : data.getIcon();
                helper.loadRoundImage(mContext, url, helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_car_type, data.getName());

                if (data.getOrderRentVehicleDetail() != null) {
                    helper.setText(R.id.tv_get_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getStart_time()));
                    helper.setText(R.id.tv_get_address, data.getOrderRentVehicleDetail().getStart_addr());

                    // A positive delay end time replaces the scheduled end time; 0 or less shows
                    // end_time.
                    if (data.getOrderRentVehicleDetail().getDelayAddEndTime()>0){
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getDelayAddEndTime()));
                    }else {
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getEnd_time()));
                    }
                    helper.setText(R.id.tv_out_address, data.getOrderRentVehicleDetail().getEnd_addr());
                    // Price is set only inside this block, so a rental row without details keeps
                    // whatever price text the holder had.
                    helper.setText(R.id.tv_price, String.format("¥%1$s", data.getRealAmount()));
                }
                helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_pay_for));
                // The action click is delivered through the adapter's item-child click listener.
                helper.addOnClickListener(R.id.tv_process);
                break;
            case TYPE_TO_TRAVEL:
                OrderListBean.DataBeanX.DataBean data1 = (OrderListBean.DataBeanX.DataBean) item;
                if (data1 == null) {
                    return;
                }
                if (data1.getOrderTourDetail() == null) {
                    return;
                }
                // Tour rows take their window from "actTour"; in this branch the state label comes
                // only from setTimes.
                setTimes(AppCookie.getLongValue("actTour"), helper, data1);
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data1.getCrtTime()));
                helper.setText(R.id.tv_city, data1.getOrderTourDetail().getStartCityName());


                helper.loadRoundImage(mContext, data1.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_car_type, data1.getName());
                helper.setText(R.id.tv_out_time, mContext.getString(R.string.rv_to_time) +
                        DateUtils.timestampToString1(data1.getOrderTourDetail().getStartTime()));
                helper.setText(R.id.tv_count_person, String.format("%1$s%2$s%3$s", mContext.getString(R.string.rv_to_person),
                        data1.getOrderTourDetail().getTotalNumber(), mContext.getString(R.string.rv_person)));
                helper.setText(R.id.tv_price, String.format("¥%1$s", data1.getRealAmount()));
                // tv_camp_process is the view that setActionVisibility toggles for type 2.
                helper.setText(R.id.tv_camp_process, mContext.getString(R.string.rv_to_pay_for));
                helper.addOnClickListener(R.id.tv_camp_process);
                break;
            case TYPE_TO_MEMBER:
                OrderListBean.DataBeanX.DataBean data2 = (OrderListBean.DataBeanX.DataBean) item;
                if (data2 == null) {
                    return;
                }
                if (data2.getOrderMemberDetail() == null) {
                    return;
                }
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                // Member rows read their window from "actMember".
                setTimes(AppCookie.getLongValue("actMember"), helper, data2);
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data2.getCrtTime()));


                helper.loadRoundImage(mContext, data2.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, data2.getName());
                helper.setText(R.id.tv_content, data2.getOrderMemberDetail().getContent());
                helper.setText(R.id.tv_price, String.format("¥%1$s", data2.getRealAmount()));
                helper.setText(R.id.tv_member_pay, mContext.getString(R.string.rv_to_pay_for));
                // tv_member_pay is type 3's action view, which setTimes hides once the window has
                // passed.
                helper.addOnClickListener(R.id.tv_member_pay);
                break;
            case TYPE_TO_PRECARD:
                OrderListBean.DataBeanX.DataBean data3 = (OrderListBean.DataBeanX.DataBean) item;
                if (data3 == null) {
                    return;
                }
                if (data3.getOrderActiveDetail() == null) {
                    return;
                }
                // Prepaid-card rows read the same "actMember" window as member rows.
                setTimes(AppCookie.getLongValue("actMember"), helper, data3);
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data3.getCrtTime()));


                helper.loadRoundImage(mContext, data3.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, data3.getOrderActiveDetail().getProductName());
                helper.setText(R.id.tv_price, String.format("¥%1$s", data3.getRealAmount()));
                // This layout has no separate pay button: tv_remain_time takes the clicks and also
                // holds the PreCardTimerView.
                helper.addOnClickListener(R.id.tv_remain_time);
                try {
                    // productSpecs must be a JSON object with a price key, e.g. {"price":"100"}
                    // shows the label then 100; bad JSON or a missing key clears the field.
                    JSONObject jsonObject = new JSONObject(data3.getOrderActiveDetail().getProductSpecs());
                    helper.setText(R.id.tv_goods_specs, "面值：" + jsonObject.getString("price"));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_goods_specs, "");
                }
                // Quantity is shown after a fixed label.
                helper.setText(R.id.tv_goods_number, "数量：" + data3.getOrderActiveDetail().getNumber());
                break;
            default:
                break;
        }
    }

    /**
     * Each type has its own action view. For type 4 that is tv_remain_time, the countdown that
     * also takes the row's clicks. Types outside 1–4 have none.
     */
    private void setActionVisibility(BaseGlideHolder helper, int type, int visibility) {
        // Views are looked up by id from itemView, so each type's layout must contain the matching
        // id.
        switch (type) {
            case 1:
                helper.itemView.findViewById(R.id.tv_process).setVisibility(visibility);
                break;
            case 2:
                helper.itemView.findViewById(R.id.tv_camp_process).setVisibility(visibility);
                break;
            case 3:
                helper.itemView.findViewById(R.id.tv_member_pay).setVisibility(visibility);
                break;
            case 4:
                helper.itemView.findViewById(R.id.tv_remain_time).setVisibility(visibility);
                break;
        }
    }

    /**
     * Computes remaining = time - (now - created), all in milliseconds. For example, a 1,800,000
     * ms window on an order created 600,000 ms ago leaves 1,200,000, and the countdown starts. An
     * order created 2,400,000 ms ago gives -600,000, and the row shows as cancelled. A null order
     * or empty creation time returns without touching the views.
     */
    private void setTimes(long time, BaseGlideHolder helper, OrderListBean.DataBeanX.DataBean data) {
        if (data == null) {
            return;
        }
        String startTime = data.getCrtTime();
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        // crtTime must match this pattern and is read in the device's default time zone. A
        // mismatch throws ParseException, which is caught below and leaves the state label
        // unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(
                    startTime);
            // payment window (time) already elapsed since the order was created
            if ((time - (System.currentTimeMillis() - date.getTime())) <= 0) {
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.tv_order_cancel));
                // Uses the order's own type, not the holder's view type, to pick which action view
                // to hide or show.
                setActionVisibility(helper, data.getType(), View.GONE);
            } else {
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_for_payment));
                setActionVisibility(helper, data.getType(), View.VISIBLE);
                // The view at tv_remain_time is cast by type: type 4 layouts must hold a
                // PreCardTimerView and the others a MyTimerView, or the assignment throws
                // ClassCastException.
                if (4 == data.getType()) {
                    PreCardTimerView myTimerView = helper.itemView.findViewById(R.id.tv_remain_time);
                    // Passes the window and the creation time so the view can count down on its
                    // own, and the holder so timerListener can locate the row.
                    myTimerView.setTime(time, date.getTime(), helper, timerListener);
                } else {
                    MyTimerView myTimerView = helper.itemView.findViewById(R.id.tv_remain_time);
                    myTimerView.setTime(time, date.getTime(), helper, timerListener);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the backing list in place and appends the new page. bean, getData() and its inner
     * list must be non-null, or this throws.
     */
    public void addNewData(OrderListBean bean) {
        this.mData.clear();
        addData(bean.getData().getData());
        notifyDataSetChanged();
    }

    /**
     * Ignores a null holder. When the list holds one item, it removes that item and does a full
     * refresh. Otherwise it removes the item at the holder's position with an item-removed
     * animation.
     */
    public MyTimerView.TimerListener timerListener = holder -> {
        if (holder!=null){
            if (getData().size()==1) {
                getData().remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }else {
                getData().remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }

        }
    };

}
