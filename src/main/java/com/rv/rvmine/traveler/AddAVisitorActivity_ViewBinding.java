/*
 * Connects an AddAVisitorActivity to its layout. It binds the three EditTexts as plain fields.
 * Each of the four CheckBoxes is bound both as a field and as a click source that forwards to
 * target.onViewClicked. The checkbox views are also kept here so unbind can remove their
 * listeners. unbind nulls every field it set on the target and may run only once.
 */
package com.rv.rvmine.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class AddAVisitorActivity_ViewBinding implements Unbinder {
  private AddAVisitorActivity target;

  private View view2131492996;

  private View view2131493001;

  private View view2131493004;

  private View view2131493003;

  @UiThread
  public AddAVisitorActivity_ViewBinding(AddAVisitorActivity target) {
    // The single-argument form binds against the window's decor view, so ids are looked up across
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAVisitorActivity_ViewBinding(final AddAVisitorActivity target, View source) {
    this.target = target;

    View view;
    target.etTravelerName = Utils.findRequiredViewAsType(source, R.id.et_traveler_name, "field 'etTravelerName'", EditText.class);
    // For views that are both field and click target, findRequiredView fetches the view once.
    // castView then checks that it is a CheckBox, so the field and the listener share the same
    // object.
    view = Utils.findRequiredView(source, R.id.cb_adult, "field 'cbAdult' and method 'onViewClicked'");
    target.cbAdult = Utils.castView(view, R.id.cb_adult, "field 'cbAdult'", CheckBox.class);
    view2131492996 = view;
    // All four checkboxes share one debounced handler. onViewClicked tells them apart by view id
    // and flips the paired box.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_child, "field 'cbChild' and method 'onViewClicked'");
    target.cbChild = Utils.castView(view, R.id.cb_child, "field 'cbChild'", CheckBox.class);
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These EditTexts get no listener, so they need no stored reference for unbind.
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_man, "field 'cbMan' and method 'onViewClicked'");
    target.cbMan = Utils.castView(view, R.id.cb_man, "field 'cbMan'", CheckBox.class);
    view2131493004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_girl, "field 'cbGirl' and method 'onViewClicked'");
    target.cbGirl = Utils.castView(view, R.id.cb_girl, "field 'cbGirl'", CheckBox.class);
    view2131493003 = view;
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
    AddAVisitorActivity target = this.target;
    // Nulling target before the cleanup makes a repeated call fail fast instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTravelerName = null;
    target.cbAdult = null;
    target.cbChild = null;
    target.etIdCard = null;
    target.etPhone = null;
    target.cbMan = null;
    target.cbGirl = null;

    // Removing the listeners releases the anonymous classes that still hold the activity.
    view2131492996.setOnClickListener(null);
    view2131492996 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493003.setOnClickListener(null);
    view2131493003 = null;
  }
}
