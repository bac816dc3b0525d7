/*
 * Binds vehicle rental rows from each item's vehicle model: name, keyword, a rounded cover image,
 * daily price, star score and a sold-out overlay. Rows whose model is null get none of this, but
 * every row still registers the price button for the adapter's child click callback.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.view.StarBar;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.CarTypeListBean;

public class CarRentalListAdapter extends BaseQuickAdapter<CarTypeListBean.DataBeanX.DataBean, BaseGlideHolder> {

    public CarRentalListAdapter() {
        super(R.layout.rv_item_car_rental_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, CarTypeListBean.DataBeanX.DataBean item) {
        if (item.getVehicleModel() != null) {
            helper.setText(R.id.tv_name, item.getVehicleModel().getName());
            helper.setText(R.id.tv_context, item.getVehicleModel().getKeyword());
            helper.setText(R.id.tv_point, String.valueOf(item.getVehicleModel().getPoint()));

            // The cover picture is used first; the icon is used only when the cover is null or
            // empty.
            String icon = "";
            if (!TextUtils.isEmpty(item.getVehicleModel().getCoverPic())) {
                icon = item.getVehicleModel().getCoverPic();
            } else {
                icon = item.getVehicleModel().getIcon();
            }
            helper.loadRoundImage(mContext, icon, (ImageView) helper.getView(R.id.iv_goods), 10, ((ImageView) helper.getView(R.id.iv_goods)).getWidth(),
                    ((ImageView) helper.getView(R.id.iv_goods)).getHeight());
            // For example, a price of 299 shows as "¥299/天起".
            helper.setText(R.id.tv_price, String.format("¥%1$s%2$s", item.getVehicleModel().getPrice(), "/天起"));

            // Score is stored at ten times the shown value: 45 becomes 4.5 stars and the text
            // "4.5分", which replaces the point text set earlier.
            float score = item.getVehicleModel().getScore() / 10.0F;
            StarBar starBar1 = helper.getView(R.id.starbar1);
            starBar1.setStarMark(score);
            helper.setText(R.id.tv_point, score +"分");

            // "0" shows both the sold-out icon and the gray layer, "1" hides both, and any other
            // value changes neither view.
            if ("0".equals(item.getHasVehicle())) {
                helper.setGone(R.id.iv_sold_out, true);
                helper.setGone(R.id.tv_layout_gray, true);
            } else if ("1".equals(item.getHasVehicle())) {
                helper.setGone(R.id.iv_sold_out, false);
                helper.setGone(R.id.tv_layout_gray, false);
            }
        }
        helper.addOnClickListener(R.id.tv_item_loook_price);  //查看价格

    }
}
