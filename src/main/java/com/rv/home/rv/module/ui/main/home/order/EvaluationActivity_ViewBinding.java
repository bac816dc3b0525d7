/*
 * Binds the evaluation screen's views to the fields of an EvaluationActivity, wires its commit
 * button, and clears both again on unbind. The one-argument constructor looks views up under the
 * activity's window decor view, while the two-argument one searches any given root. Each lookup
 * fails if the id is missing or has the wrong type. The commit view is kept in a field so that
 * unbind can remove its click listener. unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frame.base.view.StarBar;
import com.rv.home.R;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  /**
   * Held only so that unbind can detach the click listener from the commit view, since the other
   * bound views get no listener.
   */
  private View viewTvCommit;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Using the decor view lets every id in the activity's content be found without the caller
    // passing a root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etEvaluationContent = Utils.findRequiredViewAsType(source, R.id.et_evaluation_content, "field 'etEvaluationContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.starbar1 = Utils.findRequiredViewAsType(source, R.id.starbar1, "field 'starbar1'", StarBar.class);
    target.starbar2 = Utils.findRequiredViewAsType(source, R.id.starbar2, "field 'starbar2'", StarBar.class);
    target.starbar3 = Utils.findRequiredViewAsType(source, R.id.starbar3, "field 'starbar3'", StarBar.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tvHint3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    viewTvCommit = view;
    // A debouncing listener drops rapid repeat clicks, so a burst of taps on commit reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call stops at the check above
    // instead of running again.
    this.target = null;

    target.ivCar = null;
    target.tvName = null;
    target.tvContent = null;
    target.etEvaluationContent = null;
    target.tvCount = null;
    target.recyclerView = null;
    target.starbar1 = null;
    target.starbar2 = null;
    target.starbar3 = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.tvHint3 = null;

    // Removing the listener ensures that a click after unbinding no longer calls into the released
    // activity.
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
