/*
 * Manages a small grid of review photo URLs in which an empty string stands for the tap-to-add
 * slot. convert draws either that placeholder or the photo. removeItem and addItem edit the list
 * and refresh it, and addItem trims the list back to four entries.
 */
package com.rv.home.rv.module.ui.main.home.order.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.home.R;

public class EvaluationAdapter extends BaseQuickAdapter<String, BaseGlideHolder> {
    public EvaluationAdapter() {
        super(R.layout.rv_item_evaluation);
    }

    @Override
    protected void convert(BaseGlideHolder helper, String item) {
        // An empty entry is the add slot: its delete icon is hidden (setGone with false) and the
        // placeholder drawable is shown.
        if (TextUtils.isEmpty(item)) {
            helper.setGone(R.id.iv_delete, false);
            helper.setImageResource(R.id.iv_evaluation, R.drawable.im_pickup_button_norma);
        } else {
            helper.setGone(R.id.iv_delete, true);
            helper.loadRoundImage(mContext, item, helper.getView(R.id.iv_evaluation), 5);
        }
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_evaluation);
    }

    public void removeItem(int position) {
        mData.remove(position);
        // After the removal, a list that already ends in an empty slot, or that is shorter than
        // three, only animates the removed row.
        if (TextUtils.isEmpty(mData.get(mData.size() - 1)) || mData.size() < 3) {
            notifyItemRemoved(position);
        } else {
            // no empty "add" slot left at the end, so append one again
            mData.add("");
            notifyDataSetChanged();
        }
    }

    public void addItem(String url) {
        // New photos go to the front. For example, [a, b, c, ""] plus d becomes five entries, so
        // index 4, here the trailing slot, is dropped, leaving [d, a, b, c].
        mData.add(0, url);
        if (mData.size() == 5) {
            mData.remove(4);
        }
        notifyDataSetChanged();
    }
}
