/*
 * Adds view-inflation helpers to the wrapper fragment base for subclasses that build list items,
 * headers or empty states. Both getHelperView overloads inflate a layout without attaching it, let
 * an OnViewHolder callback fill it through a ViewHolder, and return the root view. getEmptyView
 * builds that callback for the common empty layout.
 */
package com.fenvolia.wrapper.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.fenvolia.wrapper.util.ViewHolder;

/**
 * 通用fragment，可以继承
 */

public abstract class BaseFragment<P extends MvpPresenter> extends BaseWrapperFragment<P> {
    /**
     * 获取item样式，避免重复代码
     */
    protected View getHelperView(ViewGroup parent, @LayoutRes int layoutResId, OnViewHolder holder) {
        // Uses the host activity's inflater, so this overload needs the fragment to be attached;
        // the other overload takes a Context instead.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // When the parent is a RecyclerView, its own parent is used for inflation instead, so that
        // container generates the layout params.
        if (parent != null && parent instanceof RecyclerView) {
            parent = (ViewGroup) parent.getParent();
        }
        // attachToRoot is false: the parent only supplies layout params, and the caller decides
        // where the view goes.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(layoutResId, parent, false));
        if (holder != null)
            holder.helper(viewHolder);
        return viewHolder.getItemView();
    }

    protected View getHelperView(Context mContext, ViewGroup parent, @LayoutRes int layoutResId, OnViewHolder holder) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (parent != null && parent instanceof RecyclerView) {
            parent = (ViewGroup) parent.getParent();
        }
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(layoutResId, parent, false));
        if (holder != null)
            holder.helper(viewHolder);
        return viewHolder.getItemView();
    }

    protected View getEmptyView(RecyclerView recyclerView, final int imageId, final String empty, final View.OnClickListener clickListener){
        OnViewHolder viewHolder = new OnViewHolder(){
            @Override
            public void helper(ViewHolder holder) {
                // -1 means no image is set and the layout's own image stays.
                if(imageId != -1)
                    holder.setImageResource(R.id.iv_flag,imageId);
                if(!TextUtils.isEmpty(empty)){
                    holder.setVisible(R.id.tv_tip,true);
                    holder.setText(R.id.tv_tip,empty);
                }
                if(clickListener!=null)
                    holder.setOnClickListener(R.id.linear_empty,clickListener);
            }
        };
        return getHelperView(recyclerView,R.layout.common_empty, viewHolder);
    }
}
