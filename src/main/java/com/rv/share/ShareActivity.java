/*
 * Shows a user's referral rewards: total income, invited and activated counts, the inviting leader
 * and the user's own invite code, with buttons that share an invite link or open related pages.
 * initView fills the title, the code row and the top banner from local state. loadData asks the
 * presenter to set up the share icons and then, if a login token exists, requests the share info
 * with action code 0. The result comes back through onShowResult, which passes the payload to
 * setView only when the bean reports success and carries data. Click handling builds the invite
 * link from the stored user code once and reuses it for every share target.
 */
package com.rv.share;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.ShareUtils;
import com.rv.home.rv.module.ApiConfig;
import com.rv.share.bean.PersonShareBean;
import com.rv.share.presenter.SharePresenter;
import com.rv.share.utils.TransformationUtils;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseStatusActivity<SharePresenter> {

    @BindView(R.id.tv_weixin)
    TextView tvWeixin;

    @BindView(R.id.tv_weixin_circle)
    TextView tvWxCircle;

    @BindView(R.id.tv_bill)
    TextView tvBill;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.tv_person_inval)
    TextView tvPersonInval;

    @BindView(R.id.tv_person_use)
    TextView tvPersonUse;

    @BindView(R.id.img_parent)
    ImageView imgParent;

    @BindView(R.id.tv_parent_phone)
    TextView tvParentPhone;

    @BindView(R.id.tv_ruler)
    TextView tvRuler;

    @BindView(R.id.tv_share_code)
    TextView tvShareCode;

    @BindView(R.id.btn_code_copy)
    Button btnCodeCopy;

    @BindView(R.id.tv_more_detail)
    TextView tvMoreDetail;

    @BindView(R.id.iv_share_bg)
    ImageView ivShareBg;

    /**
     * Built lazily on the first click and then kept for the activity's life; it is null until
     * then.
     */
    private String shareUrl;

    @Override
    public void onShowResult(int action, BaseBean data) {
        switch (action){
            // Only action 0 is handled, and the payload is cast directly, so this action must
            // deliver a PersonShareBean.
            case 0:
                PersonShareBean personShareBean = (PersonShareBean) data;
                if(personShareBean.isRel() && personShareBean.getData()!=null){
                    setView(personShareBean.getData());
                }
                break;
        }
    }

    private void setView(PersonShareBean.PersonShareInfo infoBean){
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.share_number_color);
        SpannableStringBuilder styleAmount = new SpannableStringBuilder(infoBean.getTotalIncome()+"元");
        TextAppearanceSpan colorSpanAmounts = new TextAppearanceSpan(null,0,
                DisplayUtil.sp2px(this,24),colorStateList,null);
        // The span covers only the number's characters and leaves the unit suffix at normal size
        // and colour. For an income of 12.5 the text is 12.5元 and the span runs from 0 to 4.
        styleAmount.setSpan(colorSpanAmounts,0, infoBean.getTotalIncome().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAmount.setText(styleAmount);

        // The invited figure is the sum of both counts. For example, 3 invited plus 5 activated
        // shows 8人, with the span over the single digit.
        int inviteNumber = infoBean.getInviteNumber() + infoBean.getActivatedNumber();
        SpannableStringBuilder stylePersonInval = new SpannableStringBuilder(inviteNumber + "人");
        String personAmount = String.valueOf(inviteNumber);
        TextAppearanceSpan colorSpanPersonInval = new TextAppearanceSpan(null,0,
                DisplayUtil.sp2px(this,24),colorStateList,null);
        stylePersonInval.setSpan(colorSpanPersonInval,0, personAmount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPersonInval.setText(stylePersonInval);

        SpannableStringBuilder stylePersonValid = new SpannableStringBuilder(infoBean.getActivatedNumber()+ "人");
        String personPersonValidAmount = String.valueOf(infoBean.getActivatedNumber());
        TextAppearanceSpan colorSpanPersonValid = new TextAppearanceSpan(null,0,
                DisplayUtil.sp2px(this,24),colorStateList,null);
        stylePersonValid.setSpan(colorSpanPersonValid,0, personPersonValidAmount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPersonUse.setText(stylePersonValid);

        // The leader row is shown when either the avatar URL or the username is present, and each
        // part is filled only if it is non-empty. INVISIBLE in the else branch keeps the row's
        // space in the layout.
        if(!TextUtils.isEmpty(infoBean.getLeaderHeadUrl()) || !TextUtil.isEmpty(infoBean.getLeaderUsername())){
            ((View)tvParentPhone.getParent().getParent()).setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(infoBean.getLeaderHeadUrl())){
                GlideManager.getInstance(getApplicationContext()).loadImage(infoBean.getLeaderHeadUrl(),imgParent);
            }
            if(!TextUtils.isEmpty(infoBean.getLeaderUsername())){
                tvParentPhone.setText(infoBean.getLeaderUsername());
            }
        }else {
            ((View)tvParentPhone.getParent().getParent()).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void loadData(Bundle bundle, Intent intent) {
        super.loadData(bundle, intent);
        // The share icons are set up before the network request, so they appear even when there is
        // no token and the request is skipped.
        mPresenter.setShareImage(this,tvWeixin,tvWxCircle,tvBill,tvMore);

        getPersonShareInfo();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_share;
    }


    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("推广有奖");

        // Without a stored user code, the whole code row (the text view's grandparent) is removed
        // from the layout with GONE rather than left blank.
        String userCodeInfo = Cookie.getStringValue(this, "userCode");
        if(TextUtils.isEmpty(userCodeInfo)){
            ((View)tvShareCode.getParent().getParent()).setVisibility(View.GONE);
        }else {
            ((View)tvShareCode.getParent().getParent()).setVisibility(View.VISIBLE);
            tvShareCode.setText(userCodeInfo);
        }

        GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

        // The banner is decoded as a bitmap with 12-pixel rounded corners and sized to the image
        // view's current width and height. It is delivered to a TransformationUtils target built
        // around ivShareBg instead of going straight into the view.
        TransformationUtils transformationUtils = new TransformationUtils(ivShareBg);
        Glide.with(this)
                .asBitmap()
                .load("https://platform.example/image/app/bg_share_top.png")
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                        .override(ivShareBg.getWidth(),ivShareBg.getHeight())
                        .disallowHardwareConfig())
                .into(transformationUtils);

    }

    private void getPersonShareInfo(){
        String token = OkGoUtil.getToken();
        // A missing token ends here with no request, so onShowResult is not reached and the
        // figures keep their layout values.
        if(TextUtils.isEmpty(token)){
            return;
        }
        Map<String,Object> header = new HashMap<>();
        header.put("Authorization",OkGoUtil.getToken());
        // Action code 0 ties this response to the first case in onShowResult.
        mPresenter.getDataHead("https://platform.example",0,ApiConfig.HTTP_URL_PERSON_SHARE_INFO,
                PersonShareBean.class,header,true);
    }

    @OnClick({R.id.tv_weixin,R.id.tv_weixin_circle,R.id.tv_bill,R.id.tv_more,
            R.id.tv_more_detail,R.id.ll_activation,R.id.ll_invite,R.id.ll_comein,R.id.tv_ruler,R.id.btn_code_copy})
    public void onViewClicked(View view) {
        int viewId = view.getId();

        // With no stored user code, the empty default gives a link ending in code=. That link is
        // non-empty and therefore cached, so a code saved later is not picked up while this
        // activity lives.
        if(TextUtils.isEmpty(shareUrl)){
            shareUrl = "https://platform.example/h5/view/newPeopleH5.html?code="+ Cookie.getStringValue(getApplicationContext(),"userCode","");
        }

        if(viewId == R.id.tv_weixin){
            mPresenter.shareWx(shareUrl,"邀好友，领现金！","【乐途】触手可得的高端出行");
        }else if(viewId == R.id.tv_weixin_circle){
            mPresenter.shareWxC(shareUrl,"【乐途】邀好友，领现金！","【乐途】触手可得的高端出行");
        }else if(viewId == R.id.tv_bill){
            startActivity(ReativeBillActivity.getIntent(this,shareUrl));
        }else if(viewId == R.id.tv_more){
            mPresenter.shareMore(shareUrl,"邀好友，领现金！","【乐途】触手可得的高端出行");
        }else if(viewId == R.id.tv_more_detail || viewId == R.id.ll_activation || viewId == R.id.ll_invite || viewId == R.id.ll_comein){
            startActivity(PopularizeActivity.getIntent(getApplicationContext()));
        }else if(viewId == R.id.tv_ruler){
            startActivity(WebViewActivity.getIntent(this,"https://platform.example/h5/view/promotionAward.html","推广有奖规则"));
        }else if(viewId == R.id.btn_code_copy){
            // Copies the code as it is currently shown, trimmed of surrounding whitespace.
            ShareUtils.copy(getApplicationContext(),tvShareCode.getText().toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Through ShareActivity_ViewBinding, this fills the BindView fields and routes the listed
        // clicks to onViewClicked.
        ButterKnife.bind(this);
    }
}
