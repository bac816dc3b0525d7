/*
 * Screen for posting a short video with text and an optional place, by chaining four requests
 * through one result callback. Tapping the confirm button uploads the video (request 0), then the
 * thumbnail (3), then fetches an access token (1), and finally posts the message (2). Each step
 * starts only from the previous step's success in onShowResult, and the upload results are kept in
 * fields for the final post. Separately, location permission is requested at start and one GPS fix
 * is taken. The map picker's result decides whether a place is attached.
 */
package com.fendelia.discovery.other;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.http.ProgressRequestBody;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.ProgressBarDialog;
import com.rv.component.utils.DateUtils;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.ImageSources;
import com.fendelia.discovery.bean.UpdateVideoFile;
import com.fendelia.discovery.event.PostVideoEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.valnotec.video.bean.circle.VideoFile;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 发布视频
 */
@Route(path = "/discovery/other/SendVideoActivity")
public class SendVideoActivity extends BaseStatusActivity<DiscoveryPresenter> {
    /**
     * Filled from the Intent by router injection before initView runs, and read when the user
     * confirms so the file can be uploaded.
     */
    @Autowired
    String mVideoFilePath;
    @Autowired
    long mTimeLen;

    /**
     * Shown as the preview image and uploaded as the cover once the video upload succeeds.
     */
    @Autowired
    String mThumbPath;

    /**
     * Sent as "musicId" only when it is not empty.
     */
    @Autowired
    String mCurrBgmId;

    @BindView(R2.id.et_video_content)
    EditText etVideoContent;
    @BindView(R2.id.iv_video_hint)
    ImageView ivVideoHint;
    @BindView(R2.id.tv_video_address)
    TextView tvPatAddress;

    @BindView(R2.id.iv_item_delete)
    ImageView ivItemDelete;
    private LocationManager locationManager;
    /**
     * Set by the GPS fix and again by the map picker, and reset to 0 by the delete button. They
     * are sent only when a picked address exists.
     */
    private double latLatitude = 0;// 纬度
    private double lonLongitude;// 经度
    private LatLng mLatLng;
    /**
     * Holds the GPS address and is passed to the map picker; setData overwrites it with the picked
     * address that gets posted.
     */
    private String addrStr;
    private String name;
    /**
     * Set only from the map picker result and cleared by delete; a non-empty value is the single
     * condition for attaching a place to the post.
     */
    private String address;

    private ArrayList<ImageSources> videoSources;
    private ArrayList<ImageSources> imageSources;
    /**
     * Hold the server replies to the video and cover uploads; setData reads both, so they must be
     * filled before the token step ends.
     */
    private UpdateVideoFile videoBean;
    private UpdateVideoFile imageBean;
    /**
     * Kept so onShowError can close the upload dialog, which the user cannot close.
     */
    private ProgressBarDialog uploadDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_video;
    }

    @Override
    protected void initView(Bundle bundle, TitleView titleView, Intent intent) {
        titleView.setTitle("发布视频");

        GlideManager.getInstance(mActivity).loadImage(mThumbPath, ivVideoHint);
        // 获取定位权限处理
        permissionProcess();
    }

    @Override
    public void onShowResult(int requestType, BaseBean data) {
        // Request codes form the posting chain in order 0, 3, 1, 2, and each case starts the next
        // request.
        switch (requestType) {
            // 上传视频
            case 0:
                videoBean = (UpdateVideoFile) data;
                // The cover is sent only after the video has been accepted, so a failed video
                // upload never uploads a cover.
                uploadCover(new File(mThumbPath), "Image");

                break;
            // 获取token
            case 1:
                setData((DiscoveryIMTokenBean) data);
                break;
            // 发布动态
            case 2:
                RxBus.post(new PostVideoEvent());
                showToast("发布成功！");
                finish();
                break;
            // 上传缩略图
            case 3:
                imageBean = (UpdateVideoFile) data;
                // Both uploads are now stored, so the token request that leads to the post can
                // start.
                upData();

                break;
        }
    }

    private void setData(DiscoveryIMTokenBean data) {
        if (data == null) {
            return;
        }
        if (videoBean == null) {
            showToast("请选择视频");
            return;
        }
        // A LinkedHashMap keeps insertion order, so the fields are sent in the order written here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("access_token", data.getData());
        params.put("type", "4");
        params.put("flag", "3");
        params.put("visible", "1");
        params.put("text", etVideoContent.getText().toString());

        videoSources = new ArrayList<>();
        ImageSources sources = new ImageSources();
        // The "videos" value is a JSON array with one entry whose two URLs are both the uploaded
        // video URL; "images" below is built the same way from the cover.
        sources.setoUrl(videoBean.getData());
        sources.settUrl(videoBean.getData());
        videoSources.add(sources);
        params.put("videos", JSON.toJSONString(videoSources));

        imageSources = new ArrayList<>();
        ImageSources imageSource = new ImageSources();
        imageSource.setoUrl(imageBean.getData());
        imageSource.settUrl(imageBean.getData());
        imageSources.add(imageSource);
        params.put("images", JSON.toJSONString(imageSources));

        // A GPS fix alone is not posted: with a fix but no place picked, address is null and no
        // latitude, longitude or location is sent.
        if (!TextUtils.isEmpty(address)) {
            // Keeps the posted place so reopening the picker shows it instead of the GPS address.
            addrStr = address;
            params.put("latitude", String.valueOf(latLatitude));
            params.put("longitude", String.valueOf(lonLongitude));
            params.put("location", address);
        }
        //音乐带过来
        if (!TextUtil.isEmpty(mCurrBgmId)) {
            params.put("musicId", mCurrBgmId);
        }
        params.put("cityId", "0");
        params.put("source", "2");
        params.put("time", DateUtils.getCurTimeMillis());

        // Request type 2 sends the reply to case 2, which announces the new post and closes the
        // screen.
        mPresenter.postData(2, "https://circle.example/b/circle/msg/add", BaseBean.class, params, true);
    }

    @OnClick({R2.id.rl_item_select_video, R2.id.ll_item_select_address, R2.id.tv_video_ok, R2.id.iv_item_delete})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_item_select_video) {
        } else if (i == R.id.ll_item_select_address) {
            // Passes the current coordinates and names to the picker; its choice returns with
            // request code 211 in onActivityResult.
            ARouter.getInstance()
                    .build("/discovery/other/MapLocationActivity")
                    .withDouble("latLatitude", latLatitude)
                    .withDouble("lonLongitude", lonLongitude)
                    .withString("name", name)
                    .withString("addrStr", addrStr)
                    .navigation(this, 211);
        } else if (i == R.id.tv_video_ok) {
            // Starts the posting chain; every tap starts a fresh upload with a new dialog.
            uploadFile(new File(mVideoFilePath), "video");
        } else if (i == R.id.iv_item_delete) {
            // Clears every trace of the picked place, so setData sees an empty address and sends
            // no location.
            tvPatAddress.setText("");
            latLatitude = 0;
            lonLongitude = 0;
            address = "";
            ivItemDelete.setVisibility(View.GONE);
        }
    }

    private void upData() {
        // With no login token no request is sent and the chain stops here without a message.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("Authorization", OkGoUtil.getToken());
            // Request type 1 sends the reply to case 1, which builds and posts the message; the
            // same map is passed as both arguments.
            mPresenter.postData("https://api.example",
                    1,
                    "https://api.example/api/auth/jwt/imi/login",
                    DiscoveryIMTokenBean.class,
                    params,
                    params,
                    true);
        }
    }

    private void uploadFile(File file, String type) {

        // The user cannot close this dialog. It closes when the reported progress reaches
        // exactly 100, or when a request fails (onShowError).
        final ProgressBarDialog mProgressBarDialog = new ProgressBarDialog(mActivity);
        uploadDialog = mProgressBarDialog;
        mProgressBarDialog.setCanceledOnTouchOutside(false);
        mProgressBarDialog.setCancelable(false);
        mProgressBarDialog.show();
        // Reports upload progress as an integer percent, which drives the dialog's bar.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, "video/*", new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int uploaded) {
                Log.i("SendVideoActivity", "run:++ " + uploaded);
                mProgressBarDialog.setContent(uploaded);
                if (uploaded == 100) {
                    if (mProgressBarDialog != null) {
                        mProgressBarDialog.dismiss();
                    }
                }
            }
        });
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
        // The type is sent as its own form field next to the file part, here "video".
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        mPresenter.getUploadFile("https://api.example/api/universal/", 0, "https://api.example/api/universal/file/app/unauth/uploadVideo", UpdateVideoFile.class, body, part, false);
    }

    private void uploadCover(File file, String type) {
        // The cover goes as raw bytes with the type field "Image", and no progress dialog is shown
        // for it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        mPresenter.getUploadFile("https://api.example/api/universal/",
                3,
                "https://api.example/api/universal/file/app/unauth/upload",
                UpdateVideoFile.class,
                body,
                part,
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109) {
            if (resultCode == 201) {
                VideoFile videoFile = (VideoFile) data.getSerializableExtra("videofile");
            }
        } else if (requestCode == 211) {
            // Any result but RESULT_OK leaves the current place unchanged.
            if (resultCode == RESULT_OK) {
                ivItemDelete.setVisibility(View.VISIBLE);
                // Coordinates fall back to 0 if the picker returned none; the shown text and the
                // stored address both come from "location".
                latLatitude = data.getDoubleExtra("latitude", 0);
                lonLongitude = data.getDoubleExtra("longitude", 0);
                address = data.getStringExtra("location");
                tvPatAddress.setText(data.getStringExtra("location"));
            }
        }
    }

    //处理权限
    private void permissionProcess() {
        // Runtime permission requests exist only from API 23 on; older versions grant location at
        // install, so the fix starts at once.
        if (Build.VERSION.SDK_INT >= 23)//Android6.0之后的才进行权限的获取
        {
            RxPermission permission = new RxPermission(SendVideoActivity.this);
            permission.request(Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // On refusal no fix is taken, and the settings dialog lets the user
                            // grant location by hand.
                            if (aBoolean) {//已经获取到了权限,进行后续处理
                                initGps();
                            } else {
                                //设置权限提示框框内容，例如彈窗、补充说明等
                                new AppSettingsDialog.Builder(SendVideoActivity.this)
                                        .setTitle("需要定位权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            initGps();
        }
    }

    public void initGps() {
        locationManager = new LocationManager(SendVideoActivity.this);
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                bdLocation.getRadius();
                bdLocation.getCoorType();
                bdLocation.getLocType();

                // 获取详细的地址信息
                addrStr = bdLocation.getAddrStr();
                // 获取纬度信息
                latLatitude = bdLocation.getLatitude();
                // 获取经度信息
                lonLongitude = bdLocation.getLongitude();
                // 获取经纬度周围POI
                List<Poi> list = bdLocation.getPoiList();
                // The first nearby point of interest, when there is one, becomes the place name
                // handed to the map picker.
                if (null != list && list.size() > 0) {
                    name = list.get(0).getName();
                }
                mLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Stopping after the first callback means only one reading is taken per screen.
                locationManager.stopLocation();

            }
        });
    }

    @Override
    public void onShowError(String errMsg, int code) {
        super.onShowError(errMsg, code);
        // Any failed request closes the upload dialog, because it cannot be closed by the user and
        // would otherwise stay up.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates in case no fix arrived before the screen was closed.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        super.onDestroy();
    }
}
