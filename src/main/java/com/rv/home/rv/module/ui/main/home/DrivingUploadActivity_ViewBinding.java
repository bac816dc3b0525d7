/*
 * Connects a DrivingUploadActivity to its layout. The constructor looks up each required view by
 * id under the given root and stores it in the activity's fields. It also attaches debounced click
 * listeners to the delete text and the two card rows; each one forwards the clicked view to the
 * activity's single onViewClicked, which tells the three apart by id. unbind undoes all of this by
 * clearing the activity's fields, detaching the listeners and dropping the held views. It can run
 * only once per binding.
 */
package com.rv.home.rv.module.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.home.R;

public class DrivingUploadActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private DrivingUploadActivity target;

  /**
   * Holds the view that got a click listener, so that unbind can detach that listener later.
   */
  private View view2131493655;

  private View view2131493144;

  private View view2131493147;

  @UiThread
  public DrivingUploadActivity_ViewBinding(DrivingUploadActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrivingUploadActivity_ViewBinding(final DrivingUploadActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.ivCardCopy = Utils.findRequiredViewAsType(source, R.id.iv_card_copy, "field 'ivCardCopy'", ImageView.class);
    // tv_delete both fills a field and gets a listener. It is therefore fetched as a plain View
    // first and then cast, and the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131493655 = view;
    // The debouncing listener keeps rapid repeated taps from reaching onViewClicked several times
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.llCardCopy = Utils.findRequiredViewAsType(source, R.id.ll_card_copy, "field 'llCardCopy'", LinearLayout.class);
    // rl_card has no field in the activity. Only its listener is bound, and the view is kept so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rl_card, "method 'onViewClicked'");
    view2131493144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_card_copy, "method 'onViewClicked'");
    view2131493147 = view;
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
    DrivingUploadActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared first so the guard above catches any later call.
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etIdCard = null;
    target.ivCard = null;
    target.ivCardCopy = null;
    target.tvDelete = null;
    target.llCard = null;
    target.llCardCopy = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that point back at the activity.
    view2131493655.setOnClickListener(null);
    view2131493655 = null;
    view2131493144.setOnClickListener(null);
    view2131493144 = null;
    view2131493147.setOnClickListener(null);
    view2131493147 = null;
  }
}
