/*
 * Binds shop rows with the shop's name, address, contact person, an underlined tappable phone
 * number and the distance from a stored reference position. convert reads that position from the
 * two fields on every bind, so the caller must call setPosition before the rows bind; until then
 * both fields are 0.0. Tapping the phone number opens the dialer. Tapping the distance sends the
 * shop's details to the map detail screen through ARouter.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.LocationUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.ShopListBean;

public class SelectShopAdapter extends BaseQuickAdapter<ShopListBean.DataBeanX.DataBean, BaseViewHolder> {
    private double latitude;
    private double longitude;

    public SelectShopAdapter() {
        super(R.layout.rv_item_select_shop);
    }

    /**
     * Both arguments are unboxed, so a null Double throws NullPointerException. Rows already on
     * screen keep their old distance until the adapter binds them again.
     */
    public void setPosition(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_position, "地址: " + item.getAddrDetail());
        helper.setText(R.id.tv_contacts, "联系人: " + item.getLeader());
        TextView textView = helper.itemView.findViewById(R.id.tv_call);
        // setFlags replaces all the paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on right after it.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.getPaint().setColor(Color.parseColor("#999999"));
        textView.setText(item.getLeaderContactInfo());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty contact info makes the tap do nothing. ACTION_DIAL only fills in
                // the dialer and does not place the call.
                if (!TextUtils.isEmpty(item.getLeaderContactInfo())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + item.getLeaderContactInfo()));
                    mContext.startActivity(intent);
                }
            }
        });
        // Dividing by 1000 and casting to int truncates toward zero. A result of 1850 shows as
        // "距您1km", and anything below 1000 shows as 0km.
        int i = (int) (LocationUtils.getDistance(latitude, longitude, item.getLatitude(), item.getLongitude()) / 1000);
        helper.setText(R.id.tv_distance, "距您" + i + "km");
        helper.setOnClickListener(R.id.tv_distance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap(item);
            }
        });

    }

    /**
     * The extras use literal string keys. Renaming any key here has to be matched wherever the
     * /main/home/CarDetailMapActivity route reads it.
     */
    private void showMap(ShopListBean.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            ARouter.getInstance().build("/main/home/CarDetailMapActivity")
                    .withString("addrDetail", dataBean.getAddrDetail())
                    .withString("img", dataBean.getCompanyPic())
                    .withString("phone", dataBean.getLeaderContactInfo())
                    .withString("name", dataBean.getName())
                    .withDouble("latitude", dataBean.getLatitude())
                    .withDouble("longitude", dataBean.getLongitude())
                    .navigation();
        }
    }
}
