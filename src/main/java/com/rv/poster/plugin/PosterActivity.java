/*
 * Shows a poster screen with four parts: a QR code for the passed-in url, a rounded top image from
 * imageUrl, the cached user's avatar and nickname (or fixed defaults), and an invitation code from
 * the cookie store. The save and share buttons both go through preShare. On API 23 and above,
 * preShare either acts at once or requests storage permission with code 1001 or 1002, and
 * onRequestPermissionsResult maps those codes back to saveBill or share. Both actions draw the
 * scroll view into a bitmap and write it to a file. share builds its bitmap, image and share
 * manager only once and keeps them in fields for later calls.
 */
package com.rv.poster.plugin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.RvCache;
import com.rv.component.utils.ShareUtils;
import com.rv.component.utils.ZxingUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

/**
 * Launched through ARouter by this path, which delivers the url and imageUrl extras.
 */
@Route(path = "/poster/plugin/PosterActivity")
public class PosterActivity extends BaseStatusActivity<CommonPresenter> {
    /**
     * Text encoded into the QR code. A null or empty value leaves the QR image unset.
     */
    @Autowired
    String url;
    @Autowired
    String imageUrl;
    @BindView(R2.id.img_bill_top)
    ImageView imgBillTop;
    @BindView(R2.id.ring_header)
    ImageView ringHeader;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R2.id.ll_bill_content)
    CardView llBillContent;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.tv_invitation_code)
    TextView tvInvitationCode;
    /**
     * Created on the first share call and reused afterwards. onConfigurationChanged closes it but
     * keeps the reference, so the next share reopens the same board.
     */
    private ShareManager shareManager;
    /**
     * Snapshot of the scroll view taken on the first share only, so later shares send that first
     * capture. saveBill uses its own local bitmap instead.
     */
    private Bitmap bitmap = null;
    /**
     * Share payload built from the first saved snapshot file. It stays null when capture or saving
     * failed, and the board listener passes it on as is.
     */
    private UMImage image = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the R2-annotated views and the click handler through PosterActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_poster;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("生成海报");
        if (!TextUtils.isEmpty(url)) {
            // A 150dp square, converted to pixels for the screen density, is passed as both width
            // and height.
            Bitmap shareBitmap = ZxingUtils.createQR(url, DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 150));
            imgQrcode.setImageBitmap(shareBitmap);
        }
        RequestOptions requestOptions = GlideOptions.placeholderOf(R.drawable.glide_icon_placeholder)
                .error(R.drawable.glide_icon_error);
        // Glide delivers the loaded bitmap to this wrapper around imgBillTop rather than to the
        // ImageView directly.
        TransformationUtil transformationUtil = new TransformationUtil(imgBillTop);
        // Corners are rounded with radius 12. disallowHardwareConfig keeps the bitmap out of
        // hardware memory, which a software canvas such as a view snapshot cannot draw.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                        .override(imgBillTop.getWidth(), imgBillTop.getHeight())
                        .disallowHardwareConfig())
                .into(transformationUtil);
        // With no cached user, or a user without data, the screen falls back to a fixed avatar URL
        // and app name.
        UserInfoBean cacheUserInfo = (UserInfoBean) RvCache.getInstance().get(CacheEnum.USER);
        if (cacheUserInfo != null && cacheUserInfo.getData() != null) {
            String name = cacheUserInfo.getData().getNickname();
            String imgHeader = cacheUserInfo.getData().getHeadimgurl();
            // An empty avatar URL shows the built-in drawable. An empty nickname leaves the name
            // view with its layout text.
            if (!TextUtils.isEmpty(imgHeader)) {
                GlideManager.getInstance(mActivity).loadCircleImage(imgHeader, ringHeader);
            } else {
                ringHeader.setImageResource(R.drawable.icon_bill_defult);
            }
            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            }
        } else {
            GlideManager.getInstance(mActivity).loadCircleImage("https://assets.example/image/app/default_avatar.png", ringHeader);
            tvName.setText("示例应用");
        }
       // The invitation line is only filled when a user code is stored.
       String userCode= Cookie.getStringValue(this,"userCode");
        if(!TextUtils.isEmpty(userCode)){
            tvInvitationCode.setText("邀请码"+userCode);
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean data) {

    }

    /**
     * Both buttons share this handler and are told apart by view id. The type and request code
     * chosen here must match the cases in onRequestPermissionsResult: 0 with 1001 saves, 1 with
     * 1002 shares.
     */
    @OnClick({R2.id.tv_item_save_bill, R2.id.tv_item_share})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_item_save_bill) {
            preShare(0, 1001);
        } else if (i == R.id.tv_item_share) {
            preShare(1, 1002);

        }
    }

    /**
     * Type 0 runs saveBill and any other type runs share. The request code is only used when
     * permission must be asked for.
     */
    private void preShare(int type, int requstCode) {
        // Below API 23, permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {//6.0
            if (type == 0) {
                saveBill(scrollView);
            } else {
                share(scrollView);
            }
        } else {//android6.0以后需要申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已授权
                if (type == 0) {
                    saveBill(scrollView);
                } else {
                    share(scrollView);
                }
            } else {
                // Nothing runs now. The action only happens later from onRequestPermissionsResult
                // if the user grants the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requstCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. An empty grantResults, as when the dialog is
        // interrupted, counts as a denial and shows the failure toast.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveBill(scrollView);
                } else {
                    showToast("授权失败,无法分享海报");
                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share(scrollView);
                } else {
                    showToast("授权失败,无法分享海报");
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only closes the board if share has already created it, for example on rotation.
        if (shareManager != null) {
            shareManager.close();
        }
    }

    /**
     * Builds the bitmap, file, image and board only while shareManager is null. Every call ends by
     * opening the board.
     */
    public void share(ScrollView scrollView) {
        if (shareManager == null) {
            // The bitmap is never refreshed once set, so a later share sends the first snapshot
            // even if the view changed.
            if (scrollView != null && bitmap == null) {
                bitmap = ShareUtils.getBitmapByView(scrollView);
            }
            File fileByBitmap = null;
            if (bitmap != null) {
                // A null file means image stays null.
                fileByBitmap = ShareUtils.saveBitmapFile(mActivity, bitmap);
            }
            if (fileByBitmap != null) {
                image = new UMImage(mActivity, fileByBitmap);
                UMImage thumb = new UMImage(this, fileByBitmap);
                // The thumbnail comes from the same file as the full image.
                image.setThumb(thumb);
                // 压缩库压缩图片
                image.compressStyle = UMImage.CompressStyle.SCALE;
                // 指定压缩质量
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                // The second compressStyle assignment replaces the first, so QUALITY is the style
                // in effect, with PNG as the format.
                image.compressFormat = Bitmap.CompressFormat.PNG;
            }
            shareManager = new ShareManager(this, new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // Platforms are matched by their display label. For WeChat or QQ, a missing
                    // app shows a toast and stops the share. Any other platform is shared without
                    // an install check.
                    if (snsPlatform.mShowWord.contains("微信")) {
                        if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                            showToast("亲，您微信还没有安装呢");
                            return;
                        }
                    } else if (snsPlatform.mShowWord.contains("QQ")) {
                        if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                            showToast("亲，您QQ还没有安装呢");
                            return;
                        }
                    }
                    // Reads the image field at click time, after the surrounding block has run
                    // once.
                    shareManager.showShareImage2(share_media, image, new CustomShareListener(mActivity) {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            super.onResult(platform);
                            // WeChat favourites gets a "saved" toast. The platforms listed below
                            // get no success toast, and every other platform gets a "shared"
                            // toast, in addition to whatever super.onResult does.
                            if (platform.name().equals("WEIXIN_FAVORITE")) {
                                PosterActivity.this.showToast(platform + " 收藏成功啦");
                            } else {
                                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                        && platform != SHARE_MEDIA.EMAIL
                                        && platform != SHARE_MEDIA.FLICKR
                                        && platform != SHARE_MEDIA.FOURSQUARE
                                        && platform != SHARE_MEDIA.TUMBLR
                                        && platform != SHARE_MEDIA.POCKET
                                        && platform != SHARE_MEDIA.PINTEREST

                                        && platform != SHARE_MEDIA.INSTAGRAM
                                        && platform != SHARE_MEDIA.GOOGLEPLUS
                                        && platform != SHARE_MEDIA.YNOTE
                                        && platform != SHARE_MEDIA.EVERNOTE) {
                                    PosterActivity.this.showToast(platform + "分享成功啦");
                                }
                            }
                        }
                    });
                }
            });
        }
        // Runs on every call, so a repeat share reopens the existing board.
        shareManager.open();
    }

    /**
     * Takes a fresh snapshot on each call, unlike share. Success shows the file's absolute path. A
     * null scroll view, failed capture or failed write ends silently.
     */
    public void saveBill(ScrollView scrollView) {
        if (scrollView != null) {
            Bitmap bitmap = ShareUtils.getBitmapByView(scrollView);
            File fileByBitmap = null;
            if (bitmap != null) {
                fileByBitmap = ShareUtils.saveBitmapFile(mActivity, bitmap);
            }
            if (fileByBitmap != null) {
                showToast("海报保存在" + fileByBitmap.getAbsolutePath());
            }
        }
    }
}
