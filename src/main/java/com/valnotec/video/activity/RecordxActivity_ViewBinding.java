/*
 * Wires the recording screen's views into RecordxActivity fields with ButterKnife and routes their
 * clicks to the activity. The constructor looks up each view by id under the given root and casts
 * it to the field's type. For nine of those views it also installs a debouncing click listener
 * that forwards to the single target.onViewClicked, so that method must tell the sources apart by
 * view id. The clickable views are also kept in this object's own fields, so unbind can detach
 * their listeners after clearing the activity's references. Binding needs the layout to be in
 * place already, and unbind may run only once.
 */
package com.valnotec.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joe.camera2recorddemo.View.CameraRecordView;
import com.valnotec.video.R;
import com.valnotec.video.weight.MarqueTextView;
import com.valnotec.video.weight.RecordButton;
import com.valnotec.video.weight.Xrecprogressbar;

public class RecordxActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and a null here is also what marks the binding
   * as already cleared.
   */
  private RecordxActivity target;

  /**
   * Untyped references to the clickable views, held only so unbind can remove their click
   * listeners; the typed copies live on the activity and are nulled separately.
   */
  private View llMusicView;
  private View llBackView;
  private View llSwithView;
  private View llFilterView;
  private View ivCompView;
  private View ivLocalView;
  private View ivDelView;
  private View mRecordBtnView;
  private View waitParView;

  @UiThread
  public RecordxActivity_ViewBinding(RecordxActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordxActivity_ViewBinding(final RecordxActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the layout has no view with this id, or the view is of another type,
    // ButterKnife throws, and the quoted text names the field in that error.
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mRecordView'", CameraRecordView.class);
    target.xbar = Utils.findRequiredViewAsType(source, R.id.xpbar, "field 'xbar'", Xrecprogressbar.class);
    target.tvBgName = Utils.findRequiredViewAsType(source, R.id.tv_bgname, "field 'tvBgName'", MarqueTextView.class);
    // Each clickable view is fetched untyped first because the same object is cast into the
    // activity field, kept in this binding and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_select_music, "field 'llMusic' and method 'onViewClicked'");
    target.llMusic = Utils.castView(view, R.id.ll_select_music, "field 'llMusic'", LinearLayout.class);
    llMusicView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // dispatched, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_swith, "field 'llSwith' and method 'onViewClicked'");
    target.llSwith = Utils.castView(view, R.id.ll_swith, "field 'llSwith'", LinearLayout.class);
    llSwithView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClicked'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comp, "field 'ivComp' and method 'onViewClicked'");
    target.ivComp = Utils.castView(view, R.id.iv_comp, "field 'ivComp'", ImageView.class);
    ivCompView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_local, "field 'ivLocal' and method 'onViewClicked'");
    target.ivLocal = Utils.castView(view, R.id.iv_local, "field 'ivLocal'", ImageView.class);
    ivLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlMore gets no listener, so it is not stored in this binding and unbind only nulls its
    // activity field.
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_rec, "field 'mRecordBtn' and method 'onViewClicked'");
    target.mRecordBtn = Utils.castView(view, R.id.btn_rec, "field 'mRecordBtn'", RecordButton.class);
    mRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress overlay forwards its clicks to onViewClicked in the same way as the buttons
    // above.
    view = Utils.findRequiredView(source, R.id.progress_ing, "field 'waitPar' and method 'onViewClicked'");
    target.waitPar = Utils.castView(view, R.id.progress_ing, "field 'waitPar'", FrameLayout.class);
    waitParView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordxActivity target = this.target;
    // A second call finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding cannot be reused even though the views below are still being
    // released.
    this.target = null;

    target.mRecordView = null;
    target.xbar = null;
    target.tvBgName = null;
    target.llMusic = null;
    target.llBack = null;
    target.llSwith = null;
    target.llFilter = null;
    target.ivComp = null;
    target.ivLocal = null;
    target.ivDel = null;
    target.rlMore = null;
    target.mRecordBtn = null;
    target.waitPar = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable through the view.
    llMusicView.setOnClickListener(null);
    llMusicView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSwithView.setOnClickListener(null);
    llSwithView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    ivCompView.setOnClickListener(null);
    ivCompView = null;
    ivLocalView.setOnClickListener(null);
    ivLocalView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    mRecordBtnView.setOnClickListener(null);
    mRecordBtnView = null;
    waitParView.setOnClickListener(null);
    waitParView = null;
  }
}
