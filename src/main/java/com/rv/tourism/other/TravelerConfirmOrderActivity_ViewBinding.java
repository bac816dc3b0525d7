/*
 * Binds the activity's order-confirmation views from its layout into the activity's fields, and
 * routes clicks on seven of those views to the activity's single onViewClicked method. The
 * constructor looks up every view at once and fails if any is missing or has the wrong type.
 * unbind later clears both the fields and the listeners. Each binding can be cleared only once:
 * unbind throws if called a second time.
 */
package com.rv.tourism.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.component.control.SwitchButton;
import com.rv.tourism.R;

public class TravelerConfirmOrderActivity_ViewBinding implements Unbinder {
  private TravelerConfirmOrderActivity target;

  /**
   * Views that got a click listener are kept here so unbind can detach it; for the notice, coupon
   * and insurance-icon views this is the only reference, since the activity has no field for them.
   */
  private View llItemVisitorInformationView;
  private View tvContractView;
  private View tvDetailView;
  private View tvConfirmOrderView;
  private View rlItemNoticeView;
  private View rlItemSelectCouponView;
  private View ivItemInsuranceInformationView;

  @UiThread
  public TravelerConfirmOrderActivity_ViewBinding(TravelerConfirmOrderActivity target) {
    // Searches the whole window through its decor view, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelerConfirmOrderActivity_ViewBinding(final TravelerConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view is not of the given class; the quoted text
    // only names the field in that error message.
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvSetoffCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_setoff_company_address, "field 'tvSetoffCompanyAddress'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.tvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvActivityTime'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etMailbox = Utils.findRequiredViewAsType(source, R.id.et_mailbox, "field 'etMailbox'", EditText.class);
    target.tvNumberOfVisitors = Utils.findRequiredViewAsType(source, R.id.tv_number_of_visitors, "field 'tvNumberOfVisitors'", TextView.class);
    // Fetched as a plain View first because it both fills a field and gets a listener; the cast
    // that follows checks the type separately.
    view = Utils.findRequiredView(source, R.id.ll_item_visitor_information, "field 'llItemVisitorInformation' and method 'onViewClicked'");
    target.llItemVisitorInformation = Utils.castView(view, R.id.ll_item_visitor_information, "field 'llItemVisitorInformation'", LinearLayout.class);
    llItemVisitorInformationView = view;
    // ButterKnife's debouncing listener ignores a click that arrives too soon after the previous
    // one. Every bound view forwards to the same onViewClicked(p0), so the activity must tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvTraveler = Utils.findRequiredViewAsType(source, R.id.rv_traveler, "field 'rvTraveler'", RecyclerView.class);
    target.tvInsuranceInformation = Utils.findRequiredViewAsType(source, R.id.tv_insurance_information, "field 'tvInsuranceInformation'", TextView.class);
    target.cbAgreeToKnow = Utils.findRequiredViewAsType(source, R.id.cb_agree_to_know, "field 'cbAgreeToKnow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_contract, "field 'tvContract' and method 'onViewClicked'");
    target.tvContract = Utils.castView(view, R.id.tv_contract, "field 'tvContract'", TextView.class);
    tvContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'tvPaymentAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    tvDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_order, "field 'tvConfirmOrder' and method 'onViewClicked'");
    target.tvConfirmOrder = Utils.castView(view, R.id.tv_confirm_order, "field 'tvConfirmOrder'", TextView.class);
    tvConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swbtnInsurance = Utils.findRequiredViewAsType(source, R.id.swbtn_insurance, "field 'swbtnInsurance'", SwitchButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
    target.edtInviterPhone = Utils.findRequiredViewAsType(source,R.id.edt_inviter_phone,"field 'edtInviterPhone'",EditText.class);
    // Only a listener is bound here, with no activity field, so the reference kept just below is
    // what lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.rl_item_notice, "method 'onViewClicked'");
    rlItemNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_select_coupon, "method 'onViewClicked'");
    rlItemSelectCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_insurance_information, "method 'onViewClicked'");
    ivItemInsuranceInformationView = view;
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
    // Reading and nulling target first makes unbind one-shot: a second call finds null and throws.
    TravelerConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code in the activity that still
    // touches them will throw NullPointerException.
    target.tvCompany = null;
    target.tvSetoffCompanyAddress = null;
    target.tvDestination = null;
    target.tvActivityTime = null;
    target.etName = null;
    target.etPhone = null;
    target.etMailbox = null;
    target.tvNumberOfVisitors = null;
    target.llItemVisitorInformation = null;
    target.rvTraveler = null;
    target.tvInsuranceInformation = null;
    target.cbAgreeToKnow = null;
    target.tvContract = null;
    target.tvPaymentAmount = null;
    target.tvDetail = null;
    target.tvConfirmOrder = null;
    target.swbtnInsurance = null;
    target.llBottom = null;
    target.tvCouponAmount = null;
    target.edtInviterPhone = null;

    // Detaching each listener removes the views' references to the anonymous listeners, which
    // capture target.
    llItemVisitorInformationView.setOnClickListener(null);
    llItemVisitorInformationView = null;
    tvContractView.setOnClickListener(null);
    tvContractView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    tvConfirmOrderView.setOnClickListener(null);
    tvConfirmOrderView = null;
    rlItemNoticeView.setOnClickListener(null);
    rlItemNoticeView = null;
    rlItemSelectCouponView.setOnClickListener(null);
    rlItemSelectCouponView = null;
    ivItemInsuranceInformationView.setOnClickListener(null);
    ivItemInsuranceInformationView = null;
  }
}
