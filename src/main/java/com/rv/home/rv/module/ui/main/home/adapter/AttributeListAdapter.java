/*
 * Shows a flat list that mixes attribute category headings with selectable attribute entries, and
 * picks each row's layout from the item's type. Category items (type 1) show only a name. Entry
 * items (type 2) carry an isSelect flag, where 1 means selected, and that flag drives their
 * highlight. setItemSelect flips one entry and redraws its row, getSelectId gathers the ids of
 * selected entries, and resetData clears every flag; all three change the same adapter data that
 * convert reads on the next bind.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.bean.MultiItemBean;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.CarAttributeListBean;

import java.util.List;

public class AttributeListAdapter extends BaseMultiItemQuickAdapter<MultiItemBean, BaseViewHolder> {

    /**
     * convert casts type 1 items to the category bean and type 2 items to the entry bean, so each
     * item's reported type must match its class.
     */
    public static final int TYPE_ATTRIBUTE_TYPE = 1;//属性类型
    public static final int TYPE_ATTRIBUTE_NAME = 2;//属性

    public AttributeListAdapter(List<MultiItemBean> data) {
        super(data);
        addItemType(TYPE_ATTRIBUTE_TYPE, R.layout.rv_item_car_attr);
        addItemType(TYPE_ATTRIBUTE_NAME, R.layout.rv_item_car_attr_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_ATTRIBUTE_TYPE:
                CarAttributeListBean.DataBean.CataBean ataBean = (CarAttributeListBean.DataBean.CataBean) item;
                helper.setText(R.id.tv_type_name, ataBean.getName());
                break;
            case TYPE_ATTRIBUTE_NAME:
                CarAttributeListBean.DataBean.CataBean.ChildrenBean childrenBean = (CarAttributeListBean.DataBean.CataBean.ChildrenBean) item;
                helper.setText(R.id.tv_attr_name, childrenBean.getName());

                // Only 1 counts as selected; any other value gets the plain line background and
                // the main text color.
                if (childrenBean.isSelect == 1) {
                    helper.setBackgroundRes(R.id.rl_bg, R.drawable.rv_rentingcar_icon_select_triangle);
                    helper.setTextColor(R.id.tv_attr_name, ContextCompat.getColor(mContext, R.color.colorAuxiliaryYellow));
                } else {
                    helper.setBackgroundRes(R.id.rl_bg, R.drawable.shape_rv_line_bg);
                    helper.setTextColor(R.id.tv_attr_name, ContextCompat.getColor(mContext, R.color.textMain));
                }
                break;
        }
    }

    /**
     * Positions that hold a category heading are ignored, so a tap on a heading changes nothing.
     * The flag toggles so that 0 becomes 1 and any other value becomes 0, and then only that row
     * is redrawn.
     */
    public void setItemSelect(int position) {
        if (getData().get(position) instanceof CarAttributeListBean.DataBean.CataBean.ChildrenBean) {
            CarAttributeListBean.DataBean.CataBean.ChildrenBean childrenBean = (CarAttributeListBean.DataBean.CataBean.ChildrenBean) getData().get(position);
            childrenBean.isSelect = childrenBean.isSelect == 0 ? 1 : 0;
            getData().set(position, childrenBean);
            notifyItemChanged(position);
        }
    }

    /**
     * Appends to the caller's list and returns that same list, so ids already in it are kept; for
     * example, with entries 3 and 7 selected and an empty list passed in, the result is [3, 7].
     */
    public List<Integer> getSelectId(List<Integer> ids) {
        for (MultiItemBean bean : mData) {
            if (bean instanceof CarAttributeListBean.DataBean.CataBean.ChildrenBean) {
                CarAttributeListBean.DataBean.CataBean.ChildrenBean childrenBean = (CarAttributeListBean.DataBean.CataBean.ChildrenBean) bean;
                if (childrenBean.isSelect == 1) {
                    ids.add(childrenBean.getId());
                }
            }
        }
        return ids;
    }

    public void resetData() {
        for (MultiItemBean bean : mData) {
            if (bean instanceof CarAttributeListBean.DataBean.CataBean.ChildrenBean) {
                ((CarAttributeListBean.DataBean.CataBean.ChildrenBean) bean).isSelect = 0;
            }
        }


        // Every entry flag may have changed, so all rows are redrawn at once instead of one at a
        // time.
        notifyDataSetChanged();
    }


}
