/*
 * Shows a poster built from route arguments and lets the user save it as an image file or share it
 * through a share board. initView fills the views from the injected fields, draws a QR code for
 * url with the logo bitmap as its icon, loads imageUrl with rounded corners and adds the stored
 * user code as an invitation line. Both buttons go through preShare, which on Android 6.0 and
 * later checks write-storage permission and, if it is missing, requests it with code 1001 for save
 * or 1002 for share; onRequestPermissionsResult then resumes the matching action. Saving and
 * sharing both render the ScrollView into a bitmap and write it to a file through ShareUtils.
 */
package com.rv.poster.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.ShareUtils;
import com.rv.component.utils.ZxingUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * ARouter opens this activity at this path; callers pass title, content, price, url and imageUrl
 * as string extras, which the Autowired injector copies into the fields below.
 */
@Route(path = "/poster/plugin/CarPosterActivity")
public class CarPosterActivity extends BaseStatusActivity<CommonPresenter> {

    /**
     * Bound by ButterKnife.bind in onCreate; they are null before binding and again after unbind.
     */
    @BindView(R2.id.img_bill_top)
    ImageView imgBillTop;
    @BindView(R2.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R2.id.ll_bill_content)
    CardView llBillContent;

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.tv_invitation_code)
    TextView tvInvitationCode;

    /**
     * Route arguments taken from the launching Intent's extras; any of them may be null.
     */
    @Autowired
    String title;
    @Autowired
    String content;
    @Autowired
    String price;
    @Autowired
    String url;
    @Autowired
    String imageUrl;

    /**
     * bitmap holds the poster rendered by the first share call, and image is the share payload
     * built from the saved file; image stays null if capturing or saving fails.
     */
    private Bitmap bitmap = null;
    private UMImage image = null;
    /**
     * Created on the first share and reused afterwards, so every later share sends the poster
     * captured that first time.
     */
    private ShareManager shareManager;

    @Override
    protected int setLayout() {
        return R.layout.activity_carposter;
    }

    @Override
    public void onShowResult(int flag, BaseBean baseBean) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("生成海报");
        if (!TextUtils.isEmpty(url)) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            Bitmap bitmap = ZxingUtils.createQRImage(url, DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 150), icon);
            imgQrcode.setImageBitmap(bitmap);
        }
        final GlideOptions options = GlideOptions.placeholderOf(R.drawable.glide_icon_placeholder).error(R.drawable.glide_icon_error);
        TransformationUtil transformation = new TransformationUtil(imgBillTop);
        // Loads imageUrl as a bitmap with 12 px rounded corners and placeholder and error
        // drawables; hardware bitmaps are disallowed so the result can be drawn onto a software
        // canvas, as happens when the poster view is captured into a bitmap.
        Glide.with(this).asBitmap().load(imageUrl).apply(options).apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                .override(imgBillTop.getWidth(), imgBillTop.getHeight()).disallowHardwareConfig()).into(transformation);
        tvName.setText(title);
        tvContent.setText(content);
        // The price is shown per day only when present, e.g. price "300" becomes "¥300/天";
        // otherwise tvPrice keeps its layout text.
        if (!TextUtils.isEmpty(price))
            tvPrice.setText("¥" + price + "/天");
        // The invitation line uses the userCode stored through Cookie; with no code stored the
        // view keeps its layout text.
        String userCode = Cookie.getStringValue(this, "userCode");
        if (!TextUtils.isEmpty(userCode))
            tvInvitationCode.setText("邀请码" + userCode);
    }


    /**
     * Save maps to flag 0 with request code 1001 and share to flag 1 with 1002;
     * onRequestPermissionsResult relies on these same codes to resume the right action.
     */
    @OnClick({R2.id.tv_item_save_bill, R2.id.tv_item_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_item_save_bill:
                preShare(0, 1001);
                break;
            case R.id.tv_item_share:
                preShare(1, 1002);
                break;
        }
    }

    /**
     * 分享之前，检查权限
     *
     * @param flag        0 保存 1 分享
     * @param requesrCode 请求码
     */
    private void preShare(int flag, int requesrCode) {
        // Below Android 6.0 the write-storage permission is granted at install, so the action runs
        // at once; from 6.0 on it runs only if already granted, otherwise a request is made and
        // the action continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (flag == 0)
                saveBill(scrollView);
            else
                share(scrollView);
        } else {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                if (flag == 0)
                    saveBill(scrollView);
                else
                    share(scrollView);
            } else {
                //没权限的话，就申请权限
                ActivityCompat.requestPermissions(this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        requesrCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // Only the first grant result is checked because a single permission was
                // requested; an empty array, as when the request is interrupted, counts as a
                // denial. Request codes other than 1001 and 1002 are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限已开启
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
        // Closes the share board, if one was ever created, whenever the configuration changes.
        if (shareManager != null)
            shareManager.close();
    }

    public void share(ScrollView scrollView) {
        // The bitmap, file, payload and share board are built only on the first call; later calls
        // just reopen the existing board.
        if (shareManager == null) {
            // A null scrollView or an already captured bitmap leaves bitmap unchanged.
            if (scrollView != null && bitmap == null)
                bitmap = ShareUtils.getBitmapByView(scrollView);
            File file = null;
            if (bitmap != null) {
                file = ShareUtils.saveBitmapFile(mActivity, bitmap);
            }
            // If capturing or saving fails, image stays null, but the share board is still created
            // and opened.
            if (file != null) {
                image = new UMImage(mActivity, file);
                // The same saved file serves as both the full image and its thumbnail.
                UMImage thumb = new UMImage(this, file);
                image.setThumb(thumb);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
            }
            shareManager = new ShareManager(CarPosterActivity.this, new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // WeChat and QQ targets are recognised by their label text; if that app is
                    // missing a toast is shown and the share is abandoned, while other platforms
                    // go straight through.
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
                    shareManager.showShareImage2(share_media, image, new CustomShareListener(mActivity) {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            super.onResult(platform);
                            // WeChat favourites are reported as saved rather than shared; the
                            // platforms listed below, such as SMS, email and the More entry, get
                            // no success toast at all.
                            if (platform.name().equals("WEIXIN_FAVORITE")) {
                                showToast(platform + " 收藏成功啦");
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
                                    showToast(platform + "分享成功啦");
                                }
                            }
                        }
                    });
                }
            });
        }
        // Opened on every call, whether the board was just built or is being reused.
        shareManager.open();
    }

    /**
     * Unlike share, renders the ScrollView afresh on every call and leaves the cached bitmap
     * untouched; the toast shows the saved file's absolute path, and nothing is shown if capture
     * or saving returns null.
     */
    public void saveBill(ScrollView scrollView) {
        if (scrollView != null) {
            Bitmap bitmap = ShareUtils.getBitmapByView(scrollView);
            File file = null;
            if (bitmap != null) {
                file = ShareUtils.saveBitmapFile(mActivity, bitmap);
            }
            if (file != null)
                showToast("海报保存在" + file.getAbsolutePath());
        }
    }
}
