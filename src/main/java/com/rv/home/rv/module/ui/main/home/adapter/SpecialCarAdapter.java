/*
 * Builds special car offer rows showing the city route, a styled price with its day or hour unit,
 * the longest rental length in days, the pickup and return times and the model. When a vehicle is
 * attached, the row also shows its cover, its name and its configuration names. convert drives the
 * three private helpers: getPriceType supplies the unit that ends the price text, getCountDay
 * rounds the rental window to whole days, and parseSetting flattens the vehicle's configuration
 * tree into one line.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil2;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.SpecialCarListBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialCarAdapter extends BaseQuickAdapter<SpecialCarListBean.DataBeanX.DataBean, BaseGlideHolder> {
    public SpecialCarAdapter() {
        super(R.layout.rv_item_special_car_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, SpecialCarListBean.DataBeanX.DataBean item) {
        // Null city names are formatted as the text "null", not skipped.
        String strCity = String.format("%s - %s", item.getStartCityName(), item.getEndCityName());
        helper.setText(R.id.tv_city, strCity);
        //1.获取须要处理字符串
        String totalMoney = String.format("价格： %d元/%s", (int) item.getUnitPrice(), getPriceType(item.getVehicle()));
        //2.创建 SpannableString 对象
        SpannableString spanStr = new SpannableString(totalMoney);
        //3.开始设置特定字符的效果,注意:要在调用 setText()调用前设置
        spanStr.setSpan(new AbsoluteSizeSpan(13, true),
                0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span offsets assume the fixed prefix "价格： " (four characters) and a one-character unit.
        // For price 300 per 天 the text is "价格： 300元/天", ten characters long. Index 4 to 7 ("300")
        // gets 16sp, 7 to 9 ("元/") gets 13sp, and the last unit character keeps the default size.
        spanStr.setSpan(new AbsoluteSizeSpan(16, true),
                4, (totalMoney.length() - 3),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fixed offsets hold only because getPriceType always returns exactly one character,
        // even when the unit is unknown.
        spanStr.setSpan(new AbsoluteSizeSpan(13, true),
                (totalMoney.length() - 3), (totalMoney.length() - 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the whole string, including the unit character that the size
        // spans leave out.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF612C")),
                0, (totalMoney.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span split at index 4 matches the four-character prefix "最长可租". Digits from index 4
        // up to the last character get 14sp, and the closing "天" keeps the default size.
        String str1 = String.format("最长可租%d天", getCountDay(item.getStartTime(), item.getEndTime()));
        SpannableString spanStr1 = new SpannableString(str1);
        spanStr1.setSpan(new AbsoluteSizeSpan(11, true),
                0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr1.setSpan(new AbsoluteSizeSpan(14, true),
                4, (spanStr1.length() - 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_home_day, spanStr1);
        helper.setText(R.id.tv_price, spanStr);
        // Without a vehicle, the image and name are not set, the settings are empty, and the price
        // unit shows as a space.
        helper.setText(R.id.tv_setting, "");
        // The image loads with placeholder and error drawables and 7dp corners converted to
        // pixels, into a TransformationUtil2 target that wraps the ImageView.
        if (item.getVehicle() != null) {
            GlideOptions mOwnerOptions = GlideOptions.placeholderOf(R.drawable.glide_icon_placeholder)
                    .error(R.drawable.glide_icon_error);
            ImageView v = helper.getView(R.id.iv_goods);
            TransformationUtil2 imageTarget = new TransformationUtil2(v);
            Glide.with(mContext).asBitmap().load(item.getVehicle().getCover()).apply(mOwnerOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7)))).into(imageTarget);
            helper.setText(R.id.tv_name, item.getVehicle().getName());

            // When the vehicle has no extensions, tv_setting keeps the empty text set above.
            if (item.getVehicle().getVehicleExtensions() != null && item.getVehicle().getVehicleExtensions().size() > 0) {
                helper.setText(R.id.tv_setting, "配置：" + parseSetting(item.getVehicle().getVehicleExtensions()));
            }
        }
        helper.setText(R.id.tv_context, ("型号：") + item.getCategoryName());
        helper.setText(R.id.tv_home_get_time, DateUtils.timestampToString6(item.getStartTime()));
        helper.setText(R.id.tv_home_out_time, DateUtils.timestampToString6(item.getEndTime()));
    }


    /**
     * Only the children's cataName values are collected; the top-level entries contribute only
     * their children. For example, children A and B under one entry and C under another give "A |
     * B | C". A null or empty list gives "".
     */
    private String parseSetting(List<SpecialCarListBean.DataBeanX.DataBean.DataBeanEle.DataBeanSetting> settings) {
        List<String> result = new ArrayList<>();
        if (settings != null && settings.size() > 0) {
            for (SpecialCarListBean.DataBeanX.DataBean.DataBeanEle.DataBeanSetting item : settings) {
                if (item.getChildren() != null && item.getChildren().size() > 0) {
                    for (SpecialCarListBean.DataBeanX.DataBean.DataBeanEle.DataBeanSetting item2 : item.getChildren()) {
                        result.add(item2.getCataName());
                    }
                }
            }
        }
        if (result.size() > 0) {
            return TextUtils.join(" | ", result);
        } else {
            return "";
        }

    }

    /**
     * The seconds between the two times are split into whole days and leftover seconds. Zero whole
     * days always counts as one day, and more than four leftover hours (14400 seconds) adds a day.
     * For example, 2 days 5 hours gives 3, 2 days 3 hours gives 2, and 10 hours gives 1.
     */
    private long getCountDay(long startTime, long endTime) {
        long second = DateUtils.compareDateSecond(endTime, startTime);
        long day = second / (60 * 60 * 24);
        long hour = second % (60 * 60 * 24);
        if (day == 0) {
            day++;
        } else if (hour > 60 * 60 * 4) {
            day++;
        }
        return day;
    }

    /**
     * Price type 1 maps to 天, 2 maps to 时, and anything else, including a missing vehicle, maps to
     * a single space. The result is always one character, so the price span offsets stay valid.
     */
    private String getPriceType(SpecialCarListBean.DataBeanX.DataBean.DataBeanEle dataBeanEle) {
        if (dataBeanEle == null) {
            return " ";
        }
        if (dataBeanEle.getPriceType() == 1) {
            return "天";
        } else if (dataBeanEle.getPriceType() == 2) {
            return "时";
        } else {
            return " ";
        }
    }


}
