/*
 * Lists drivers with name, phone and ID number, and can show a checkbox on each row. The
 * checkbox's checked state is drawn from each item's isCheck(), while setItemState and
 * getSelectItem work on the item's selectType field, where 1 means chosen. Taps on the edit text
 * and the checkbox go to the base adapter's child click listener.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.DrivingListBean;

import java.util.ArrayList;
import java.util.List;

public class DrivingListAdapter extends BaseQuickAdapter<DrivingListBean.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Fixed at construction; when false, the checkbox on every row is hidden.
     */
    private boolean isShowSelect = false;

    public DrivingListAdapter(boolean isShowSelect) {
        super(R.layout.rv_item_driving_list);
        this.isShowSelect = isShowSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrivingListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_id_card, item.getIdCard());
        if (item.isCheck()) {
            helper.setChecked(R.id.cb_driving, true);
        } else {
            helper.setChecked(R.id.cb_driving, false);
        }
         if (isShowSelect) {
             helper.itemView.findViewById(R.id.cb_driving).setVisibility(View.VISIBLE);
         } else {
             helper.itemView.findViewById(R.id.cb_driving).setVisibility(View.GONE);
         }
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.cb_driving);
        helper.setOnCheckedChangeListener(R.id.cb_driving, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * The index comes from indexOf, so it relies on the bean's equals; the result is -1 when the
     * bean is absent.
     */
    public int getPosition(DrivingListBean.DataBeanX.DataBean bean) {
        return mData.indexOf(bean);
    }

    /**
     * Writes 1 or 0 into selectType and redraws only that row; position must be inside the data.
     */
    public void setItemState(boolean check, int position) {
        mData.get(position).selectType = check ? 1 : 0;
        notifyItemChanged(position);
    }

    /**
     * Returns a new list on each call, in data order; for example, if rows 0 and 2 have selectType
     * 1, the list holds those two beans.
     */
    public List<DrivingListBean.DataBeanX.DataBean> getSelectItem() {
        List<DrivingListBean.DataBeanX.DataBean> list = new ArrayList<>();
        for (DrivingListBean.DataBeanX.DataBean bean : mData) {
            if (bean.selectType == 1) {
                list.add(bean);
            }
        }
        return list;
    }

}
