/*
 * Binds each camp entry of a list response into one row of the rv_item_camp_list layout. The logo
 * loads with rounded corners, and type, name and city are set as text. The comma-separated labels
 * string fills a label strip that is shown only when the string is not empty.
 */
package com.rv.camp.adapter;

import android.widget.ImageView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.LabelsView;
import com.rv.camp.R;
import com.rv.camp.bean.CampListBean;

import java.util.Arrays;

public class CampListAdapter  extends BaseQuickAdapter<CampListBean.DataBeanX.DataBean, BaseViewHolder> {


    public CampListAdapter() {
        super(R.layout.rv_item_camp_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampListBean.DataBeanX.DataBean data) {
        GlideManager.getInstance(mContext).loadRoundImage(data.getLogo(), (ImageView) helper.getView(R.id.iv_icon),7);
        helper.setText(R.id.tv_type, data.getStoreTypeName());
        helper.setText(R.id.tv_name, data.getName());
        LabelsView labelsView = helper.getView(R.id.btnLabels);
        String labs = data.getLabels();
        // A labels value of "wifi,pets" shows two labels. An empty value hides the strip, so a
        // reused row does not show the previous item's labels.
        if(!TextUtil.isEmpty(labs)){
            helper.setGone(R.id.btnLabels,true);
            labelsView.setLabels(Arrays.asList(labs.split(",")));
        }else{
            helper.setGone(R.id.btnLabels,false);
        }

        helper.setText(R.id.tv_city,  data.getCityName());
    }
}
