/*
 * Binds each traveller row and, in pick mode, lets a tap on the row flip the item's status flag.
 * The adapter does not decide whether a pick is allowed. It proposes the new state to the
 * SelectListener and writes it to the item and the check icon only when the listener returns true,
 * so any limit on how many may be picked belongs to the listener. The edit button is reported
 * through the base adapter's child-click callback and is not handled here.
 */
package com.rv.rvmine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.Inc;
import com.rv.rvmine.R;
import com.rv.rvmine.bean.TravelerListBean;

/**
 * Traveller rows with an edit button. In pick mode (openType not 0) a tap toggles the row,
 * asking the listener first; a refused pick makes the listener show why.
 */
public class TravelerListAdapter extends BaseQuickAdapter<TravelerListBean.DataBean, BaseViewHolder> {

    public interface SelectListener {
        /**
         * selectType 1 picks, 0 drops; true when the selection changed.
         */
        boolean select(TravelerListBean.DataBean info, int selectType);

        void showError();
    }

    private final int openType;
    private final SelectListener listener;

    public TravelerListAdapter(int openType, SelectListener listener) {
        super(R.layout.rv_item_traveler);
        this.openType = openType;
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TravelerListBean.DataBean item) {
        helper.setText(R.id.tv_traveler_name, item.getName());
        helper.setText(R.id.tv_traveler_type, item.getIsChild() == 0 ? "成人" : "儿童");
        helper.setText(R.id.tv_traveler_idcard, "身份证 " + Inc.settingID(item.getIdCard()));
        helper.setText(R.id.tv_traveler_phone, "手机号 " + (item.getPhone() == null ? "" : item.getPhone()));
        // In this library the boolean passed to setGone means visible, so the check icon appears
        // only when openType is not 0.
        helper.setGone(R.id.iv_traveler_select, openType != 0);
        // Rows are recycled, so the icon's selected state is reapplied from the item on every bind
        // instead of being kept in the view.
        helper.getView(R.id.iv_traveler_select).setSelected(item.isStatus());
        helper.addOnClickListener(R.id.tv_edit);
        if (openType != 0) {
            // A new listener is set on each bind so that it captures this row's item and holder.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, an unpicked item proposes selectType 1. If the listener
                    // refuses, status stays false and showError runs. A refused drop of a picked
                    // item leaves it picked with no message.
                    boolean pick = !item.isStatus();
                    if (listener.select(item, pick ? 1 : 0)) {
                        item.setStatus(pick);
                        helper.getView(R.id.iv_traveler_select).setSelected(pick);
                    } else if (pick) {
                        listener.showError();
                    }
                }
            });
        }
    }
}
