/*
 * Wraps one inflated item view and finds its children by id, caching each found view in a sparse
 * array so repeated lookups skip findViewById. Every setter goes through getView, does nothing
 * when the id has no view under the item, and returns the holder so calls can be chained.
 */
package com.fenvolia.wrapper.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up and caches the child views of one inflated item, with small setters for the common
 * cases.
 */
public class ViewHolder {

    /**
     * Views found so far, keyed by id. Ids that found nothing are not stored, so they are searched
     * again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // Unchecked cast: a view of another type than the caller expects fails with
        // ClassCastException at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Sets one listener on each of the given views.
     */
    public ViewHolder setOnClickListener(View.OnClickListener listener, @IdRes int... viewIds) {
        if (viewIds != null) {
            for (int viewId : viewIds) {
                // Each id goes through the single-view overload, so missing ids are skipped rather
                // than failing.
                setOnClickListener(viewId, listener);
            }
        }
        return this;
    }
}
