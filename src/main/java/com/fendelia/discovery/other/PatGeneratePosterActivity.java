/*
 * Shows a shareable poster built from the autowired fields: a rounded top image, a QR code
 * encoding url, the content text, and the user's avatar and name. The replace button opens a
 * picker dialog. Its camera or album choice goes through processPicker, which on Android 6 and
 * later asks for camera and storage permissions before the presenter opens the source. Results
 * come back in onActivityResult, where the presenter crops the chosen picture and the crop is then
 * loaded into the top image. The share button renders the poster card to a bitmap with
 * getViewBitmap and passes it to a single ShareManager, whose board callback reads the latest
 * bitmap from shareBitmap.
 */
package com.fendelia.discovery.other;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.PickerDialog;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.ZxingUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.fendelia.rv.R;

import io.reactivex.functions.Consumer;

import java.io.File;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The route path is the string a caller navigates to; the extras it passes are read by key into
 * the autowired fields below.
 */
@Route(path = "/discovery/other/PatGeneratePosterActivity")
public class PatGeneratePosterActivity extends BaseStatusActivity<PickerPresenter> {
    @BindView(R.id.img_bill_top)
    ImageView imgBillTop;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R.id.ll_bill_content)
    CardView llBillContent;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ring_header)
    ImageView ringHeader;

    /**
     * Each autowired field takes the Intent extra whose key equals its name, and is null when the
     * caller leaves that extra out.
     */
    @Autowired
    String iconUrl;
    @Autowired
    String content;
    @Autowired
    String url;
    @Autowired
    String userUrl;
    @Autowired
    String userName;
    /**
     * Created on the first share tap and reused for later taps; onConfigurationChanged closes its
     * board but keeps the instance.
     */
    private ShareManager shareManager;
    /**
     * Holds the bitmap from the most recent share tap. The board listener is created once, so it
     * reads this field rather than the argument it first captured, and a reused ShareManager
     * always shares the newest rendering.
     */
    private Bitmap shareBitmap;

    @Override
    protected int setLayout() {
        return com.fendelia.discovery.R.layout.activity_pat_generate_poster;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView title_root, Intent intent) {
        title_root.setTitle("生成海报");

        // A null or empty url draws no QR code, so imgQrcode keeps whatever the layout gives it.
        // Otherwise url is encoded into a square bitmap whose side is 150 dp converted by
        // DisplayUtil.dip2px.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = ZxingUtils.createQR(url, DisplayUtil.dip2px(this, 150), DisplayUtil.dip2px(this, 150));
            imgQrcode.setImageBitmap(bitmap);
        }

        // The corner radius here is 8; the cropped replacement loaded in onActivityResult uses 12.
        GlideManager.getInstance(mActivity).loadRoundImage(iconUrl, imgBillTop, 8);
        tvContent.setText(content);
        // A null or empty avatar url falls back to the default drawable instead of asking Glide to
        // load nothing.
        if (!TextUtils.isEmpty(userUrl)) {
            GlideManager.getInstance(mActivity).loadCircleImage(userUrl, ringHeader);
        } else {
            ringHeader.setImageResource(com.fendelia.discovery.R.drawable.icon_bill_defult);
        }
        tvUsername.setText(userName);
    }

    @Override
    public void onShowResult(int type, BaseBean bean) {

    }

    @OnClick({R.id.btn_replace_bill, R.id.btn_share})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Ids are compared against the discovery module's R, the same class the view binding uses
        // when it attaches this listener.
        if (id == com.fendelia.discovery.R.id.btn_replace_bill) {
            changePoster();
        } else if (id == com.fendelia.discovery.R.id.btn_share) {
            // Sharing needs the bound poster card; its current on-screen look is rendered into a
            // bitmap and passed to initShare.
            if (llBillContent != null && getViewBitmap(llBillContent) != null) {
                initShare(getViewBitmap(llBillContent));
            }
        }
    }


    //弹出更换海报图片的选择框
    private void changePoster() {
        // An anonymous PickerDialog subclass wires its three buttons in helper. Camera and album
        // start processPicker and then dismiss the dialog, while cancel only dismisses it.
        PickerDialog pickerDialog = new PickerDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                // One listener serves all three ids listed after it and branches on the clicked
                // view's id.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == com.fendelia.discovery.R.id.btn_camera) {//拍照
                            // processPicker takes the picker's request code, which
                            // onActivityResult then receives.
                            processPicker(PickerPresenter.REQUEST_CAMERA);
                            dismiss();
                        } else if (id == com.fendelia.discovery.R.id.btn_album) {//相册选择
                            processPicker(PickerPresenter.REQUEST_ALBUM);
                            dismiss();
                        } else if (id == com.fendelia.discovery.R.id.btn_cancel) {//取消选择
                            dismiss();
                        }
                    }
                }, com.fendelia.discovery.R.id.btn_camera, com.fendelia.discovery.R.id.btn_album,
                        com.fendelia.discovery.R.id.btn_cancel);
            }
        };
        pickerDialog.show();
    }


    /**
     * Camera and album results go to cropPhoto2. The crop result is then
     * loaded into the top image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //相册选择
        if (requestCode == PickerPresenter.REQUEST_ALBUM) {
            // The album branch is gated on the result carrying a picture Uri rather than on
            // resultCode; without data it does nothing.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPresenter.cropPhoto2(uri);
            }
            //相机拍照选择
        } else if (requestCode == PickerPresenter.REQUEST_CAMERA && resultCode == RESULT_OK) {


            // The camera writes its photo to the path the presenter keeps, so that same path
            // becomes a file Uri for cropping; an empty path skips cropping.
            if (!TextUtils.isEmpty(mPresenter.gerCameraStoreUrl())) {
                Uri uri = Uri.fromFile(new File(mPresenter.gerCameraStoreUrl()));
                mPresenter.cropPhoto2(uri);
            }

            //裁剪完成
        } else if (resultCode == RESULT_OK && requestCode == PickerPresenter.REQUEST_CROP) {

            // The cropped picture is loaded from whatever path gerCameraStoreUrl returns at this
            // point.
            String path = mPresenter.gerCameraStoreUrl();

            GlideOptions glideOptions = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                    .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
            TransformationUtil target = new TransformationUtil(imgBillTop);
            // The crop is loaded as a bitmap into a TransformationUtil wrapping imgBillTop, sized
            // to the view's current width and height with rounded corners of 12. Hardware bitmaps
            // are disallowed because getViewBitmap later draws this view into a software Canvas,
            // which cannot draw hardware bitmaps.
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(glideOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))
                            .override(imgBillTop.getWidth(), imgBillTop.getHeight()).disallowHardwareConfig())
                    .into(target);
        }
    }

    //处理权限
    private void processPicker(final int type) {
        // From Android 6 (API 23), storage and camera are runtime permissions, so they are
        // requested first. Older versions grant them at install and go straight to the presenter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together and the consumer receives a single Boolean
            // for the pair; false leads to a dialog that sends the user to the app settings.
            new RxPermission(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isHasPermisson) throws Exception {
                            if (isHasPermisson) {//同意了

                                // Any type other than the camera or album request code does nothing.
                                switch (type) {
                                    case PickerPresenter.REQUEST_ALBUM:
                                        mPresenter.openAlbum(false);
                                        break;
                                    case PickerPresenter.REQUEST_CAMERA:
                                        mPresenter.openCamera(false);
                                        break;
                                }
                            } else {//没有给权限
                                new AppSettingsDialog.Builder(PatGeneratePosterActivity.this)
                                        .setTitle("需要获取相机权限、存储权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作," + "是否打开设置修改该应用权限")
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            // This is the same dispatch as the granted branch above, run without a permission
            // request.
            switch (type) {
                case PickerPresenter.REQUEST_ALBUM:
                    mPresenter.openAlbum(false);
                    break;
                case PickerPresenter.REQUEST_CAMERA:
                    mPresenter.openCamera(false);
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share board is closed on configuration changes that this activity handles itself.
        // The manager is kept and reopened on the next share tap.
        if (shareManager != null) {
            shareManager.close();
        }
    }

    /**
     * Renders a view into a new bitmap of its current size. A view not yet laid out has zero width
     * or height, and Bitmap.createBitmap throws IllegalArgumentException for that. getX and getY
     * are truncated to ints, so a card at x 24.7 and width 300 is laid out from 24 to 324.
     */
    public Bitmap getViewBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        int left = (int) view.getX();
        int top = (int) view.getY();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        //绘制背景
        c.drawColor(Color.WHITE);
        // The view is laid out again at its own position and size before drawing, so the canvas
        // receives the same layout as the screen.
        view.layout(left, top, w + left, h + top);
        view.draw(c);
        // Asks the on-screen view to redraw after the off-screen draw.
        view.postInvalidate();
        return bmp;
    }

    /**
     * The ShareManager and its board listener are built only on the first call. Later calls just
     * replace shareBitmap and reopen the same board.
     */
    private void initShare(final Bitmap bitmap) {
        shareBitmap = bitmap;
        if (shareManager == null)
            shareManager = new ShareManager(this, new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // The platform is identified by its board label text. Labels containing the
                    // WeChat or QQ word first check that the client app is installed and stop with
                    // a toast if it is not; other platforms share directly.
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
                    shareManager.showShareImage(share_media, shareBitmap, new CustomShareListener(mActivity) {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            super.onResult(platform);
                            // The favourites target is matched by enum name and gets its own
                            // toast. Among the other platforms, those in the list below get no
                            // success toast.
                            if (platform.name().equals("WEIXIN_FAVORITE")) {
                                showToast(platform + " 收藏成功啦");
                            } else {
                                if (platform != SHARE_MEDIA.MORE &&
                                        platform != SHARE_MEDIA.SMS &&
                                        platform != SHARE_MEDIA.EMAIL &&
                                        platform != SHARE_MEDIA.FLICKR &&
                                        platform != SHARE_MEDIA.FOURSQUARE &&
                                        platform != SHARE_MEDIA.TUMBLR &&
                                        platform != SHARE_MEDIA.POCKET &&
                                        platform != SHARE_MEDIA.PINTEREST &&
                                        platform != SHARE_MEDIA.INSTAGRAM &&
                                        platform != SHARE_MEDIA.GOOGLEPLUS &&
                                        platform != SHARE_MEDIA.YNOTE &&
                                        platform != SHARE_MEDIA.EVERNOTE) {
                                    showToast(platform + "分享成功啦");
                                }
                            }
                        }
                    });
                }
            });
        shareManager.open();
    }
}
