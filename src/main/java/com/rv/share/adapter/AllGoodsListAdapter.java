/*
 * Lists goods options with one item marked as selected: the selected row gets the highlight
 * background and price colors, the others the plain ones. The constructor picks the first item
 * with stock above zero. setSelected moves the mark and redraws only the old and new rows. Each
 * row shows the paid price and a price read from the item's goodsSpecs JSON.
 */
package com.rv.share.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.share.R;
import com.rv.share.bean.AllGoodsListBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllGoodsListAdapter extends BaseQuickAdapter<AllGoodsListBean.DetailList, BaseViewHolder> {
    /**
     * Position of the selected item in the adapter data; it stays 0 when no item has stock.
     */
    private int selected;
    private int lastSelelcted;

    public AllGoodsListAdapter(@Nullable List<AllGoodsListBean.DetailList> data) {
        super(R.layout.goods_item, data);
        // E.g. stocks [0, 0, 5, 3] select position 2.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).stock > 0) {
                selected = i;
                lastSelelcted = i;
                break;
            }
        }

    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Both the previous and the new positions are redrawn so the old highlight goes away; if
        // they are equal, the same row is refreshed twice.
        lastSelelcted = this.selected;
        this.selected = selected;
        notifyItemChanged(lastSelelcted);
        notifyItemChanged(this.selected);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGoodsListBean.DetailList item) {
        // The row's position is found with indexOf on the data list and compared with selected.
        if (getData().indexOf(item) == selected) {
            helper.setBackgroundRes(R.id.ll_content, R.drawable.shaper_bg_good_item_select);
            helper.setTextColor(R.id.tv_price, Color.parseColor("#FFB74B"));
            helper.setTextColor(R.id.tv_real_price, Color.parseColor("#FFB74B"));
        } else {
            helper.setBackgroundRes(R.id.ll_content, R.drawable.shaper_bg_good_item_unselect);
            helper.setTextColor(R.id.tv_price, Color.parseColor("#666666"));
            helper.setTextColor(R.id.tv_real_price, Color.parseColor("#666666"));
        }
        helper.setText(R.id.tv_real_price, "实付" + item.goodsPrice);
        // goodsSpecs is a JSON string and its "price" is shown, e.g. {"price":99} shows "¥ 99.0".
        // On bad JSON or a missing key, tv_price is cleared for this bind.
        try {
            JSONObject object = new JSONObject(item.goodsSpecs);
            helper.setText(R.id.tv_price, "¥ " + object.getDouble("price"));
        } catch (JSONException e) {
            helper.setText(R.id.tv_price, "");
            e.printStackTrace();
        }
    }
}
