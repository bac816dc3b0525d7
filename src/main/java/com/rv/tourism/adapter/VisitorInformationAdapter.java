/*
 * Binds each visitor to a row that shows adult or child and, once the entry is filled in, the
 * name, phone and ID card. Otherwise a hint is shown in place of the content.
 */
package com.rv.tourism.adapter;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanVisitorInformation;

public class VisitorInformationAdapter extends BaseQuickAdapter<BeanVisitorInformation, BaseViewHolder> {

    public VisitorInformationAdapter() {
        super(R.layout.rv_item_visitor_information);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanVisitorInformation data) {
        // An isChild value of "0" labels the row adult; any other value, including null, labels it
        // child.
        if ("0".equals(data.getIsChild())){
            helper.setText(R.id.tv_people_type,mContext.getString(R.string.adult));
        }else {
            helper.setText(R.id.tv_people_type,mContext.getString(R.string.child));
        }
        // Content is shown when the name is non-empty and either the visitor is not marked "0" or
        // a phone is present. So an adult without a phone still shows the hint, while a child
        // needs only a name.
        if (data!=null&&!TextUtil.isEmpty(data.getName())&&(!"0".equals(data.getIsChild())||!TextUtil.isEmpty(data.getPhone()))){
            helper.setGone(R.id.tv_hint,false);
            helper.setGone(R.id.ll_item_content,true);
            helper.setText(R.id.tv_name,data.getName());
            helper.setText(R.id.tv_phone,data.getPhone());
            // An empty ID card hides its title with setVisible rather than setGone and blanks the
            // value, so a reused row shows no stale number.
            if (TextUtil.isEmpty(data.getIdCard())){
                helper.setVisible(R.id.tv_idcard_title,false);
                helper.setText(R.id.tv_idcard,"");
            }else {
                helper.setText(R.id.tv_idcard,data.getIdCard());
                helper.setVisible(R.id.tv_idcard_title,true);
            }
        }else {
            helper.setGone(R.id.tv_hint,true);
            helper.setGone(R.id.ll_item_content,false);
        }
    }
}
