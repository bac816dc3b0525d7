/*
 * Adapts a list of hot-item beans for a ListView-style widget, with one display mode fixed at
 * construction by a type string. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. It loads the icon with rounded corners through Glide, fills the name and secondary
 * text, and formats the price with a unit that getUnit picks from the same type string. The type
 * string also decides which of the secondary text and the price stay visible. setData swaps in a
 * new list and asks the widget to rebind.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.util.TransformationUtil2;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HomeHotGoodListBean;

import java.util.List;

public class HotCarTypeListAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getItem, so it must be non-null whenever the widget queries
     * the adapter.
     */
    private List<HomeHotGoodListBean.DataBean> beans;
    private Context mContext;
    /**
     * Compared against "2", "3" and "4" both for the price unit and for which text views show. Any
     * other value, including null, falls into the default branches.
     */
    private String hotType;

    public HotCarTypeListAdapter(Context context,String type, List<HomeHotGoodListBean.DataBean> beans) {
        mContext = context;
        this.beans = beans;
        hotType = type;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when setData changes the list
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeHotGoodListBean.DataBean item = beans.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given. The else branch depends on
        // the holder having been stored with setTag here.
        if (convertView == null) {
            // Inflating with a null root means the parent does not apply layout params to the
            // row's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rv_item_hot_car_type, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder).error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

        TransformationUtil2 transformationUtil2 = new TransformationUtil2(viewHolder.iv_goods);
        // The override size is the ImageView's width and height at the moment of binding, and the
        // bitmap goes to a TransformationUtil2 target wrapping that view.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getIcon())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)).override(viewHolder.iv_goods.getWidth(), viewHolder.iv_goods.getHeight()))
                .into(transformationUtil2);
        viewHolder.tv_name.setText(item.getName());
        viewHolder.tv_content.setText(item.getName1());
        // Example: price "299" with type "2" shows "¥299" followed by the rv_one_person string. An
        // empty price clears the text, so a recycled row keeps no old price.
        if (!TextUtil.isEmpty(item.getPrice())){
            viewHolder.tv_price.setText(String.format("¥%1$s%2$s",item.getPrice(),getUnit()));
        } else {
            viewHolder.tv_price.setText("");
        }

        // Types 2 and 4 show price only, type 3 hides both views, and every other type shows the
        // secondary text only.
        if ("2".equals(hotType)||"4".equals(hotType)){
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
        } else if ("3".equals(hotType)){
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.GONE);
        }

        return convertView;
    }

    private String getUnit(){
        // The emptiness check comes first because switching on a null string would throw. Types 2,
        // 4 and 3 map to person, car and day units, and empty, null or unknown types get the car
        // unit.
        if (!TextUtils.isEmpty(hotType)){;
            switch (hotType){
                case "2":
                    return mContext.getString(R.string.rv_one_person);
                case "4":
                    return mContext.getString(R.string.rv_one_car);
                case "3":
                    return mContext.getString(R.string.rv_day);
                default:
                    return mContext.getString(R.string.rv_one_car);
            }
        } else {
            return mContext.getString(R.string.rv_one_car);
        }
    }

    private class ViewHolder {
        ImageView iv_goods;
        TextView tv_name;
        TextView tv_content;
        TextView tv_price;
    }

    /**
     * Replaces the list reference rather than copying into it, then notifies so every visible row
     * is rebound.
     */
    public void setData(List<HomeHotGoodListBean.DataBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

}
