/*
 * Single-choice list of attribute entries in which the entry at selectPosition gets yellow text
 * and a visible select icon. setSelectItem finds that position by matching the name and redraws
 * every row. convert compares each item's index in the data with the stored position.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.CarAttributeListBean;

public class CarAttributeAdapter extends BaseQuickAdapter<CarAttributeListBean.DataBean.CataBean.ChildrenBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first entry shows as chosen until setSelectItem runs; -1 means no name
     * matched and no row is highlighted.
     */
    private int selectPosition;

    public CarAttributeAdapter() {
        super(R.layout.rv_item_car_attribute);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarAttributeListBean.DataBean.CataBean.ChildrenBean item) {
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        tvContent.setText(item.getName());
        if (selectPosition == getPosition(item)) {

            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.colorAuxiliaryYellow));
            helper.setGone(R.id.iv_select, true);
        } else {

            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.textMain));
            helper.setGone(R.id.iv_select, false);
        }
    }

    /**
     * Linear scan that returns the index of the first entry whose name equals the given text, or
     * -1 when none does.
     */
    public int getIndex(String item) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getName().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectItem(String item){
        selectPosition = getIndex(item);
        notifyDataSetChanged();
    }

    /**
     * Uses indexOf on the data, so the row's position comes from the bean's equals.
     */
    private int getPosition(CarAttributeListBean.DataBean.CataBean.ChildrenBean item){
        return getData().indexOf(item);
    }

}
