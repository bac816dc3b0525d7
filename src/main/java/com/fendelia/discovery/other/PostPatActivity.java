/*
 * Screen for composing and publishing a photo post: the user writes text, gathers up to nine
 * compressed photos in a three-column grid whose last cell is a plus placeholder, and may attach a
 * location. Photos come from the album picker or from MessageEventGpu events on RxBus, are
 * compressed with Luban and inserted just before the placeholder. Publishing is a chain of three
 * presenter requests told apart by tag: 0 uploads the photos, 1 fetches an access token, 2 sends
 * the post. Each later step starts from onShowResult once the step before it reports back.
 * Location comes from a one-shot GPS fix at start or from the map picker screen.
 */
package com.fendelia.discovery.other;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.base.utils.tools.android.IntentUtil;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.ButtonPromptDialog;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.Inc;
import com.rv.component.utils.LogUtil;
import com.fendelia.discovery.R;
import com.fendelia.discovery.adapter.DiscoveryPostPatAdapter;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.DiscoveryUploadImageBean;
import com.fendelia.discovery.bean.ImageSources;
import com.fendelia.discovery.event.PostPatEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.fendelia.discovery.widget.MyCallBack;
import com.fendelia.discovery.widget.OnRecyclerItemClickListener;
import com.fendelia.imcamera.activity.EasyCameraActivity;
import com.fendelia.imcamera.event.MessageEventGpu;
import com.fendelia.imcamera.photopicker.SelectModel;
import com.fendelia.imcamera.photopicker.intent.PhotoPickerIntent;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布拍拍的页面
 */
@Route(path = "/discovery/other/PostPatActivity")
public class PostPatActivity extends BaseStatusActivity<DiscoveryPresenter> {
    /**
     * Request codes for the album and camera paths; processPicker also uses them as its choice of
     * action.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_trash_can)
    ImageView ivTrashCan;
    @BindView(R.id.ll_item_delete)
    LinearLayout llItemDelete;
    @BindView(R.id.iv_item_delete)
    ImageView ivItemDelete;
    @BindView(R.id.ll_item_select_address)
    LinearLayout llItemSelectAddress;
    @BindView(R.id.tv_pat_address)
    TextView tvPatAddress;
    @BindView(R.id.tv_pat_ok)
    TextView tvPatOk;
    /**
     * Shared with MyCallBack, which reorders or removes entries in mPhotoList when items are
     * dragged.
     */
    private DiscoveryPostPatAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Photo paths in display order, always followed by one placeholder entry for the plus cell, so
     * the photo count is size() - 1; the cap of 10 entries means nine photos.
     */
    private ArrayList<String> mPhotoList;
    //为获取的照片
    private Uri mNewPhotoUri;
    private ArrayList<String> dragImages;
    //纬度
    private double latLatitude = 0.0;
    //经度
    private double lonLongitude = 0.0;
    /**
     * Address text from the GPS fix, or the last address that was published; it is handed to the
     * map picker as its starting address.
     */
    private String addrStr;
    /**
     * Name of the first nearby point of interest from the GPS fix, passed to the map picker.
     */
    private String name;
    private LatLng mLatLng;
    private LocationManager locationManager;
    /**
     * Address chosen in the map picker; only when it is non-empty does the post carry a location.
     */
    private String address;
    /**
     * Upload results from step 0, serialized into the post's images field in step 2.
     */
    private ArrayList<ImageSources> sourcesList;

    @Override
    protected int setLayout() {
        return R.layout.activity_post_pat;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("发布拍拍");

        initRxbus();
        permissionProcess();

        mPhotoList = new ArrayList<>();
        dragImages = new ArrayList<>();
        // Placeholder entry for the plus cell; later code finds it by checking whether a path
        // contains glide_plus_icon_string, so real photo paths must not contain that text.
        String resource = getString(R.string.glide_plus_icon_string) + getPackageName() + "/drawable/" + R.drawable.icon_circle_image;
        mPhotoList.add(resource);
        mAdapter = new DiscoveryPostPatAdapter(mActivity, mPhotoList);
        rvIcon.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvIcon.setAdapter(mAdapter);

        // Moves the address row below the grid to fit the single placeholder row.
        refreshLayout();

        // The same list is passed as both list arguments, so drag changes land directly in
        // mPhotoList.
        MyCallBack myCallBack = new MyCallBack(mActivity, mAdapter, mPhotoList, mPhotoList);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(rvIcon);
        rvIcon.addOnItemTouchListener(new OnRecyclerItemClickListener(rvIcon) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap on the placeholder opens the camera-or-album dialog; a tap on a photo
                // opens the image browser at that position with the whole list.
                if (mPhotoList.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    showSelectPictureDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("background", R.color.colorPrimary);
                    bundle.putInt("select", vh.getAdapterPosition());
                    bundle.putStringArrayList("image", mPhotoList);
                    IntentUtil.startActivity(mActivity, ActivityImageBrowseUrl.class, bundle);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last position is the placeholder, so it can never be dragged away from the
                // end.
                if (vh.getLayoutPosition() != mPhotoList.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                // While a dragged item hovers over the delete strip, the strip shows a darker red
                // and the release-to-delete hint.
                if (isDelete) {
                    llItemDelete.setBackgroundResource(R.color.gray_ffcc0000);
                    tvDelete.setText("松手即可删除");
                    ivTrashCan.setImageResource(R.drawable.icon_discover_pat_trash_can2);
                } else {
                    tvDelete.setText("拖动到此处删除");
                    llItemDelete.setBackgroundResource(R.color.gray_ffff4444);
                    ivTrashCan.setImageResource(R.drawable.icon_discover_pat_trash_can);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                // The delete strip is visible only while a drag is in progress.
                if (isStart) {
                    llItemDelete.setVisibility(View.VISIBLE);
                } else {
                    llItemDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
                refreshLayout();
            }
        });
    }

    /**
     * 重新布局
     */
    private void refreshLayout() {
        // Row count is ceil(itemCount / 3), capped at 3. For example, 4 items give 2 rows, and 10
        // items (nine photos plus placeholder) give 4, reduced to 3.
        int size = mAdapter.getItemCount() / 3;
        if (mAdapter.getItemCount() % 3 != 0) {
            size++;
        }
        if (4 == size) {
            size = 3;
        }
        // Each row takes size_10 + size_100 pixels, plus one more size_100 and 10 px. With 2 rows
        // the top margin is 3 × size_100 + 2 × size_10 + 10.
        int height = (getResources().getDimensionPixelSize(R.dimen.size_10) + getResources().getDimensionPixelSize(R.dimen.size_100)) * size + getResources().getDimensionPixelSize(R.dimen.size_100) + 10;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llItemSelectAddress.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.size_15), height, 0, 0);
        llItemSelectAddress.setLayoutParams(params);
    }

    @Override
    public void onShowResult(int tag, BaseBean bean) {
        LogUtil.d("PostPat", tag + "");
        // The tags match those passed to the presenter requests, and each cast assumes the bean
        // class given in the matching request.
        switch (tag) {
            case 0:
                upData(((DiscoveryUploadImageBean) bean).getData());
                break;
            case 1:
                setData((DiscoveryIMTokenBean) bean);
                break;
            case 2:
                // Announces the new post on RxBus before the screen closes.
                RxBus.post(new PostPatEvent());
                showToast("发布成功！");
                finish();

                break;
        }
    }

    /**
     * Step 2 of publishing: builds the post from the token, text, uploaded images and optional
     * location. It needs sourcesList from step 0. A LinkedHashMap keeps the parameters in
     * insertion order.
     */
    private void setData(DiscoveryIMTokenBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", bean.getData());

        // Fixed values sent as strings with every post.
        map.put("type", "2");
        map.put("flag", "3");
        map.put("visible", "1");

        map.put("text", etContent.getText().toString());
        map.put("images", JSON.toJSONString(sourcesList));
        // Only an address picked on the map is sent; the GPS fix alone adds no location. Once
        // sent, the address is kept in addrStr for the next map pick.
        if (!TextUtils.isEmpty(address)) {
            addrStr = address;
            map.put("latitude", String.valueOf(latLatitude));
            map.put("longitude", String.valueOf(lonLongitude));
            map.put("location", address);
        }
        map.put("source", "2");
        map.put("cityId", "0");
        // Uses the current time from DateUtils.
        map.put("time", DateUtils.getCurTimeMillis());

        mPresenter.postData(2, "https://im.example/b/circle/msg/add", BaseBean.class, map, true);
    }

    /**
     * Step 1 of publishing: turns the upload results into ImageSources, with both URL fields set
     * to the same image URL, then asks for an access token. A null data list gives an empty image
     * list.
     */
    private void upData(List<DiscoveryUploadImageBean.DataBean> data) {
        sourcesList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ImageSources sources = new ImageSources();
                sources.setoFileName(data.get(i).getFileName());
                sources.setoUrl(data.get(i).getImgUrl());
                sources.settUrl(data.get(i).getImgUrl());
                sourcesList.add(sources);
            }
        }
        // With no login token no request is made, so publishing stops here without a message.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("Authorization", OkGoUtil.getToken());
            // Passes the Authorization map in both map arguments of postData.
            mPresenter.postData("https://platform.example", 1, "https://platform.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, map, map, true);
        }
    }

    @OnClick({R.id.ll_item_select_address, R.id.tv_pat_ok, R.id.iv_item_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_item_select_address) {
            // Opens the map picker with the current coordinates and address; its result returns
            // under request code 210.
            ARouter.getInstance().build("/discovery/other/MapLocationActivity").withDouble("latLatitude", latLatitude)
                    .withDouble("lonLongitude", lonLongitude).withString("name", name).withString("addrStr", addrStr)
                    .navigation(this, 210);
        } else if (id == R.id.tv_pat_ok) {
            // Blank text stops publishing before any upload starts.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                showToast("亲，请说点什么吧！");
                return;
            }
            // A size of one or less means only the placeholder is present, so there are no photos.
            if (mPhotoList.size() <= 1) {
                showToast("请选择需要上传的图片！");
                return;
            }
            if (mPhotoList.size() > 0) {
                upIcon();
            }
        } else if (id == R.id.iv_item_delete) {
            // Clears the attached location, so the post is sent without latitude, longitude or
            // location.
            tvPatAddress.setText("");
            latLatitude = 0.0;
            lonLongitude = 0.0;
            address = "";
            ivItemDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 上传多张图片
     */
    private void upIcon() {

        // Step 0 of publishing: reads each real photo from disk and encodes it as Base64 with its
        // file name, skipping the placeholder entry.
        List<Imag> imgFiles = new ArrayList<>();
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (!mPhotoList.get(i).contains(getString(R.string.glide_plus_icon_string))) {
                File file = new File(mPhotoList.get(i));
                Imag imag = new Imag();
                imag.setFileName(file.getName());
                imag.setImgFile(Inc.imageToBase64(mPhotoList.get(i)));
                imgFiles.add(imag);
            }
        }

        // The photos go as one body under the prefix app; the reply comes back with tag 0.
        mPresenter.postBodyData("https://platform.example/api/universal/", 0, "https://platform.example/api/universal/file/app/unauth/uploads", DiscoveryUploadImageBean.class, new Image("app", imgFiles), true);
    }

    /**
     * Body of the multi-image upload: a prefix plus the list of encoded files.
     */
    private class Image {
        private String prefix;
        private List<Imag> imgs;

        public Image(String prefix, List<Imag> imgs) {
            this.prefix = prefix;
            this.imgs = imgs;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public List<Imag> getImgs() {
            return imgs;
        }

        public void setImgs(List<Imag> imgs) {
            this.imgs = imgs;
        }
    }

    /**
     * One encoded photo in the upload body: the file name and its Base64 contents.
     */
    private class Imag {
        private String fileName;
        private String imgFile;

        public String getImgFile() {
            return imgFile;
        }

        public void setImgFile(String imgFile) {
            this.imgFile = imgFile;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * 选择图片
     */
    private void showSelectPictureDialog() {
        new ButtonPromptDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                // tv1 leads to the camera and tv2 to the album, each through the permission check.
                // The dialog closes after either choice.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv1) {
                            processPicker(REQUEST_CODE_CAPTURE_PHOTO);
                            dismiss();
                        } else if (id == R.id.tv2) {
                            processPicker(REQUEST_CODE_PICK_PHOTO);
                            dismiss();
                        }
                    }
                }, R.id.tv1, R.id.tv2);
            }
        }.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Ten entries mean nine photos plus the placeholder, so no more photos are accepted.
        if (mPhotoList.size() >= 10) {
            showToast("最多选择9张图片");
            return;
        }
        // The camera screen is started without a request code, so onActivityResult gets nothing
        // from it; photos reported as MessageEventGpu events are handled by initRxbus.
        Intent intent = new Intent(this, EasyCameraActivity.class);
        startActivity(intent);
    }

    private void initRxbus() {
        // Each MessageEventGpu photo path is compressed and added on a new thread through
        // photograph.
        RxBus.tObservable(MessageEventGpu.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<MessageEventGpu>(disposable) {
                    @Override
                    public void onNext(MessageEventGpu event) {
                        photograph(new File(event.getPhotoPath()));
                    }
                });
    }

    /**
     * 相册
     */
    private void selectPhoto() {

        // Empty, so the picker opens with nothing pre-selected.
        ArrayList<String> images = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);

        //图片的最大选中数量
        intent.setMaxTotal(10 - mPhotoList.size());
        //已选中的照片地址， 用于回显选中状态
        intent.setSelectedPaths(images);

        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            // 拍照获取图片
            if (resultCode == RESULT_OK) {
                // mNewPhotoUri is never assigned in this class, so this branch shows the failure
                // toast.
                if (mNewPhotoUri != null) {
                    photograph(new File(mNewPhotoUri.getPath()));
                } else {
                    showToast("拍照失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            // 相册获取图片
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The original-image flag is read and passed on, but album does not use it.
                    boolean mIsOri = data.getBooleanExtra("select_result_Original", false);
                    ArrayList<String> mSelectPaths = data.getStringArrayListExtra("select_result");
                    album(mSelectPaths, mIsOri);
                } else {
                    showToast("选择失败");
                }
            }
        } else if (requestCode == 210){
            if (resultCode == RESULT_OK){
                // Shows the delete button so the picked location can be removed.
                ivItemDelete.setVisibility(View.VISIBLE);
                latLatitude = data.getDoubleExtra("latitude", 0.0);
                lonLongitude = data.getDoubleExtra("longitude", 0.0);
                address = data.getStringExtra("location");
                tvPatAddress.setText(data.getStringExtra("location"));
            }
        }
    }

    /**
     * Compresses each picked image; Luban calls onSuccess once per file, and each result is
     * inserted before the placeholder.
     */
    private void album(ArrayList<String> file, boolean isOri) {
        Luban.with(this)
                .load(file)
                .ignoreBy(70)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + file.length()/1024 + "KB");
                        // Inserting at size() - 1 keeps the placeholder as the last entry.
                        mPhotoList.add(mPhotoList.size()-1,file.getPath());
                        mAdapter.notifyDataSetChanged();
                        refreshLayout();
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * 压缩照片后加入列表，压缩失败时加入原图
     *
     * @param file
     */
    private void photograph(File file) {
        // Adds one camera photo, compressed if possible, and keeps the nine-photo cap.
        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + file.length() / 1024 + "KB");
        Luban.with(this)
                .load(file)
                .ignoreBy(70)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("zq", "开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + file.length() / 1024 + "KB");
                        // The cap is checked again here because the list can fill up while
                        // compression runs.
                        if (mPhotoList.size() >= 10) {
                            return;
                        }
                        mPhotoList.add(mPhotoList.size() - 1, file.getPath());
                        mAdapter.notifyDataSetChanged();
                        refreshLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The file used here is the method's original argument, so the
                        // uncompressed photo takes its place in the list.
                        Log.e("zq", "压缩失败,原图上传");
                        if (mPhotoList.size() >= 10) {
                            return;
                        }
                        mPhotoList.add(mPhotoList.size() - 1, file.getPath());
                        mAdapter.notifyDataSetChanged();
                        refreshLayout();
                    }
                }).launch();
    }

    /**
     * 处理权限问题
     *
     * @param requestCode
     */
    private void processPicker(final int requestCode) {
        // From API 23 on, storage and camera permissions are requested together, and a single
        // result covers both. Below 23 they are granted at install time, so the action runs
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermission(mActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                switch (requestCode) {
                                    case REQUEST_CODE_CAPTURE_PHOTO:
                                        takePhoto();
                                        break;
                                    case REQUEST_CODE_PICK_PHOTO:
                                        selectPhoto();
                                        break;
                                }
                            } else {
                                // On denial, a dialog offers to open app settings instead of
                                // running the action.
                                new AppSettingsDialog.Builder(PostPatActivity.this)
                                        .setTitle("需要获取相机权限、存储权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_PHOTO:
                    takePhoto();
                    break;
                case REQUEST_CODE_PICK_PHOTO:
                    selectPhoto();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates if the fix never arrived, since onReceiveLocation stops them only
        // after one result.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * 权限判断
     */
    private void permissionProcess() {
        // The one-shot GPS fix starts only after location permission is granted; on denial a
        // settings dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermission(this)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                initGps();
                            } else {
                                new AppSettingsDialog.Builder(PostPatActivity.this)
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

    /**
     * GPS
     */
    public void initGps() {
        // Keeps the manager in a field so both the callback and onDestroy can stop it.
        locationManager = new LocationManager(this);
        locationManager.getLocationDetail(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                //获取定位精度，默认值为0.0f
                float radius = location.getRadius();
                //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
                String coorType = location.getCoorType();
                //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
                int errorCode = location.getLocType();

                // The fix fills the address, coordinates and first nearby place name that the map
                // picker starts from; it does not fill the address that gets published.
                addrStr = location.getAddrStr();
                latLatitude = location.getLatitude();
                lonLongitude = location.getLongitude();
                //地址信息
                List<Poi> poList = location.getPoiList();
                if (null != poList && poList.size() > 0) {
                    name = poList.get(0).getName();
                }
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Stops after the first result, so the position is read only once per screen.
                locationManager.stopLocation();
            }
        });
    }

}
