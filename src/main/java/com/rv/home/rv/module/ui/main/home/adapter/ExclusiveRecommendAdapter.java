/*
 * Binds recommended posts: the body's first image with rounded corners, title text, a video
 * marker, the author's name and avatar, and a like count. getPraise shortens the like count into k
 * and w units, and the count's color depends on whether isPraise is 1. A null body skips the
 * image, title and video marker but still binds the author and likes.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.view.Display;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.TransformationUtil3;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

public class ExclusiveRecommendAdapter extends BaseQuickAdapter<DiscoveryDataBean, BaseViewHolder> {

    private android.view.Display display;

    public ExclusiveRecommendAdapter(android.view.Display display) {
        super(R.layout.rv_item_exclusive_recommend);
        this.display = display;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryDataBean item) {
        // A null item returns before any view is touched, so a recycled row keeps the content it
        // already shows.
        if (item == null) return;

        DiscoveryDataBean.Body body;
        if ((body = item.getBody()) != null) {
            // Only the first image is used; when there are no images, the image view is not
            // reloaded.
            if (body.getImages() != null && body.getImages().size() > 0){
                ImageView iv = helper.getView(R.id.iv_icon_pat);

                RequestOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

                TransformationUtil3 transformationUtil = new TransformationUtil3(iv);

                // Loads a bitmap with placeholder and error drawables, rounds the corners by 7dp
                // converted to pixels, and delivers the result to a TransformationUtil3 built on
                // the view instead of to the view itself.
                Glide.with(mContext)
                        .asBitmap()
                        .load(body.getImages().get(0).getOurl())
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7))))
                        .into(transformationUtil);
            }
            helper.setText(R.id.tv_title, body.getText());
            // Type "4" shows the video marker; every other type hides it.
            if("4".equals(body.getType())){//视频类型4
                helper.setGone(R.id.iv_isvideo, true);
            }else {
                helper.setGone(R.id.iv_isvideo, false);
            }
        }
        helper.setText(R.id.tv_user_name, item.getNickname());
        GlideManager.getInstance(mContext).loadImage(item.getPicUrl(), (ImageView) helper.getView(R.id.iv_user_icon));
        // With no count object, the like text is left as it was for this row.
        if (item.getCount() != null) {
            helper.setText(R.id.iv_like_number, "点赞数  " + getPraise(item.getCount()));
        }

        // isPraise 1 gets the highlight color; any other value gets the gray text color.
        if (1 == item.getIsPraise()){
            helper.setTextColor(R.id.iv_like_number,mContext.getResources().getColor(R.color.gray_FFB74B));
        }else {
            helper.setTextColor(R.id.iv_like_number,mContext.getResources().getColor(R.color.textGray));
        }
    }

    /**
     * Parses the praise string and returns "" if parsing throws, for example on null or
     * non-numeric text. Values below 1000 use the raw string. Values below 10000 become thousands
     * with one truncated decimal, so 1550 gives "1.5k". Larger values use units of ten thousand,
     * so 12345 gives "1.2w".
     */
    private String getPraise(DiscoveryDataBean.Count count){
        StringBuilder countBuilder = new StringBuilder();
        try{
            int praise = Integer.valueOf(count.getPraise());
            if(praise<1000){// 1 - 999
                countBuilder.append(count.getPraise());
            }else if(praise<10000){// 1000 - 9999
                int big = praise/1000;
                int small = praise%1000/100;
                countBuilder.append(big+"."+small+"k");
            }else{// 1w - 9999w
                int big = praise/10000;
                int small = praise%10000/1000;
                countBuilder.append(big+"."+small+"w");
            }
        } catch (Exception e){
            e.printStackTrace();
            return  "";
        }
        return countBuilder.toString();
    }

}
