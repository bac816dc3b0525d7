/*
 * Bottom-anchored, full-width dialog that shows rental prices in a seven-column grid, with a cash
 * and a member tab above it. The checkbox switches the adapter's type and redraws the grid. The
 * two tabs only swap selection state and text colour; in this code they do not change the adapter.
 * setNewData only takes effect after helper has built the adapter.
 */
package com.rv.home.rv.module.ui.main.home.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.adapter.CarRentalCheckPriceAdapter;
import com.rv.home.rv.module.ui.main.home.bean.CarRentalPriceBean;

import java.util.List;

public class CheckPriceDialog extends BaseDialog {

    private CarRentalCheckPriceAdapter adapter;

    public CheckPriceDialog(@NonNull Context context) {
        super(context);
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public int getViewLayout() {
        return R.layout.rv_dialog_check_price;
    }

    @Override
    public void helper(final ViewHolder helper) {
        super.helper(helper);
        TextView tvCash = (TextView) helper.getView(R.id.tv_item_use_cash);
        TextView tvMember = (TextView) helper.getView(R.id.tv_item_use_member);
        RecyclerView rvContent = (RecyclerView) helper.getView(R.id.rv_content);
        CheckBox ckUseMember = (CheckBox) helper.getView(R.id.cb_use_member);
        // Starts with the cash tab selected, matching the state the cash branch of the click
        // listener restores.
        tvCash.setSelected(true);
        tvCash.setTextColor(getContext().getResources().getColor(R.color.colorWrite));
        adapter = new CarRentalCheckPriceAdapter();
        // Seven items per row, so 14 prices fill two rows and 15 start a third.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // Turning off nested scrolling leaves scrolling to the enclosing scroll parent instead of
        // the grid.
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(adapter);
        ckUseMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches pass the checkbox state to setType, then rebind every cell so each
                // one reflects the new type.
                if (isChecked) {
                    adapter.setType(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setType(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // A single listener is registered for both tab ids and branches on the clicked view's id.
        // Each branch marks one tab selected in the white colour and the other in gray.
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.tv_item_use_cash) {
                    tvCash.setSelected(true);
                    tvCash.setTextColor(getContext().getResources().getColor(R.color.colorWrite));
                    tvMember.setSelected(false);
                    tvMember.setTextColor(getContext().getResources().getColor(R.color.gray_FFB74B));


                } else if (i == R.id.tv_item_use_member) {
                    tvCash.setSelected(false);
                    tvCash.setTextColor(getContext().getResources().getColor(R.color.gray_FFB74B));
                    tvMember.setSelected(true);
                    tvMember.setTextColor(getContext().getResources().getColor(R.color.colorWrite));

                }
            }
        }, R.id.tv_item_use_cash, R.id.tv_item_use_member);
    }

    /**
     * No-op before helper has run, or when list is null.
     */
    public void setNewData(List<CarRentalPriceBean.DataBean> list) {
        if (adapter == null || list == null) return;
        adapter.setNewData(list);
    }
}
