/*
 * Binds the preview activity's layout views into its fields and routes six clickable views to its
 * single click handler. The constructor looks up each ID under a root view, casts it to the
 * field's type and stores it on the activity. Clickable views are also kept in this class's own
 * fields so that unbind can detach their listeners later. Calling unbind clears the activity's
 * fields, drops those listeners and makes this binding unusable, so it must run at most once.
 */
package com.valnotec.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.video.R;
import com.valnotec.video.weight.Xcoverbar;
import com.valnotec.video.weight.Xpreprogressbar;
import com.valnotec.video.weight.Xspeedbar;
import com.valnotec.video.weight.Xvolumebar;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

public class PreviewxActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already cleared.
     */
    private PreviewxActivity target;

    /**
     * Kept only so unbind can remove their click listeners; the last two have no matching field on
     * the activity.
     */
    private View llBackView;
    private View tvItemVideoSpeedView;
    private View tvItemVolumeView;
    private View tvItemCoverView;
    private View tvItemNextView;
    private View vShowView;

    @UiThread
    public PreviewxActivity_ViewBinding(PreviewxActivity target) {
        // Uses the window's decor view as the search root, so every ID is looked up across the
        // whole activity window; the activity's content must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewxActivity_ViewBinding(final PreviewxActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException if the ID is not found under the
        // root or has the wrong type, and the quoted description names the field in that error.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.x_video, "field 'mVideoView'", JCVideoViewbyXuan.class);
        target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Found and cast in two steps because this one view both fills a field and receives a
        // listener, and the untyped reference is also saved for unbind.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // Every listener here forwards to the same onViewClicked, so that method has to branch on
        // the clicked view's ID; the debouncing base drops repeated clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSpeedBar = Utils.findRequiredViewAsType(source, R.id.bar_change, "field 'mSpeedBar'", Xspeedbar.class);
        target.mVolumeBar = Utils.findRequiredViewAsType(source, R.id.bar_volume, "field 'mVolumeBar'", Xvolumebar.class);
        target.mTvLoding = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoding'", TextView.class);
        target.mWaitDialog = Utils.findRequiredViewAsType(source, R.id.ll_loding, "field 'mWaitDialog'", LinearLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.xpb_pro, "field 'progressbar'", Xpreprogressbar.class);
        target.llSelectVolume = Utils.findRequiredViewAsType(source, R.id.ll_select_volume, "field 'llSelectVolume'", LinearLayout.class);
        target.rlSelectShow = Utils.findRequiredViewAsType(source, R.id.ll_select_show, "field 'rlSelectShow'", LinearLayout.class);
        target.xcoverBar = Utils.findRequiredViewAsType(source, R.id.xcover_bar, "field 'xcoverBar'", Xcoverbar.class);
        target.ivHint1 = Utils.findRequiredViewAsType(source, R.id.iv_hint1, "field 'ivHint1'", ImageView.class);
        target.ivHint2 = Utils.findRequiredViewAsType(source, R.id.iv_hint2, "field 'ivHint2'", ImageView.class);
        target.ivHint3 = Utils.findRequiredViewAsType(source, R.id.iv_hint3, "field 'ivHint3'", ImageView.class);
        target.llItemHint = Utils.findRequiredViewAsType(source, R.id.ll_item_hint, "field 'llItemHint'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_item_video_speed, "field 'tvItemVideoSpeed' and method 'onViewClicked'");
        target.tvItemVideoSpeed = Utils.castView(view, R.id.tv_item_video_speed, "field 'tvItemVideoSpeed'", TextView.class);
        tvItemVideoSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_volume, "field 'tvItemVolume' and method 'onViewClicked'");
        target.tvItemVolume = Utils.castView(view, R.id.tv_item_volume, "field 'tvItemVolume'", TextView.class);
        tvItemVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_cover, "field 'tvItemCover' and method 'onViewClicked'");
        target.tvItemCover = Utils.castView(view, R.id.tv_item_cover, "field 'tvItemCover'", TextView.class);
        tvItemCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a click target, with no activity field, so no cast is needed and the description
        // mentions just the method.
        view = Utils.findRequiredView(source, R.id.tv_item_next, "method 'onViewClicked'");
        tvItemNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last click binding; it also forwards to onViewClicked, which therefore handles six view
        // IDs in all.
        view = Utils.findRequiredView(source, R.id.v_show, "method 'onViewClicked'");
        vShowView = view;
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
        PreviewxActivity target = this.target;
        // A second call fails here instead of silently doing nothing, because target was set to
        // null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later unbind call hits the guard above.
        this.target = null;

        // Only fields set by the constructor are reset; the next and show views were never stored
        // on the activity.
        target.mVideoView = null;
        target.iv_thumb = null;
        target.ivBack = null;
        target.llBack = null;
        target.mSpeedBar = null;
        target.mVolumeBar = null;
        target.mTvLoding = null;
        target.mWaitDialog = null;
        target.progressbar = null;
        target.llSelectVolume = null;
        target.rlSelectShow = null;
        target.xcoverBar = null;
        target.ivHint1 = null;
        target.ivHint2 = null;
        target.ivHint3 = null;
        target.llItemHint = null;
        target.tvItemVideoSpeed = null;
        target.tvItemVolume = null;
        target.tvItemCover = null;

        // Each anonymous listener captures the activity, so it is removed to keep the views from
        // holding the activity after unbind.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvItemVideoSpeedView.setOnClickListener(null);
        tvItemVideoSpeedView = null;
        tvItemVolumeView.setOnClickListener(null);
        tvItemVolumeView = null;
        tvItemCoverView.setOnClickListener(null);
        tvItemCoverView = null;
        tvItemNextView.setOnClickListener(null);
        tvItemNextView = null;
        vShowView.setOnClickListener(null);
        vShowView = null;
    }
}
