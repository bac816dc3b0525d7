/*
 * Binds a user's released posts as rows showing a rounded cover taken from the first image, the
 * post text, a video marker and delete-mode selection state. isShowDelete shows a selection box on
 * every row, and lists holds the items marked for deletion. convert tags the cover ImageView with
 * the URL it last requested and skips a new Glide load when the tag matches, so rebinding the same
 * row doesn't reload. clearImage cancels any pending load and drops the tag, so a recycled row
 * neither shows nor keeps a stale picture.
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
import com.rv.rvmine.bean.MyReleaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyReleasePatAdapter extends BaseQuickAdapter<MyReleaseBean.DataBeanX.DataBean, BaseGlideHolder> {

    //记录点击删除状态
    private boolean isShowDelete = false;

    //选择要删除的集合,为点击删除的帖子
    private List<MyReleaseBean.DataBeanX.DataBean> lists = new ArrayList<>();

    public MyReleasePatAdapter() {
        super(R.layout.rv_item_rv_release_pat);
    }

    /**
     * 记录删除状态，去修改视图显示
     */
    public void changeBeanStatus(MyReleaseBean.DataBeanX.DataBean dataBean) {
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        } else {
            lists.add(dataBean);
        }
    }

    public void removeSelect(MyReleaseBean.DataBeanX.DataBean dataBean) {
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        }
    }


    public List<MyReleaseBean.DataBeanX.DataBean> getSelectLists() {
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
    protected void convert(BaseGlideHolder holder, MyReleaseBean.DataBeanX.DataBean item) {

        // An item with no body resets the row's views and returns early.
        MyReleaseBean.DataBeanX.DataBean.Body body = item.getBody();
        if (body == null) {
            ImageView emptyView = holder.getView(R.id.iv_icon_pat);
            clearImage(emptyView);
            holder.setText(R.id.tv_title, "");
            holder.setGone(R.id.iv_isvideo, false);
            holder.setVisible(R.id.rl_delete_select, isShowDelete);
            // Selection state is still applied, so a body-less item looks the same as the others
            // in delete mode.
            holder.setVisible(R.id.iv_delete_select, lists.contains(item));
            holder.addOnLongClickListener(R.id.ll_item_rv_enthusiast);
            return;
        }
        if (body.getImages() != null && body.getImages().size() > 0) {
            ImageView view = holder.getView(R.id.iv_icon_pat);
            //图片
            if (!TextUtils.isEmpty(item.getBody().getImages().get(0).getOurl()) && !item.getBody().getImages().get(0).getOurl().equals(view.getTag())) {
                view.setTag(null);
                GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

                TransformationUtil target = new TransformationUtil(view);
                Glide.with(mContext).asBitmap().load(body.getImages().get(0).getOurl())
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)).override(view.getWidth(), view.getHeight()))
                        .into(target);
                // The tag is set right after the load starts, so the next bind with the same URL
                // takes the skip path.
                view.setTag(item.getBody().getImages().get(0).getOurl());
            } else if (TextUtils.isEmpty(item.getBody().getImages().get(0).getOurl())) {
                clearImage(view);
            }
        } else {
            // With no images the cover is cleared, so a recycled row doesn't show the previous
            // post's picture.
            ImageView noImageView = holder.getView(R.id.iv_icon_pat);
            clearImage(noImageView);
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

        // Only the long-press is registered here; this adapter adds no click listener for the
        // selection box.
        holder.addOnLongClickListener(R.id.ll_item_rv_enthusiast);
    }

    private void clearImage(ImageView view) {
        // The pending load is cancelled first, so a request that finishes later can't repaint the
        // view after it is emptied.
        Glide.with(mContext).clear(view);
        view.setImageDrawable(null);
        view.setTag(null);
    }
}
