/*
 * Recycler adapter over plain strings whose rows are inflated from the item_account_type layout by
 * the base quick adapter; convert writes nothing into them.
 */
package com.valnotec.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnotec.wallet.R;

public class AccountTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AccountTypeAdapter() {
        super(R.layout.item_account_type);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {

    }
}
