/*
 * Builds an invitation poster: a QR code of the passed url, a rounded background image, the cached
 * user's avatar and nickname, and an invitation code from a cookie. The save and share buttons
 * both hand the whole ScrollView to the presenter, first asking for storage permission on API 23
 * and up; request code 1001 resumes a save and 1002 resumes a share in onRequestPermissionsResult.
 */
package com.rv.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.ui.image.round.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.RvCache;
import com.rv.component.utils.ZxingUtils;
import com.rv.share.presenter.ReativeBillPresenter;
import com.rv.share.utils.TransformationUtils;

public class ReativeBillActivity extends BaseStatusActivity<ReativeBillPresenter> {

    @BindView(R2.id.img_bill_top)
    ImageView imgBillTop;
    @BindView(R2.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R2.id.ring_header)
    RoundImageView roundImageView;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R2.id.ll_bill_content)
    CardView llBillContent;
    /**
     * URL that the QR code encodes; when it is empty, no QR image is set.
     */
    private String url;
    @BindView(R2.id.btn_save_bill)
    Button btnSaveBill;
    @BindView(R2.id.btn_share)
    Button btnShare;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;

    public static Intent getIntent(Context mActivity, String url) {
        Intent intent = new Intent(mActivity, ReativeBillActivity.class);
        intent.putExtra("url", url);
        return intent;
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_reative_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mTitleView.setVisibility(View.GONE);
        url = intent.getStringExtra("url");
        //生成二维码
        if (!TextUtils.isEmpty(url)) {
            // Both sides are 150dp converted to pixels, and the app logo bitmap is also passed to
            // the generator.
            Bitmap qrImage = ZxingUtils.createQRImage(url, DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 150), BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
            imgQrcode.setImageBitmap(qrImage);
        }
        GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
        TransformationUtils transformation = new TransformationUtils(imgBillTop);
        // Loaded as a bitmap into a TransformationUtils target for imgBillTop, with 12px rounded
        // corners; disallowHardwareConfig avoids hardware bitmaps, which cannot be drawn into a
        // software canvas.
        Glide.with(this)
                .asBitmap()
                .load("https://platform.example/image/app/bg_bill.png")
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                        .override(imgBillTop.getWidth(), imgBillTop.getHeight())
                        .disallowHardwareConfig())
                .into(transformation);
        // Avatar and nickname are each applied only when present; otherwise the layout defaults
        // stay, and the avatar falls back to icon_bill_defult.
        UserInfoBean userInfoBean = (UserInfoBean) RvCache.getInstance().get(CacheEnum.USER);
        if (userInfoBean != null && userInfoBean.getData() != null) {
            String nickName = userInfoBean.getData().getNickname();
            String avatar = userInfoBean.getData().getHeadimgurl();
            if (!TextUtils.isEmpty(avatar)) {
                GlideManager.getInstance(getApplicationContext()).loadImage(avatar, roundImageView, R.drawable.icon_bill_defult);
            }
            if (!TextUtils.isEmpty(nickName)) {
                tvPhone.setText(nickName);
            }
        }
        // The label is prefixed to the stored code; with no code, the view keeps its layout text.
        String userCode = Cookie.getStringValue(this, "userCode");
        if (!TextUtils.isEmpty(userCode)) {
            tvInvitationCode.setText("邀请码" + userCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    /**
     * Save maps to action 0 with code 1001 and share to action 1 with code 1002; these codes must
     * match the cases in onRequestPermissionsResult.
     */
    @OnClick({R2.id.tv_back_title, R2.id.btn_save_bill, R2.id.btn_share})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_back_title) {
            finish();
        } else if (i == R.id.btn_save_bill) {
            preShare(0, 1001);
        } else if (i == R.id.btn_share) {
            preShare(1, 1002);
        }
    }

    /**
     * Below API 23 storage permission is granted at install, so the action runs at once; otherwise
     * it runs only if already granted, or else it is deferred to the permission callback.
     */
    private void preShare(int action, int requestCode) {
        /*6.0权限*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (action == 0) {
                mPresenter.saveBill(scrollView);
            } else {
                mPresenter.share(scrollView);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (action == 0) {
                    mPresenter.saveBill(scrollView);
                } else {
                    mPresenter.share(scrollView);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
    }

    @Override
    public void onShowResult(int showType, BaseBean data) {

    }

    /**
     * An empty grantResults array, as on a cancelled request, counts as a denial and shows the
     * failure toast; the request code picks save or share as in preShare.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter.saveBill(scrollView);
                } else {
                    Toast.makeText(getApplicationContext(), "授权失败,无法分享海报", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter.share(scrollView);
                } else {
                    Toast.makeText(getApplicationContext(), "授权失败,无法分享海报", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
