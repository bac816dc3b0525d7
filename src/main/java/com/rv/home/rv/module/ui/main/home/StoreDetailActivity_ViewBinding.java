/*
 * Finds StoreDetailActivity's header, list, refresh and like views by id under a root view, stores
 * them in the activity's fields, and sends clicks on the like row and the back view to
 * onViewClicked. The like row and back view are kept so unbind can remove their listeners. unbind
 * nulls every field and may run only once.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.rv.home.R;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  private StoreDetailActivity target;

  private View viewLike;

  private View viewBack;

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    // Searches the window's decor view, so every bound id must exist in the activity's layout or
    // construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreDetailActivity_ViewBinding(final StoreDetailActivity target, View source) {
    this.target = target;

    View view;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundImageView.class);
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.tv_browse_num = Utils.findRequiredViewAsType(source, R.id.tv_browse_num, "field 'tv_browse_num'", TextView.class);
    target.tv_store_goods_num = Utils.findRequiredViewAsType(source, R.id.tv_store_goods_num, "field 'tv_store_goods_num'", TextView.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The like row is both a field and a click target, so it is found once, cast to LinearLayout,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_item_like, "field 'rl_item_like' and method 'onViewClicked'");
    target.rl_item_like = Utils.castView(view, R.id.rl_item_like, "field 'rl_item_like'", LinearLayout.class);
    viewLike = view;
    // The debouncing listener ignores clicks until the main thread has handled the first one,
    // which keeps a quick double tap from sending two like or unlike requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_like_des = Utils.findRequiredViewAsType(source, R.id.tv_like_des, "field 'tv_like_des'", TextView.class);
    // The back view has no field in the activity. It is bound only for its click and kept here so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailActivity target = this.target;
    // target is cleared before the fields, so a second call fails here instead of reaching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_store_name = null;
    target.tv_like_num = null;
    target.tv_browse_num = null;
    target.tv_store_goods_num = null;
    target.mSimpleRefreshLayout = null;
    target.recyclerView = null;
    target.rl_item_like = null;
    target.tv_like_des = null;

    viewLike.setOnClickListener(null);
    viewLike = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
