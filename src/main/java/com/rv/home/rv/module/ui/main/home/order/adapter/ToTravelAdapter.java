/*
 * Binds order list rows in a multi-type RecyclerView adapter. The constructor maps three item type
 * values to layouts, convert casts each item to an order data bean and fills the views according
 * to that bean's type, and addNewData replaces the whole list from a server response. convert has
 * binding branches for the payment and tour types, and each registers a child click on its action
 * button so the hosting screen can react through the adapter's child-click listener.
 */
package com.rv.home.rv.module.ui.main.home.order.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;

import java.util.List;

public class ToTravelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {

    /**
     * These values must match what items report as their item type, because the base adapter picks
     * the layout from it; ForPaymentBean returns 1 and ToTravelBean returns 2.
     */
    public static final int TYPE_FOR_PAYMENT = 1;
    public static final int TYPE_TO_TRAVEL = 2;
    public static final int TYPE_TO_MEMBER =3;


    public ToTravelAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOR_PAYMENT, R.layout.rv_item_order_for_payment);
        addItemType(TYPE_TO_TRAVEL, R.layout.rv_item_order_to_travel);
        addItemType(TYPE_TO_MEMBER, R.layout.rv_item_order_to_member);
    }

    @Override
    protected void convert(BaseGlideHolder holder, MultiItemEntity item) {
        // Every item is cast to an order data bean; the null check only covers a null entry in the
        // list.
        OrderListBean.DataBeanX.DataBean data = (OrderListBean.DataBeanX.DataBean) item;
        if (data == null) {
            return;
        }
        switch (data.getType()) {
            case TYPE_FOR_PAYMENT:
                holder.setText(R.id.tv_order_time, String.format("%1$s%2$s",mContext.getString(R.string.rv_order_time), data.getCrtTime()));
                // Cleared first because rows are recycled; without it, a previous order's city
                // would stay when the rental detail or its start city is missing.
                holder.setText(R.id.tv_city, "");
                if (data.getOrderRentVehicleDetail() != null && data.getOrderRentVehicleDetail().getStart_city_name() != null) {
                    holder.setText(R.id.tv_city, data.getOrderRentVehicleDetail().getStart_city_name());
                }
                holder.setText(R.id.tv_order_state,mContext.getString(R.string.rv_order_to_travel));
                // Prefers the cover picture and falls back to the icon when the cover is null or
                // empty, so a cover of "" shows the icon.
                String picture = "";
                if(!TextUtils.isEmpty(data.getCoverPic())){
                    picture = data.getCoverPic();
                }else{
                    picture = data.getIcon();
                }
                holder.loadRoundImage(mContext,picture,(ImageView) holder.getView(R.id.iv_goods), 8);
                holder.setText(R.id.tv_car_type, data.getName());
                if (data.getOrderRentVehicleDetail() != null) {
                    holder.setText(R.id.tv_get_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getStart_time()));
                    holder.setText(R.id.tv_get_address, data.getOrderRentVehicleDetail().getStart_addr());
                    // A positive delayed end time replaces the booked end time; a delay value of 0
                    // shows end_time instead.
                    if (data.getOrderRentVehicleDetail().getDelayAddEndTime() > 0) {
                        holder.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getDelayAddEndTime()));
                    } else {
                        holder.setText(R.id.tv_out_time, DateUtils.timestampToString1(data.getOrderRentVehicleDetail().getEnd_time()));
                    }
                    holder.setText(R.id.tv_out_address, data.getOrderRentVehicleDetail().getEnd_addr());
                }
                holder.setText(R.id.tv_price, String.format("¥%1$s", data.getRealAmount()));
                holder.setText(R.id.tv_process,mContext.getString(R.string.rv_to_get_car));
                // Registering the button sends its taps to the adapter's item-child click listener
                // rather than to the row click.
                holder.addOnClickListener(R.id.tv_process);
                break;
            case TYPE_TO_TRAVEL:

                if (data == null) {
                    return;
                }
                // A tour order with no tour detail is left unbound, since every field below reads
                // from that detail.
                if(data.getOrderTourDetail() == null){
                    return;
                }
                holder.setText(R.id.tv_order_time, String.format("%1$s%2$s",mContext.getString(R.string.rv_order_time), data.getCrtTime()));
                holder.setText(R.id.tv_city,data.getOrderTourDetail().getStartCityName());
                holder.setText(R.id.tv_order_state,mContext.getString(R.string.rv_order_to_travel));
                holder.loadRoundImage(mContext,data.getPicture(),(ImageView) holder.getView(R.id.iv_goods),8);
                holder.setText(R.id.tv_car_type, data.getName());
                holder.setText(R.id.tv_out_time, mContext.getString(R.string.rv_to_time)+DateUtils.timestampToString1(data.getOrderTourDetail().getStartTime()));
                // Builds the party-size text as prefix string, then total number, then person
                // unit.
                holder.setText(R.id.tv_count_person,String.format("%1$s%2$s%3$s",mContext.getString(R.string.rv_to_person),data.getOrderTourDetail().getTotalNumber(),mContext.getString(R.string.rv_person)));
                holder.setText(R.id.tv_price, String.format("¥%1$s", data.getRealAmount()));
                holder.setText(R.id.tv_camp_process,mContext.getString(R.string.tv_boarding));
                holder.addOnClickListener(R.id.tv_camp_process);
                break;
        }
    }
    
    /**
     * Replaces rather than appends: the backing list is cleared, the nested order list from
     * resultBean is added, and a full refresh is requested; resultBean and its getData() must be
     * non-null.
     */
    public void addNewData(OrderListBean resultBean){
        mData.clear();
        addData(resultBean.getData().getData());
        notifyDataSetChanged();
    }
}
