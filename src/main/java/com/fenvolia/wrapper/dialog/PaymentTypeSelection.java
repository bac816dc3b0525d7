package com.fenvolia.wrapper.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.util.ViewHolder;

/**
 * Bottom sheet for choosing how to pay an order: the amount ({@code tv_amount}), a close button
 * ({@code iv_close}), the WeChat and Alipay rows ({@code ll_item_wechat}, {@code ll_item_alipay})
 * with their tick marks ({@code iv_wx_select}, {@code iv_alipy_select}) and the pay button
 * ({@code tv_pay_immediately}). WeChat starts ticked, matching the callers' default pay type 1.
 * <p>
 * Callers subclass it and, in {@link #helper(ViewHolder)}, fill the amount and handle the
 * clicks: moving the tick when a row is tapped, closing, and creating the order on pay.
 */
public class PaymentTypeSelection extends BaseDialog {

    public PaymentTypeSelection(@NonNull Context context) {
        super(context);
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public int getViewLayout() {
        return R.layout.wrapper_widget_dialog_payment_type;
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        holder.getView(R.id.iv_wx_select).setSelected(true);
        holder.getView(R.id.iv_alipy_select).setSelected(false);
    }
}
