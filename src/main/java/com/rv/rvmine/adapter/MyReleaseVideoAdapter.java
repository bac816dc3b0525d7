/*
 * Binds a user's released videos as rows with a rounded cover, the post text, a video marker and
 * delete-mode selection state kept in isShowDelete and lists. The cover view is tagged with the
 * first video's URL, which decides whether to start a new load. The picture itself comes from
 * item.getFirstImageOriginal(). resetCover cancels any load and shows the placeholder drawable
 * instead of leaving the view empty.
 */
package com.rv.rvmine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.rvmine.R;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseVideoAdapter extends BaseQuickAdapter<DiscoveryDataBean, BaseGlideHolder> {

    //记录点击删除状态
    private boolean isShowDelete = false;

    //选择要删除的集合,为点击删除的帖子
    private List<DiscoveryDataBean> lists = new ArrayList<>();

    public MyReleaseVideoAdapter() {
        super(R.layout.rv_item_rv_release_video);
    }

    /**
     * 记录删除状态，去修改视图显示
     */
    public void changeBeanStatus(DiscoveryDataBean dataBean) {
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        } else {
            lists.add(dataBean);
        }
    }

    public void removeSelect(DiscoveryDataBean dataBean) {
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        }
    }


    public List<DiscoveryDataBean> getSelectLists() {
        return this.lists;
    }

    public void clear() {
        this.lists.clear();
    }

    /**
     * 更新显示状态
     */
    public void changeViewShowState(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseGlideHolder holder, DiscoveryDataBean item) {

        DiscoveryDataBean.Body body = item.getBody();
        // A missing body resets the recycled row's content and returns early.
        if (body == null) {
            resetCover(holder.getView(R.id.iv_icon_pat));
            holder.setText(R.id.tv_title, "");
            holder.setGone(R.id.iv_isvideo, false);
            holder.setVisible(R.id.rl_delete_select, isShowDelete);
            holder.setVisible(R.id.iv_delete_select, lists.contains(item));
            return;
        }
        if (body.getVideos() != null && body.getVideos().size() > 0) {
            ImageView view = holder.getView(R.id.iv_icon_pat);
            //图片
            if (!TextUtils.isEmpty(body.getVideos().get(0).getOurl()) && !body.getVideos().get(0).getOurl().equals(view.getTag())) {
                view.setTag(null);
                GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

                TransformationUtil target = new TransformationUtil(view);
                // The loaded image is getFirstImageOriginal(), not the video URL used as the tag
                // key.
                Glide.with(mContext).asBitmap().load(item.getFirstImageOriginal())
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)).override(view.getWidth(), view.getHeight()))
                        .into(target);
                // Tagging with the video URL makes the next bind of the same video skip the load,
                // even though a different field supplies the image.
                view.setTag(body.getVideos().get(0).getOurl());
            }
        } else {
            // With no videos the cover is reset to the placeholder, so a recycled row drops its
            // previous picture.
            resetCover(holder.getView(R.id.iv_icon_pat));
        }
        //标题
        holder.setText(R.id.tv_title, body.getText());
        //是否是视频
        if ("4".equals(body.getType())) {
            holder.setGone(R.id.iv_isvideo, true);
        } else {
            holder.setGone(R.id.iv_isvideo, false);
        }
        //删除显示隐藏
        if (isShowDelete) {
            holder.setVisible(R.id.rl_delete_select, true);
        } else {
            holder.setVisible(R.id.rl_delete_select, false);
        }

        //设置是否选中
        if (lists.contains(item)) {
            holder.setVisible(R.id.iv_delete_select, true);
        } else {
            holder.setVisible(R.id.iv_delete_select, false);
        }

        // The long-press is registered only on this full path; the body-less path above returns
        // before reaching it.
        holder.addOnLongClickListener(R.id.ll_item_rv_enthusiast);
    }

    private void resetCover(ImageView view) {
        // Cancelling before setting the placeholder keeps a late result from overwriting it.
        // Dropping the tag forces the next bind with any URL to load again.
        Glide.with(mContext).clear(view);
        view.setTag(null);
        view.setImageResource(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder);
    }
}
