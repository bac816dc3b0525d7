/*
 * Connects ShortVideoActivity to its layout. The constructor looks up each bound view in a source
 * view, casts it, writes it into the activity's field, and gives eight clickable views a listener
 * that forwards to onViewClicked. Each clickable view is also kept in a field of its own so unbind
 * can remove its listener. unbind clears the activity's fields and those listeners, and it can run
 * successfully only once.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

/**
 * Implements ButterKnife's Unbinder; target becomes null in unbind, and that null marks the
 * bindings as cleared.
 */
public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity target;

  /**
   * Each of the eight view fields holds one clickable view found in the constructor, kept so
   * unbind can remove its listener. For example, view2131493239 holds iv_item_video_play and
   * view2131493178 holds rl_item_video.
   */
  private View view2131493178;

  private View view2131493239;

  private View view2131493377;

  private View view2131493177;

  private View view2131493247;

  private View view2131493246;

  private View view2131493248;

  private View view2131493373;

  /**
   * Binds against the window's decor view, so every id must be found in the activity's window.
   */
  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(final ShortVideoActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and clickable is found, cast, stored, then given a listener.
    // DebouncingOnClickListener drops clicks that follow another click too quickly, so a fast
    // double tap reaches onViewClicked once.
    view = Utils.findRequiredView(source, R.id.iv_item_video_play, "field 'ivVideoPlay' and method 'onViewClicked'");
    target.ivVideoPlay = Utils.castView(view, R.id.iv_item_video_play, "field 'ivVideoPlay'", ImageView.class);
    view2131493239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method are only looked up, cast and stored.
    target.rvVideoComment = Utils.findRequiredViewAsType(source, R.id.rv_video_comment, "field 'rvVideoComment'", RecyclerView.class);
    target.llCommentShow = Utils.findRequiredViewAsType(source, R.id.ll_comment_show, "field 'llCommentShow'", LinearLayout.class);
    target.tvVideoCommentAll = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_all, "field 'tvVideoCommentAll'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.ivVideoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_video_avatar, "field 'ivVideoAvatar'", ImageView.class);
    target.ivVideoIslike = Utils.findRequiredViewAsType(source, R.id.iv_video_islike, "field 'ivVideoIslike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_video_islike, "field 'llItemVideoIslike' and method 'onViewClicked'");
    target.llItemVideoIslike = Utils.castView(view, R.id.ll_item_video_islike, "field 'llItemVideoIslike'", LinearLayout.class);
    view2131493177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoIslikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_video_islike_number, "field 'tvVideoIslikeNumber'", TextView.class);
    target.ivVideoComment = Utils.findRequiredViewAsType(source, R.id.iv_video_comment, "field 'ivVideoComment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_video_comment, "field 'llItemVideoComment' and method 'onViewClicked'");
    target.llItemVideoComment = Utils.castView(view, R.id.ll_item_video_comment, "field 'llItemVideoComment'", LinearLayout.class);
    view2131493248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_number, "field 'tvVideoCommentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_video_share, "field 'llItemVideoShare' and method 'onViewClicked'");
    target.llItemVideoShare = Utils.castView(view, R.id.ll_item_video_share, "field 'llItemVideoShare'", LinearLayout.class);
    view2131493247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoShareNumber = Utils.findRequiredViewAsType(source, R.id.tv_video_share_number, "field 'tvVideoShareNumber'", TextView.class);
    target.tvVideoAddressName = Utils.findRequiredViewAsType(source, R.id.tv_video_address_name, "field 'tvVideoAddressName'", TextView.class);
    target.tvVideoAddress = Utils.findRequiredViewAsType(source, R.id.tv_video_address, "field 'tvVideoAddress'", TextView.class);
    // The last four clickable views have no activity field, so only the listener fields here keep
    // hold of them.
    view = Utils.findRequiredView(source, R.id.iv_item_video_close, "method 'onViewClicked'");
    view2131493373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_comment_show_bg, "method 'onViewClicked'");
    view2131493377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_comment, "method 'onViewClicked'");
    view2131493246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_video, "method 'onViewClicked'");
    view2131493178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call has already set target to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no bound views, so no code may use them once bindings are
    // cleared.
    target.ivVideoPlay = null;
    target.rvVideoComment = null;
    target.llCommentShow = null;
    target.tvVideoCommentAll = null;
    target.container = null;
    target.thumb = null;
    target.ivVideoAvatar = null;
    target.ivVideoIslike = null;
    target.llItemVideoIslike = null;
    target.tvVideoIslikeNumber = null;
    target.ivVideoComment = null;
    target.llItemVideoComment = null;
    target.tvVideoCommentNumber = null;
    target.llItemVideoShare = null;
    target.tvVideoShareNumber = null;
    target.tvVideoAddressName = null;
    target.tvVideoAddress = null;

    // Removing each listener stops these views from calling back into the activity.
    view2131493239.setOnClickListener(null);
    view2131493239 = null;
    view2131493177.setOnClickListener(null);
    view2131493177 = null;
    view2131493248.setOnClickListener(null);
    view2131493248 = null;
    view2131493247.setOnClickListener(null);
    view2131493247 = null;
    view2131493373.setOnClickListener(null);
    view2131493373 = null;
    view2131493377.setOnClickListener(null);
    view2131493377 = null;
    view2131493246.setOnClickListener(null);
    view2131493246 = null;
    view2131493178.setOnClickListener(null);
    view2131493178 = null;
  }
}
