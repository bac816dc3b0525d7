/*
 * Binds ReservationInformationActivity's annotated view fields and click handler to views in its
 * layout, following Butter Knife's binding pattern. Construction looks up each view by id, assigns
 * it to the activity's field and routes the date, branch and submit clicks to onViewClicked.
 * unbind reverses this by nulling the fields and removing the listeners, and can run only once.
 */
package com.valnotec.carpurchase.activity;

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

import com.frame.base.view.StarBar;
import com.valnotec.carpurchase.R;

public class ReservationInformationActivity_ViewBinding implements Unbinder {
  private ReservationInformationActivity target;

  private View llItemSelectDateView;
  private View llItemSelectBranchOfficeView;
  private View tvItemSubmitView;

  @UiThread
  public ReservationInformationActivity_ViewBinding(ReservationInformationActivity target) {
    // Uses the window's decor view as the root, so every bound id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationInformationActivity_ViewBinding(final ReservationInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time rather than later with a null field.
    target.ivCarGoods = Utils.findRequiredViewAsType(source, R.id.iv_car_goods, "field 'ivCarGoods'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvCarContext = Utils.findRequiredViewAsType(source, R.id.tv_car_context, "field 'tvCarContext'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.starbar1 = Utils.findRequiredViewAsType(source, R.id.starbar1, "field 'starbar1'", StarBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvBranchOfficeName = Utils.findRequiredViewAsType(source, R.id.tv_branch_office_name, "field 'tvBranchOfficeName'", TextView.class);
    target.tvBranchOfficeAddress = Utils.findRequiredViewAsType(source, R.id.tv_branch_office_address, "field 'tvBranchOfficeAddress'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_item_select_date, "method 'onViewClicked'");
    // The clickable views are kept so unbind can detach their listeners later.
    llItemSelectDateView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first has been
    // handled, keeping a fast double tap from running onViewClicked twice, for example sending the
    // booking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_select_branch_office, "method 'onViewClicked'");
    llItemSelectBranchOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_submit, "method 'onViewClicked'");
    tvItemSubmitView = view;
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
    ReservationInformationActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarGoods = null;
    target.tvCarName = null;
    target.tvCarContext = null;
    target.tvPoint = null;
    target.starbar1 = null;
    target.llContent = null;
    target.tvCarPrice = null;
    target.etName = null;
    target.etPhone = null;
    target.tvDate = null;
    target.tvBranchOfficeName = null;
    target.tvBranchOfficeAddress = null;
    target.etRemark = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    llItemSelectDateView.setOnClickListener(null);
    llItemSelectDateView = null;
    llItemSelectBranchOfficeView.setOnClickListener(null);
    llItemSelectBranchOfficeView = null;
    tvItemSubmitView.setOnClickListener(null);
    tvItemSubmitView = null;
  }
}
