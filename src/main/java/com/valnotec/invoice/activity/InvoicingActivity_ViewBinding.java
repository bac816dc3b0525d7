/*
 * Connects the invoicing menu's seven clickable rows to InvoicingActivity.onViewClicked, passing
 * the clicked view so the activity can branch on its id. It keeps each row in a field so unbind
 * can detach every listener and release the activity. Each binding object can be unbound once.
 */
package com.valnotec.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotec.invoice.R;

public class InvoicingActivity_ViewBinding implements Unbinder {
  private InvoicingActivity target;

  /**
   * The row fields exist only so unbind can remove their listeners later.
   */
  private View rlItemAnnouncement;

  private View rlItemCar;

  private View rlItemTourism;

  private View rlItemMember;

  private View rlItemBillingHistory;

  private View rlItemInvoicingHelp;

  private View llItemCustomerService;

  @UiThread
  public InvoicingActivity_ViewBinding(InvoicingActivity target) {
    // The decor view is the search root, so the layout must be set; any of the seven required ids
    // missing makes construction throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoicingActivity_ViewBinding(final InvoicingActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the view is missing, naming the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.rl_item_announcement, "method 'onViewClicked'");
    rlItemAnnouncement = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one has settled, so a fast double tap does not launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_car, "method 'onViewClicked'");
    rlItemCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_tourism, "method 'onViewClicked'");
    rlItemTourism = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_member, "method 'onViewClicked'");
    rlItemMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_billing_history, "method 'onViewClicked'");
    rlItemBillingHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_invoicing_help, "method 'onViewClicked'");
    rlItemInvoicingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_customer_service, "method 'onViewClicked'");
    llItemCustomerService = view;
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
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the rows from calling into an activity that has been released;
    // the view fields are then nulled too.
    rlItemAnnouncement.setOnClickListener(null);
    rlItemAnnouncement = null;
    rlItemCar.setOnClickListener(null);
    rlItemCar = null;
    rlItemTourism.setOnClickListener(null);
    rlItemTourism = null;
    rlItemMember.setOnClickListener(null);
    rlItemMember = null;
    rlItemBillingHistory.setOnClickListener(null);
    rlItemBillingHistory = null;
    rlItemInvoicingHelp.setOnClickListener(null);
    rlItemInvoicingHelp = null;
    llItemCustomerService.setOnClickListener(null);
    llItemCustomerService = null;
  }
}
