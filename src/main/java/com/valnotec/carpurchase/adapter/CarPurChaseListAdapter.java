/*
 * Binds one vehicle-model row. It picks the cover picture, or the icon when the cover is empty,
 * and loads it as a rounded image. It then fills the name, keyword, star rating, score text and
 * price. The raw score is divided by 10 before display, so a score of 45 shows 4.5 stars and the
 * text "4.5分".
 */
package com.valnotec.carpurchase.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.view.StarBar;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.component.utils.DisplayUtil;
import com.valnotec.carpurchase.R;
import com.valnotec.carpurchase.beam.CarPurChaseListBean;

public class CarPurChaseListAdapter extends BaseQuickAdapter<CarPurChaseListBean.DataBeanX.DataBean, BaseGlideHolder> {


    public CarPurChaseListAdapter() {
        super(R.layout.rv_item_car_purchase_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, CarPurChaseListBean.DataBeanX.DataBean item) {
        String imgUrl = "";
        // TextUtils.isEmpty treats null and "" alike, so a null cover also falls back to the icon.
        if (!TextUtils.isEmpty(item.getCoverPic())) {
            imgUrl = item.getCoverPic();
        } else {
            imgUrl = item.getIcon();
        }
        // The size arguments come from the image view's current width and height, passed through
        // dip2px.
        helper.loadRoundImage(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_goods), 10, DisplayUtil.dip2px(mContext, helper.getView(R.id.iv_goods).getWidth()), DisplayUtil.dip2px(mContext, helper.getView(R.id.iv_goods).getHeight()));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_context, item.getKeyword());
        // The float division keeps the fraction: 45 gives 4.5, not 4.
        float score = item.getScore() / 10f;
        StarBar starBar = helper.getView(R.id.starbar1);
        starBar.setStarMark(score);
        helper.setText(R.id.tv_point, score + "分");
        // The price is shown as returned, prefixed with the yuan sign and with no number
        // formatting.
        helper.setText(R.id.tv_price, "¥" + item.getBuyPrice());
    }
}
