/*
 * Connects a MineFragment to the views inside a layout. The constructor looks up each view by
 * resource id and stores most of them in the fragment's fields. It attaches click listeners to 29
 * views, and every one of them forwards to the fragment's single onViewClicked method, so that
 * method must tell the views apart by the View it receives. The binding keeps its own reference to
 * each clickable view so that unbind can later remove those listeners. unbind clears the
 * fragment's bound fields and drops every reference the binding holds; it may run only once per
 * binding.
 */
package com.rv.rvmine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.selvonix.banner.Banner;

/**
 * Implements Butter Knife's Unbinder, so the owner holds one object per binding and releases every
 * view reference and listener with a single unbind call.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. The constructor sets it and unbind resets it to null,
   * which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * One field per clickable view, kept only so unbind can reach the view again to remove its
   * listener. Twelve of these views have no matching field on the fragment, so this is the
   * binding's only handle on them.
   */
  private View rlStoreManagerView;
  private View rlGoodsManagerView;
  private View rlGoodsAuditView;
  private View rlAcceptOrderView;
  private View rlOrderVerificationView;
  private View rlGoodsCommentView;
  private View ivAvatarView;
  private View tvNicknameView;
  private View tvLoginView;
  private View tvVerifiedView;
  private View llItemViewPrivilegesView;
  private View llItemViewPrivilegesHjView;
  private View rlItemToBePaidView;
  private View rlItemStayingView;
  private View rlItemTravelingView;
  private View rlItemCompletedView;
  private View rlItemCollectionView;
  private View ivItemMessageView;
  private View rlItemMyReleaseView;
  private View ivItemSettingView;
  private View rlItemOrderAllView;
  private View llItemIntegralView;
  private View llItemWalletView;
  private View llItemCouponView;
  private View llItemPromotionView;
  private View rlItemMyActivityView;
  private View rlItemTravelManagementView;
  private View rlItemMyXqView;
  private View rlItemMySpecialView;

  /**
   * Must be called on the UI thread with a source view that already contains every id used below.
   * A lookup throws IllegalStateException when an id is absent, and the error message includes
   * that lookup's description string. castView and findRequiredViewAsType also throw when the
   * found view is not the requested class, so the layout and these types must change together.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.ll_merchat_manager = Utils.findRequiredViewAsType(source, R.id.ll_merchat_manager, "field 'll_merchat_manager'", LinearLayout.class);
    // A reused scratch variable. Each clickable view is first fetched as a plain View, then cast
    // for the fragment's field, and then saved in the matching binding field before its listener
    // is set.
    View view;
    // The description names both the field and onViewClicked because this one id serves both, so a
    // failure message points at either use.
    view = Utils.findRequiredView(source, R.id.rl_store_manager, "field 'rl_store_manager' and method 'onViewClicked'");
    target.rl_store_manager = Utils.castView(view, R.id.rl_store_manager, "field 'rl_store_manager'", RelativeLayout.class);
    // Holding the uncast View here lets unbind remove the listener even after the fragment's field
    // has been nulled.
    rlStoreManagerView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before it re-enables itself, so
    // a fast double tap reaches onViewClicked once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view through unchanged. Because every listener here makes the same
        // call, onViewClicked has to branch on the view or its id. The listener captures the final
        // target parameter rather than this.target, so it keeps a strong reference to the fragment
        // until unbind removes it.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods_manager, "field 'rl_goods_manager' and method 'onViewClicked'");
    target.rl_goods_manager = Utils.castView(view, R.id.rl_goods_manager, "field 'rl_goods_manager'", RelativeLayout.class);
    rlGoodsManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods_audit, "field 'rl_goods_audit' and method 'onViewClicked'");
    target.rl_goods_audit = Utils.castView(view, R.id.rl_goods_audit, "field 'rl_goods_audit'", RelativeLayout.class);
    rlGoodsAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_accept_order, "field 'rl_accept_order' and method 'onViewClicked'");
    target.rl_accept_order = Utils.castView(view, R.id.rl_accept_order, "field 'rl_accept_order'", RelativeLayout.class);
    rlAcceptOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_verification, "field 'rl_order_verification' and method 'onViewClicked'");
    target.rl_order_verification = Utils.castView(view, R.id.rl_order_verification, "field 'rl_order_verification'", RelativeLayout.class);
    rlOrderVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods_comment, "field 'rl_goods_comment' and method 'onViewClicked'");
    target.rl_goods_comment = Utils.castView(view, R.id.rl_goods_comment, "field 'rl_goods_comment'", RelativeLayout.class);
    rlGoodsCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The layout must supply a RoundImageView for this id; a plain ImageView would make castView
    // throw.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ivMember and tvMember are display-only. They get no listener, so they have no binding field,
    // and unbind only nulls the fragment's references to them.
    target.ivMember = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'ivMember'", ImageView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    // The login entry is cast to LinearLayout, not TextView, so the layout must use a LinearLayout
    // or one of its subclasses for this id.
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", LinearLayout.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verified, "field 'tvVerified' and method 'onViewClicked'");
    // The verified entry is likewise required to be a LinearLayout.
    target.tvVerified = Utils.castView(view, R.id.tv_verified, "field 'tvVerified'", LinearLayout.class);
    tvVerifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvMemberHint = Utils.findRequiredViewAsType(source, R.id.tv_member_hint, "field 'tvMemberHint'", TextView.class);
    // Both privileges entries are LinearLayouts that are stored on the fragment and also
    // clickable, each with its own binding field for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_item_view_privileges, "field 'll_item_view_privileges' and method 'onViewClicked'");
    target.ll_item_view_privileges = Utils.castView(view, R.id.ll_item_view_privileges, "field 'll_item_view_privileges'", LinearLayout.class);
    llItemViewPrivilegesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_view_privileges_hj, "field 'll_item_view_privileges_hj' and method 'onViewClicked'");
    target.ll_item_view_privileges_hj = Utils.castView(view, R.id.ll_item_view_privileges_hj, "field 'll_item_view_privileges_hj'", LinearLayout.class);
    llItemViewPrivilegesHjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The order-status rows that follow are RelativeLayouts, and each is both stored on the
    // fragment and routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_item_to_be_paid, "field 'rlItemToBePaid' and method 'onViewClicked'");
    target.rlItemToBePaid = Utils.castView(view, R.id.rl_item_to_be_paid, "field 'rlItemToBePaid'", RelativeLayout.class);
    rlItemToBePaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_staying, "field 'rlItemStaying' and method 'onViewClicked'");
    target.rlItemStaying = Utils.castView(view, R.id.rl_item_staying, "field 'rlItemStaying'", RelativeLayout.class);
    rlItemStayingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_traveling, "field 'rlItemTraveling' and method 'onViewClicked'");
    target.rlItemTraveling = Utils.castView(view, R.id.rl_item_traveling, "field 'rlItemTraveling'", RelativeLayout.class);
    rlItemTravelingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_completed, "field 'rlItemCompleted' and method 'onViewClicked'");
    target.rlItemCompleted = Utils.castView(view, R.id.rl_item_completed, "field 'rlItemCompleted'", RelativeLayout.class);
    rlItemCompletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_collection, "field 'rlItemCollection' and method 'onViewClicked'");
    // The collection row is cast to LinearLayout, unlike the RelativeLayout order-status rows
    // before it, so its layout tag must match that class.
    target.rlItemCollection = Utils.castView(view, R.id.rl_item_collection, "field 'rlItemCollection'", LinearLayout.class);
    rlItemCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These display-only views include the banner and the pull-to-refresh container bound to
    // R.id.refresh. None of them gets a click listener here, so none needs a binding field.
    target.travelFragmentLayout = Utils.findRequiredViewAsType(source, R.id.travel_fragment_layout, "field 'travelFragmentLayout'", LinearLayout.class);
    target.mineBanner = Utils.findRequiredViewAsType(source, R.id.mine_banner, "field 'mineBanner'", Banner.class);
    target.mSimpleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSimpleRefreshLayout'", SimpleRefreshLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    // From here on each id is bound for the click only. The view is not stored on the fragment,
    // the description names only the method, and the field in this class is the only reference the
    // binding keeps.
    view = Utils.findRequiredView(source, R.id.iv_item_message, "method 'onViewClicked'");
    ivItemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_release, "method 'onViewClicked'");
    rlItemMyReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_setting, "method 'onViewClicked'");
    ivItemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_order_all, "method 'onViewClicked'");
    rlItemOrderAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_integral, "method 'onViewClicked'");
    llItemIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_wallet, "method 'onViewClicked'");
    llItemWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_coupon, "method 'onViewClicked'");
    llItemCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_promotion, "method 'onViewClicked'");
    llItemPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_activity, "method 'onViewClicked'");
    rlItemMyActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_travel_management, "method 'onViewClicked'");
    rlItemTravelManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_xq, "method 'onViewClicked'");
    rlItemMyXqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_special, "method 'onViewClicked'");
    rlItemMySpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local before the check lets the field be cleared at once while the
    // fragment is still used below. A second call finds null and throws this explicit error
    // instead of failing on the already-cleared view fields.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each fragment field set by the constructor is nulled so the fragment stops holding these
    // views; code in the fragment that reads them after unbinding gets null.
    target.ll_merchat_manager = null;
    target.rl_store_manager = null;
    target.rl_goods_manager = null;
    target.rl_goods_audit = null;
    target.rl_accept_order = null;
    target.rl_order_verification = null;
    target.rl_goods_comment = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.ivMember = null;
    target.tvMember = null;
    target.tvLogin = null;
    target.tvVerified = null;
    target.tvMemberHint = null;
    target.ll_item_view_privileges = null;
    target.ll_item_view_privileges_hj = null;
    target.rlItemToBePaid = null;
    target.rlItemStaying = null;
    target.rlItemTraveling = null;
    target.rlItemCompleted = null;
    target.rlItemCollection = null;
    target.travelFragmentLayout = null;
    target.mineBanner = null;
    target.mSimpleRefreshLayout = null;
    target.tvIntegral = null;
    target.tvWallet = null;
    target.tvCoupon = null;
    target.tv_collect = null;
    target.tvCapacity = null;

    // Removing each listener matters because every listener captures the fragment. A view that
    // outlives the binding would otherwise keep the fragment reachable and still deliver clicks to
    // it.
    rlStoreManagerView.setOnClickListener(null);
    rlStoreManagerView = null;
    rlGoodsManagerView.setOnClickListener(null);
    rlGoodsManagerView = null;
    rlGoodsAuditView.setOnClickListener(null);
    rlGoodsAuditView = null;
    rlAcceptOrderView.setOnClickListener(null);
    rlAcceptOrderView = null;
    rlOrderVerificationView.setOnClickListener(null);
    rlOrderVerificationView = null;
    rlGoodsCommentView.setOnClickListener(null);
    rlGoodsCommentView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvVerifiedView.setOnClickListener(null);
    tvVerifiedView = null;
    llItemViewPrivilegesView.setOnClickListener(null);
    llItemViewPrivilegesView = null;
    llItemViewPrivilegesHjView.setOnClickListener(null);
    llItemViewPrivilegesHjView = null;
    rlItemToBePaidView.setOnClickListener(null);
    rlItemToBePaidView = null;
    rlItemStayingView.setOnClickListener(null);
    rlItemStayingView = null;
    rlItemTravelingView.setOnClickListener(null);
    rlItemTravelingView = null;
    rlItemCompletedView.setOnClickListener(null);
    rlItemCompletedView = null;
    rlItemCollectionView.setOnClickListener(null);
    rlItemCollectionView = null;
    ivItemMessageView.setOnClickListener(null);
    ivItemMessageView = null;
    rlItemMyReleaseView.setOnClickListener(null);
    rlItemMyReleaseView = null;
    ivItemSettingView.setOnClickListener(null);
    ivItemSettingView = null;
    rlItemOrderAllView.setOnClickListener(null);
    rlItemOrderAllView = null;
    llItemIntegralView.setOnClickListener(null);
    llItemIntegralView = null;
    llItemWalletView.setOnClickListener(null);
    llItemWalletView = null;
    llItemCouponView.setOnClickListener(null);
    llItemCouponView = null;
    llItemPromotionView.setOnClickListener(null);
    llItemPromotionView = null;
    rlItemMyActivityView.setOnClickListener(null);
    rlItemMyActivityView = null;
    rlItemTravelManagementView.setOnClickListener(null);
    rlItemTravelManagementView = null;
    rlItemMyXqView.setOnClickListener(null);
    rlItemMyXqView = null;
    // This is the last of the 29 view fields, so after this line the binding holds no references
    // at all.
    rlItemMySpecialView.setOnClickListener(null);
    rlItemMySpecialView = null;
  }
}
