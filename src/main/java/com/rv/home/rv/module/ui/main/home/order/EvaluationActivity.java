/*
 * Lets the user rate an order with three star scores, optional text and photos, and then submits
 * the rating. Order details load through the presenter as request 1 and fill the header. Photos
 * picked from the camera or album go into a grid adapter that keeps an empty-string cell as its
 * add button. On commit the marks are checked and a Score body is built; the photos then upload
 * one at a time as request 2, each reply adding its URL and starting the next, and finally the
 * score is posted as request 0. All replies come back through onShowResult, which dispatches on
 * the request type.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.view.StarBar;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.PickerDialog;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ImageUploadBean;
import com.rv.home.rv.module.ui.main.home.order.adapter.EvaluationAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.rv.home.rv.module.ui.main.home.order.bean.ScoreBean;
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

public class EvaluationActivity extends BaseStatusActivity<PickerPresenter> {

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.et_evaluation_content)
    EditText etEvaluationContent;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.iv_car)
    ImageView ivCar;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.starbar1)
    StarBar starbar1;
    @BindView(R2.id.starbar2)
    StarBar starbar2;
    @BindView(R2.id.starbar3)
    StarBar starbar3;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.tv_hint1)
    TextView tvHint1;
    @BindView(R2.id.tv_hint2)
    TextView tvHint2;
    @BindView(R2.id.tv_hint3)
    TextView tvHint3;

    private EvaluationAdapter mAdapter;
    private List<String> listImg;
    private String no;
    /**
     * Each mark holds the star value times ten as text and stays null until its bar is changed;
     * onCommit refuses to submit while any of them is empty.
     */
    private String mark1;
    private String mark2;
    private String mark3;
    private OrderDetailBean.DataBeanX dataBean;
    /**
     * Built fresh on each commit and shared with onShowResult and uploadNextImage while photos
     * upload.
     */
    private Score score;

    public static Intent getIntent(Context context, String no) {
        return new Intent(context, EvaluationActivity.class).putExtra("no", no);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        loadDetailData();
    }

    /**
     * Requests the order as request 1 only when a token exists. Without a token nothing is
     * fetched, dataBean stays null, and commit stops at the loading toast.
     */
    private void loadDetailData() {
        Map<String, Object> headMap = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headMap.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://rental-api.example", 1,
                    ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class, headMap, false);
        }
    }

    @Override
    protected int setLayout() {
        return com.rv.home.R.layout.rv_act_evaluation;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(com.rv.home.R.string.rv_to_appointment_evaluation));
        no = intent.getStringExtra("no");

        intiEt();

        listImg = new ArrayList<>();
        mAdapter = new EvaluationAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        listImg.add("");
        mAdapter.setNewData(listImg);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == com.rv.home.R.id.iv_evaluation) {//需要权限去选择图片
                    // Only the empty placeholder opens the picker; a cell that holds a photo
                    // ignores the tap.
                    if (TextUtils.isEmpty(mAdapter.getItem(position))) {
                        showPickerDialog();
                    }
                } else if (id == com.rv.home.R.id.iv_delete) {//删除图片
                    // Removes the tapped entry from the adapter data, so that photo is not
                    // uploaded on commit.
                    mAdapter.removeItem(position);
                }
            }
        });

        starbar1.setIntegerMark(true);
        starbar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The mark is scaled by ten and truncated, so four stars gives "40", the value the
                // score body carries.
                mark1 = String.valueOf((int) (mark * 10));
                setHint(mark, tvHint1);
            }
        });

        starbar2.setIntegerMark(true);
        starbar2.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                mark2 = String.valueOf((int) (mark * 10));
                setHint(mark, tvHint2);
            }
        });

        starbar3.setIntegerMark(true);
        starbar3.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                mark3 = String.valueOf((int) (mark * 10));
                setHint(mark, tvHint3);
            }
        });
    }

    /**
     * Maps the exact marks 1 to 5 onto five rating words; any other value, such as 0 or 2.5,
     * leaves the text unchanged.
     */
    private void setHint(float mark, TextView textView) {
        if (1 == mark) {
            textView.setText("非常差");
        } else if (2 == mark) {
            textView.setText("差");
        } else if (3 == mark) {
            textView.setText("一般");
        } else if (4 == mark) {
            textView.setText("好");
        } else if (5 == mark) {
            textView.setText("非常好");
        }
    }

    @Override
    public void onShowResult(int requestType, BaseBean baseBean) {
        // Type 0 is the score post, after which the screen closes. Type 1 is the detail load, type
        // 2 a photo upload. Other codes are ignored.
        switch (requestType) {
            case 0:
                showToast("评价成功！");
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                // Appends the uploaded photo's URL from the reply. uploadNextImage picks the next
                // photo by pictures.size(), so this add moves the upload on to the following
                // photo.
                score.pictures.add(((ImageUploadBean) baseBean).getData());
                uploadNextImage();
                break;
            case 1:
                setOrderDetail((OrderDetailBean) baseBean);
                break;
        }
    }

    private void setOrderDetail(OrderDetailBean baseBean) {
        dataBean = baseBean.getData();
        if (dataBean != null) {
            tvName.setText(dataBean.getName());

            String imageUrl;
            // Uses the cover picture when it is not empty or null, and falls back to the icon
            // otherwise.
            if (!TextUtils.isEmpty(dataBean.getCoverPic())) {
                imageUrl = dataBean.getCoverPic();
            } else {
                imageUrl = dataBean.getIcon();
            }
            GlideManager.getInstance(mActivity).loadImage(imageUrl, ivCar);
            if (dataBean.getType() == 1) {//车辆租赁类型
                if (dataBean.getOrderRentVehicleDetail() != null && !TextUtils.isEmpty(dataBean.getOrderRentVehicleDetail().getCostDetail())) {
                    tvContent.setText("");
                }
            } else if (dataBean.getType() == 2) {//旅游包车
                if (dataBean.getOrderTourDetail() != null && !TextUtils.isEmpty(dataBean.getOrderTourDetail().getCostDetail())) {
                    tvContent.setText("");
                }
            } else if (dataBean.getType() == 3) {//会员
                if (dataBean.getOrderMemberDetail() != null) {
                    // rebate is divided by ten for display, so a rebate of 85 shows as 8.5,
                    // followed by the number of free rental days.
                    tvContent.setText("永久" + (dataBean.getOrderMemberDetail().getRebate() / 10.0) + "折租车, 免费用车" + dataBean.getOrderMemberDetail().getRentFreeNum() + "天");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These match the codes processPicker uses for album and camera.
        if (requestCode == PickerPresenter.REQUEST_ALBUM) {//相册
            if(data!=null && data.getData()!=null && listImg!=null){
                String filePath = mPresenter.getRealFilePath(data.getData());
                String fileUri = String.format("%1$s%2$s", "file://", filePath);
                mAdapter.addItem(fileUri);
            }
        } else if (requestCode == PickerPresenter.REQUEST_CAMERA) {//相机
            if(resultCode == RESULT_OK && listImg != null){
                String filePath = mPresenter.gerCameraStoreUrl();
                String fileUri = String.format("%1$s%2$s", "file://", filePath);
                mAdapter.addItem(fileUri);
            }
        }
    }


    @OnClick({R2.id.tv_commit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.rv.home.R.id.tv_commit) {
            onCommit();
        }
    }

    private void onCommit() {
        // The marks are checked in order and the first missing one stops the commit with a toast;
        // only after that does it check that the order details have arrived.
        if(TextUtil.isEmpty(mark1)){
            showToast("服务态度评分不能为空！");
            return;
        }
        if(TextUtil.isEmpty(mark2)){
            showToast("司机态度评分不能为空！");
            return;
        }
        if(TextUtil.isEmpty(mark3)){
            showToast("体验感受评分不能为空！");
            return;
        }

        List<ScoreBean> list = new ArrayList<>();
        ScoreBean scoreBean = new ScoreBean();
        scoreBean.setScore(mark1);
        scoreBean.setVehicleScoreType("SERVICE");
        list.add(scoreBean);

        scoreBean = new ScoreBean();
        scoreBean.setScore(mark2);
        scoreBean.setVehicleScoreType("DRIVER");
        list.add(scoreBean);

        scoreBean = new ScoreBean();
        scoreBean.setScore(mark3);
        scoreBean.setVehicleScoreType("EXPERIENCE");
        list.add(scoreBean);

        // modelId stays null for type 3 or any other type, and also when the matching detail
        // object is missing.
        String modelId = null;

        if (dataBean == null) {
            showToast("订单信息加载中，请稍后再试！");
            return;
        }
        if (1 == dataBean.getType()) {//车辆租赁
            OrderDetailBean.DataBeanX.OrderRentVehicleDetail orderRentVehicleDetail = dataBean.getOrderRentVehicleDetail();
            if(orderRentVehicleDetail!=null){
                modelId = String.valueOf(orderRentVehicleDetail.getId());
            }
        } else if (2 == dataBean.getType()) {//旅游包车
            OrderDetailBean.DataBeanX.OrderTourDetail orderTourDetail = dataBean.getOrderTourDetail();
            if (orderTourDetail != null) {
                modelId = orderTourDetail.getId();
            }
        }
        // A new Score starts with no pictures, so committing again restarts the photo uploads from
        // the first photo.
        score = new Score(modelId, dataBean.getId(), list);
        score.content = etEvaluationContent.getText().toString();
        uploadNextImage();
    }

    /** Uploads the chosen photos one at a time (request 2), then posts the score with their URLs. */
    private void uploadNextImage() {
        // Works on a copy of the adapter data with the placeholder removed; remove drops only the
        // first empty entry. With two photos: pictures is empty, so photo 0 uploads; the reply
        // makes the count 1, so photo 1 uploads; the next reply makes it 2 and the score is
        // posted. With no photos the score is posted at once.
        List<String> photos = new ArrayList<>(mAdapter.getData());
        photos.remove("");
        if (score.pictures.size() < photos.size()) {
            uploadImage(new File(photos.get(score.pictures.size()).substring(7)));
        } else {
            // Request 0; its reply in onShowResult shows the success toast and closes the screen
            // with RESULT_OK.
            mPresenter.postBodyData(0, ApiConfig.HTTP_URL_SCORE, BaseBean.class, score, getHeadMap(), true);
        }
    }

    /**
     * Adds the Authorization header only when a token exists; otherwise the map is empty and the
     * request goes out without it.
     */
    private Map<String, Object> getHeadMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        if(OkGoUtil.getToken()!=null){
            map.put("Authorization", OkGoUtil.getToken());
        }
        return map;
    }

    private void intiEt() {
        etEvaluationContent.addTextChangedListener(new TextChangedListener() {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Shows the current length against 200, so 37 typed characters gives 37/200; the
                // length itself is not limited here.
                tvCount.setText(String.format("%1$s%2$s", editable.length(), "/200"));
            }
        });
    }

    private void showPickerDialog() {
        PickerDialog pickerDialog = new PickerDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                // Camera and album each start processPicker with their own request code and close
                // the dialog; cancel only closes it.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int viewId = v.getId();
                        if (viewId == com.rv.home.R.id.btn_camera) {
                            processPicker(PickerPresenter.REQUEST_CAMERA);
                            dismiss();
                        } else if (viewId == com.rv.home.R.id.btn_album) {
                            processPicker(PickerPresenter.REQUEST_ALBUM);
                            dismiss();
                        } else if (viewId == com.rv.home.R.id.btn_cancel) {
                            dismiss();
                        }
                    }
                }, com.rv.home.R.id.btn_camera, com.rv.home.R.id.btn_album, com.rv.home.R.id.btn_cancel);
            }
        };
        pickerDialog.show();
    }

    private void processPicker(final int type) {
        // From Android 6.0, storage and camera permissions are requested at run time before either
        // picker opens; on older versions they are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermission(mActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean perssion) throws Exception {
                            // Only a grant opens the camera or album. Codes other than the camera
                            // and album request codes do nothing.
                            if (perssion) {// 判断是否同意权限
                                switch (type) {
                                    case PickerPresenter.REQUEST_CAMERA:
                                        mPresenter.openCamera(false);
                                        break;
                                    case PickerPresenter.REQUEST_ALBUM:
                                        mPresenter.openAlbum(false);
                                        break;
                                }
                            } else {
                                // On refusal, a dialog offers to open the app's settings so the
                                // user can grant the permissions there.
                                new AppSettingsDialog.Builder(EvaluationActivity.this)
                                        .setTitle("需要获取相机权限、存储权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build().show();
                            }
                        }
                    });
        } else {//系统小于6.0，不需要权限问题
            switch (type) {
                case PickerPresenter.REQUEST_CAMERA:
                    mPresenter.openCamera(false);
                    break;
                case PickerPresenter.REQUEST_ALBUM:
                    mPresenter.openAlbum(false);
                    break;
            }
        }
    }

    private void uploadImage(File file){
        // The file goes out as a multipart part named "file" under its own name, with a second
        // text body carrying the same name; the reply arrives as request 2.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody flie = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
        mPresenter.getUploadFile("https://rental-api.example/api/universal/", 2,
                ApiConfig.HTTP_URL_FILE_UPLOAD, ImageUploadBean.class, flie, body, true);


    }


    private void processUploadImage() {
        Map<String, RequestBody> files = new LinkedHashMap<>();
        List<String> data = mAdapter.getData();
        String path;
        for (String uri : data) {// file://
            if(TextUtils.isEmpty(uri)){
                continue;
            }
            path = uri.substring(7, uri.length());
            File imgFile = new File(path);
            files.put(imgFile.getName(), getPart(imgFile));
        }
        uploadImages(files);
    }

    private void uploadImages(Map<String, RequestBody> files) {
        RequestBody flie = RequestBody.create(MediaType.parse("multipart/form-data"), "flie");
        mPresenter.getUploadFiles("https://rental-api.example/api/universal/", 0,
                ApiConfig.HTTP_URL_FILE_UPLOADS, BaseBean.class, flie, files, true);
    }

    private RequestBody getPart(File file) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Body of the score post: the model id (null for membership), the order id, the three
     * scores, the text and the uploaded photos' URLs.
     */
    private class Score {
        private String modelId;
        private int orderId;
        private List<ScoreBean> scoretype;
        private String content;
        /**
         * Starts empty and gains one URL per upload reply; its size is the index of the next photo
         * to upload.
         */
        private List<String> pictures = new ArrayList<>();

        /**
         * content is not set here; onCommit assigns it from the text field after construction.
         */
        public Score(String modelId, int orderId, List<ScoreBean> scoretype) {
            this.modelId = modelId;
            this.orderId = orderId;
            this.scoretype = scoretype;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public List<ScoreBean> getScoretype() {
            return scoretype;
        }

        public void setScoretype(List<ScoreBean> scoretype) {
            this.scoretype = scoretype;
        }
    }
}
