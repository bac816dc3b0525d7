/*
 * Binds a mixed list of favorited items into one list, where each item's view type picks one of
 * two row layouts registered in the constructor. convert fills the chosen layout with the name, a
 * price prefixed with ￥, and a rounded cover image. Both row types read the same bean class and
 * differ only in their view ids. addNewData replaces the whole list with the nested data of a
 * fresh response.
 */
package com.rv.rvmine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.rvmine.R;
import com.rv.rvmine.bean.CollectionListBean;

import java.util.List;

public class CollectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseGlideHolder> {

    /**
     * Item type keys that convert switches on; addItemType maps each one to a layout, so an item
     * must report one of these values to get a row.
     */
    public static final int TYPE_COLLECTION_CARRENTAL = 1;
    public static final int TYPE_COLLECTION_TRAVEL = 2;

    public CollectionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_COLLECTION_CARRENTAL, R.layout.rv_item_mine_collection_car_rental);
        addItemType(TYPE_COLLECTION_TRAVEL, R.layout.rv_item_mine_collection_travel);
    }

    @Override
    protected void convert(BaseGlideHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_COLLECTION_CARRENTAL:
                // The cast relies on every item of this type being a DataBean; a different
                // MultiItemEntity here would throw ClassCastException.
                CollectionListBean.DataBeanX.DataBean carBean = (CollectionListBean.DataBeanX.DataBean) item;
                if (carBean == null) return;
                helper.setText(R.id.tv_car_name, carBean.getName());
                // %1$s prints the price as text, so a price of 88 shows as ￥88.
                helper.setText(R.id.tv_car_price, String.format("￥%1$s", carBean.getPrice()));
                helper.loadRoundImage(mContext, carBean.getCover(), (ImageView) helper.getView(R.id.iv_car_icon), 10);
                break;
            case TYPE_COLLECTION_TRAVEL:
                CollectionListBean.DataBeanX.DataBean dataBean = (CollectionListBean.DataBeanX.DataBean) item;
                if (dataBean == null) return;
                helper.setText(R.id.tv_tour_name, dataBean.getName());
                helper.setText(R.id.tv_tour_price, String.format("￥%1$s", dataBean.getPrice()));
                helper.loadRoundImage(mContext, dataBean.getCover(), (ImageView) helper.getView(R.id.iv_tour_icon), 10);
                break;
            default:
                break;
        }
    }

    public void addNewData(CollectionListBean beans) {
        // Clearing mData first makes this a replace, not an append; beans and its nested getData()
        // must be non-null.
        mData.clear();
        addData(beans.getData().getData());
        // Full refresh so rows dropped by mData.clear() also disappear, since the clear alone
        // notifies nothing.
        notifyDataSetChanged();
    }
}
