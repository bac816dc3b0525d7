/*
 * Shows a user's released question posts with a delete mode. changeViewShowState toggles a
 * selection box on every row. changeBeanStatus adds or removes an item in the selection list,
 * which convert reads to show a check mark. getSelectLists returns that live list itself, so
 * changes made through it change what convert shows.
 */
package com.rv.rvmine.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.rv.rvmine.R;
import com.rv.rvmine.bean.MyReleaseAskBean;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseAskAdapter extends BaseQuickAdapter<MyReleaseAskBean.DataBean, BaseGlideHolder> {

    //记录点击删除状态
    private boolean isShowDelete = false;

    //选择要删除的集合,为点击删除的帖子
    private List<MyReleaseAskBean.DataBean> lists = new ArrayList<>();

    public MyReleaseAskAdapter() {
        super(R.layout.rv_item_rv_release_pat);
    }

    /**
     * 记录删除状态，去修改视图显示
     */
    public void changeBeanStatus(MyReleaseAskBean.DataBean dataBean) {
        // Membership goes through the bean's equals, so toggling the same item twice leaves it
        // unselected.
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        } else {
            lists.add(dataBean);
        }
    }

    public void removeSelect(MyReleaseAskBean.DataBean dataBean) {
        if (lists.contains(dataBean)) {
            lists.remove(dataBean);
        }
    }


    public List<MyReleaseAskBean.DataBean> getSelectLists() {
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
        // A full refresh makes every bound row re-read isShowDelete.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseGlideHolder holder, MyReleaseAskBean.DataBean item) {

        if (item == null) {
            return;
        }
        //标题
        if(!TextUtils.isEmpty(item.getTitle())){
            holder.setText(R.id.tv_title,item.getTitle());
        } else {
            // The empty text is set explicitly so a recycled row doesn't keep an earlier post's
            // title.
            holder.setText(R.id.tv_title, "");
        }


        // The video marker is always hidden for question rows.
        holder.setGone(R.id.iv_isvideo, false);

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

        // The long-press on the row and taps on the selection box go to the adapter's child
        // listeners; what they do is decided by whoever sets those listeners.
        holder.addOnLongClickListener(R.id.ll_item_rv_enthusiast);
        holder.addOnClickListener(R.id.rl_delete_select);

    }
}
