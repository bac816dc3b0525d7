/*
 * Connects the views of the share screen to fields of ShareActivity and sends clicks from ten
 * views to its onViewClicked method. The constructor looks up each view in the given root and
 * fails at once if one is missing or not of the declared type. It stores every clickable view so
 * that unbind can detach its listener later. unbind may run only once; it nulls the activity's
 * fourteen view fields and the ten stored views.
 */
package com.rv.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View view2131493948;

  private View view2131493949;

  private View view2131493719;

  private View view2131493852;

  private View view2131493910;

  private View view2131492961;

  private View view2131493853;

  private View view2131493335;

  private View view2131493351;

  private View view2131493316;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches from the window's decor view, so it sees whatever content the activity has set by
    // the time it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once, cast for its field and kept in a field of its own. The
    // description string appears in the exception if the lookup or the cast fails.
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onViewClicked'");
    target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    view2131493948 = view;
    // All ten listeners call the same onViewClicked, which tells the targets apart by view id.
    // Debouncing drops a repeat click that arrives before the last one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_circle, "field 'tvWxCircle' and method 'onViewClicked'");
    target.tvWxCircle = Utils.castView(view, R.id.tv_weixin_circle, "field 'tvWxCircle'", TextView.class);
    view2131493949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill, "field 'tvBill' and method 'onViewClicked'");
    target.tvBill = Utils.castView(view, R.id.tv_bill, "field 'tvBill'", TextView.class);
    view2131493719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131493852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPersonInval = Utils.findRequiredViewAsType(source, R.id.tv_person_inval, "field 'tvPersonInval'", TextView.class);
    target.tvPersonUse = Utils.findRequiredViewAsType(source, R.id.tv_person_use, "field 'tvPersonUse'", TextView.class);
    target.imgParent = Utils.findRequiredViewAsType(source, R.id.img_parent, "field 'imgParent'", ImageView.class);
    target.tvParentPhone = Utils.findRequiredViewAsType(source, R.id.tv_parent_phone, "field 'tvParentPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ruler, "field 'tvRuler' and method 'onViewClicked'");
    target.tvRuler = Utils.castView(view, R.id.tv_ruler, "field 'tvRuler'", TextView.class);
    view2131493910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code text view has no listener; the copy button's handler reads its text instead.
    target.tvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_code_copy, "field 'btnCodeCopy' and method 'onViewClicked'");
    target.btnCodeCopy = Utils.castView(view, R.id.btn_code_copy, "field 'btnCodeCopy'", Button.class);
    view2131492961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_detail, "field 'tvMoreDetail' and method 'onViewClicked'");
    target.tvMoreDetail = Utils.castView(view, R.id.tv_more_detail, "field 'tvMoreDetail'", TextView.class);
    view2131493853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivShareBg receives the banner image loaded in initView, so the layout must contain it.
    target.ivShareBg = Utils.findRequiredViewAsType(source, R.id.iv_share_bg, "field 'ivShareBg'", ImageView.class);
    // The three summary rows have no field on the activity. They are looked up only to attach a
    // click listener and are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_activation, "method 'onViewClicked'");
    view2131493335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comein, "method 'onViewClicked'");
    view2131493351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'onViewClicked'");
    view2131493316 = view;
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
    ShareActivity target = this.target;
    // target doubles as the bound flag: a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed even while the activity object lives on.
    target.tvWeixin = null;
    target.tvWxCircle = null;
    target.tvBill = null;
    target.tvMore = null;
    target.tvAmount = null;
    target.tvPersonInval = null;
    target.tvPersonUse = null;
    target.imgParent = null;
    target.tvParentPhone = null;
    target.tvRuler = null;
    target.tvShareCode = null;
    target.btnCodeCopy = null;
    target.tvMoreDetail = null;
    target.ivShareBg = null;

    // Each stored view loses its listener, which releases that listener's reference to the
    // activity.
    view2131493948.setOnClickListener(null);
    view2131493948 = null;
    view2131493949.setOnClickListener(null);
    view2131493949 = null;
    view2131493719.setOnClickListener(null);
    view2131493719 = null;
    view2131493852.setOnClickListener(null);
    view2131493852 = null;
    view2131493910.setOnClickListener(null);
    view2131493910 = null;
    view2131492961.setOnClickListener(null);
    view2131492961 = null;
    view2131493853.setOnClickListener(null);
    view2131493853 = null;
    view2131493335.setOnClickListener(null);
    view2131493335 = null;
    view2131493351.setOnClickListener(null);
    view2131493351 = null;
    view2131493316.setOnClickListener(null);
    view2131493316 = null;
  }
}
