/*
 * Binds completed orders into one of four row layouts, picked by each item's view type: rows
 * backed by rental-vehicle, tour, member and active-product detail objects. Every branch casts the
 * item to OrderListBean.DataBeanX.DataBean, fills the common fields (creation time, state, image,
 * price) and its own detail fields, then registers the row's action view for child clicks.
 * addNewData swaps the whole list for a newly loaded page.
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

import org.json.JSONObject;

public class CompletedAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {


    public CompletedAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOR_PAYMENT, R.layout.rv_item_order_for_payment);
        addItemType(TYPE_TO_TRAVEL, R.layout.rv_item_order_to_travel);
        addItemType(TYPE_TO_MEMBER, R.layout.rv_item_order_to_member);
        addItemType(TYPE_TO_PRECARD, R.layout.rv_item_order_to_precard);
    }

    /**
     * View-type keys compared with each item's MultiItemEntity.getItemType; each selects the
     * layout registered in the constructor.
     */
    public static final int TYPE_FOR_PAYMENT = 1;
    public static final int TYPE_TO_TRAVEL = 2;
    public static final int TYPE_TO_MEMBER = 3;
    public static final int TYPE_TO_PRECARD = 4;

    @Override
    protected void convert(BaseGlideHolder helper, MultiItemEntity item) {
        // Switches on the holder's view type, which comes from the item's getItemType, so the cast
        // in every branch relies on each list item being a DataBean.
        switch (helper.getItemViewType()) {
            case TYPE_FOR_PAYMENT:
                OrderListBean.DataBeanX.DataBean data = (OrderListBean.DataBeanX.DataBean) item;
                // A null item returns before binding, so a recycled holder keeps what it showed
                // for its previous row.
                if (data == null) {
                    return;
                }
                // Joins the localized label with the creation time string exactly as received,
                // without reformatting it.
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data.getCrtTime()));

                // Cleared first because holders are recycled: without this, a row lacking a start
                // city would show the previous row's city.
                helper.setText(R.id.tv_city, "");
                if (data.getOrderRentVehicleDetail() != null && data.getOrderRentVehicleDetail().getStart_city_name() != null) {
                    helper.setText(R.id.tv_city, data.getOrderRentVehicleDetail().getStart_city_name());
                }

                // Only statuses 6 and -1 set a label; any other status leaves tv_order_state as it
                // was.
                if (data.getStatusX() == 6) {
                    helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));
                } else if (data.getStatusX() == -1) {
                    helper.setText(R.id.tv_order_state, "定损中");
                }
                // Prefers the cover picture and falls back to the icon when the cover is null or
                // empty.
                String url1 = !TextUtils.isEmpty(data.getCoverPic()) ? data.getCoverPic() : data.getIcon();
                helper.loadRoundImage(mContext, url1, helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_car_type, data.getName());

                // Pickup and return fields are filled only when rental details exist.
                if (data.getOrderRentVehicleDetail() != null) {
                    helper.setText(R.id.tv_get_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getStart_time()));
                    helper.setText(R.id.tv_get_address, data.getOrderRentVehicleDetail().getStart_addr());

                    // A positive delay end time replaces the scheduled end time; for example, a
                    // delayAddEndTime of 0 shows end_time instead.
                    if (data.getOrderRentVehicleDetail().getDelayAddEndTime() > 0) {
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getDelayAddEndTime()));
                    } else {
                        helper.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getEnd_time()));
                    }
                    helper.setText(R.id.tv_out_address, data.getOrderRentVehicleDetail().getEnd_addr());

                }
                // %1$s prints the amount's string form, so an amount of 199.5 shows as ¥199.5.
                helper.setText(R.id.tv_price, String.format("¥%1$s", data.getRealAmount()));
                helper.setText(R.id.tv_process, mContext.getString(R.string.rv_to_evaluation));
                // Clicks on the action view reach the adapter's item-child click listener rather
                // than the row click listener.
                helper.addOnClickListener(R.id.tv_process);
                break;
            case TYPE_TO_TRAVEL:
                OrderListBean.DataBeanX.DataBean data1 = (OrderListBean.DataBeanX.DataBean) item;
                if (data1 == null) {
                    return;
                }
                // Tour rows without tour details skip binding entirely, since every tour field
                // below reads from that object.
                if (data1.getOrderTourDetail() == null) {
                    return;
                }
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data1.getCrtTime()));
                helper.setText(R.id.tv_city, data1.getOrderTourDetail().getStartCityName());

                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));



                helper.loadRoundImage(mContext, data1.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_car_type, data1.getName());
                // Puts the start-time label in front of the formatted tour start timestamp.
                helper.setText(R.id.tv_out_time, mContext.getString(R.string.rv_to_time) +
                        DateUtils.timestampToString1(data1.getOrderTourDetail().getStartTime()));
                // Builds label, headcount and unit; for example, a total of 3 gives the label,
                // then 3, then the unit.
                helper.setText(R.id.tv_count_person, String.format("%1$s%2$s%3$s", mContext.getString(R.string.rv_to_person),
                        data1.getOrderTourDetail().getTotalNumber(), mContext.getString(R.string.rv_person)));
                helper.setText(R.id.tv_price, String.format("¥%1$s", data1.getRealAmount()));
                helper.setText(R.id.tv_camp_process, mContext.getString(R.string.rv_to_evaluation));
                helper.addOnClickListener(R.id.tv_camp_process);
                break;
            case TYPE_TO_MEMBER:
                OrderListBean.DataBeanX.DataBean data2 = (OrderListBean.DataBeanX.DataBean) item;
                if (data2 == null) {
                    return;
                }
                // Member rows need member details for the content text, so a missing object skips
                // the row.
                if (data2.getOrderMemberDetail() == null) {
                    return;
                }
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data2.getCrtTime()));
                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));


                helper.loadRoundImage(mContext, data2.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, data2.getName());
                helper.setText(R.id.tv_content, data2.getOrderMemberDetail().getContent());
                helper.setText(R.id.tv_price, String.format("¥%1$s", data2.getRealAmount()));
                // setVisible(false) makes the pay button invisible while keeping its space in the
                // layout.
                helper.setVisible(R.id.tv_member_pay, false);
                break;
            case TYPE_TO_PRECARD:
                OrderListBean.DataBeanX.DataBean data3 = (OrderListBean.DataBeanX.DataBean) item;
                if (data3 == null) {
                    return;
                }
                if (data3.getOrderActiveDetail() == null) {
                    return;
                }
                helper.setText(R.id.tv_order_time, String.format("%1$s%2$s", mContext.getString(R.string.rv_order_time), data3.getCrtTime()));


                helper.loadRoundImage(mContext, data3.getPicture(), helper.getView(R.id.iv_goods), 8);
                helper.setText(R.id.tv_name, data3.getOrderActiveDetail().getProductName());
                helper.setText(R.id.tv_price, String.format("¥%1$s", data3.getRealAmount()));
                // In this layout tv_remain_time is the view that takes the row's action clicks.
                helper.addOnClickListener(R.id.tv_remain_time);
                try {
                    // productSpecs must be a JSON object with a price key; for example,
                    // {"price":"100"} shows the fixed label followed by 100. Unparsable text or a
                    // missing key throws, and the field is cleared.
                    JSONObject jsonObject = new JSONObject(data3.getOrderActiveDetail().getProductSpecs());
                    helper.setText(R.id.tv_goods_specs, "面值：" + jsonObject.getString("price"));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_goods_specs, "");
                }
                // Quantity is shown after a fixed label.
                helper.setText(R.id.tv_goods_number, "数量：" + data3.getOrderActiveDetail().getNumber());

                helper.setText(R.id.tv_order_state, mContext.getString(R.string.rv_order_completed));

                break;
            default:
                break;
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
}
