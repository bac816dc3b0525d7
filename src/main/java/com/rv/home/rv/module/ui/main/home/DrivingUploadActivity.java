/*
 * A form that creates or edits one entry: name, phone, id number and two images, plus a delete
 * action in edit mode. An entry passed in the Intent selects edit mode and fills the fields and
 * image values; without one, drivingId stays 0 and saving creates a new entry. To pick an image,
 * the code sets cardType, requests permissions and opens the camera or album. onActivityResult
 * then previews the picture, and uploadFile compresses and uploads it. Server replies reach
 * onShowResult by method code: 0 stores the uploaded image value for the side in cardType, while 1
 * (save) and 2 (delete) close the screen with RESULT_OK.
 */
package com.rv.home.rv.module.ui.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.PickerDialog;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.DrivingListBean;
import com.rv.home.rv.module.ui.main.home.bean.ImageUploadBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DrivingUploadActivity extends BaseStatusActivity<PickerPresenter> {
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_id_card)
    EditText etIdCard;
    @BindView(R2.id.ll_card)
    LinearLayout llCard;
    @BindView(R2.id.iv_card)
    ImageView ivCard;
    @BindView(R2.id.ll_card_copy)
    LinearLayout llCardCopy;
    @BindView(R2.id.iv_card_copy)
    ImageView ivCardCopy;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;

    /**
     * Server-side image values, taken from the passed entry or from an upload reply. strCard must
     * be non-empty before saving; strCardCopy may stay null.
     */
    private String strCard, strCardCopy;
    /**
     * Set in showPickerDialog and read later by onActivityResult and onShowResult, so it must
     * still name the same side when the upload reply arrives.
     */
    private int cardType;       //0: 照正面, 1: 照反面
    /**
     * Stays 0 when no entry is passed in, and processDriving then sends a null id.
     */
    private int drivingId;

    /**
     * A null bean opens the add form; a non-null bean opens the edit form.
     */
    public static Intent getIntent(Context context, DrivingListBean.DataBeanX.DataBean bean) {
        return new Intent(context, DrivingUploadActivity.class).putExtra("bean", bean);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_driving_upload;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        DrivingListBean.DataBeanX.DataBean bean = (DrivingListBean.DataBeanX.DataBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            drivingId = bean.getId();
            etName.setText(bean.getName());
            etIdCard.setText(bean.getIdCard());

            etPhone.setText(bean.getPhone());
            strCard = bean.getImg();
            strCardCopy = bean.getFimg();

            GlideManager.getInstance(mActivity).loadImage(bean.getImg(), ivCard);
            GlideManager.getInstance(mActivity).loadImage(bean.getFimg(), ivCardCopy);

            tvDelete.setVisibility(View.VISIBLE);
            // Both pick layouts are hidden, as onActivityResult does after a fresh pick. Delete is
            // offered only here, because only an existing entry has an id.
            llCardCopy.setVisibility(View.GONE);
            llCard.setVisibility(View.GONE);

            titleView.setTitle(mActivity.getString(R.string.rv_edit_driving_title));
        } else {
            tvDelete.setVisibility(View.GONE);
            titleView.setTitle(mActivity.getString(R.string.rv_add_driving_title));
        }

        titleView.setText(R.id.tv_title_right, mActivity.getString(R.string.rv_save));
        titleView.setChildClickListener(R.id.tv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order and stop at the first failure with a single toast.
                // Values are trimmed first, and the phone must then be exactly 11 characters and
                // the id number exactly 18; their content is not checked further.
                if (TextUtils.isEmpty(getDrivingName())) {
                    showToast(mActivity.getString(R.string.rv_name_hint));
                    return;
                }
                if (TextUtils.isEmpty(getDrivingPhone())) {
                    showToast(mActivity.getString(R.string.rv_phone_hint));
                    return;
                } else {
                    if (getDrivingPhone().length() != 11) {
                        showToast("请输入正确手机号");
                        return;
                    }
                }
                if (TextUtils.isEmpty(getDrivingIdCard())) {
                    showToast(mActivity.getString(R.string.rv_id_card_hint));
                    return;
                } else {
                    if (getDrivingIdCard().length() != 18) {
                        showToast("请输入正确身份证号");
                        return;
                    }
                }
                // Only the first image is required; the second may be missing.
                if (TextUtils.isEmpty(strCard)) {
                    showToast(mActivity.getString(R.string.rv_upload_driving_toast));
                    return;
                }
                processDriving();
            }
        });
    }

    //------------------------接口--------------------

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void onShowResult(int method, BaseBean bean) {
        // The codes match those sent by uploadFile (0), processDriving (1) and deleteDriving (2).
        switch (method) {
            case 0:
                ImageUploadBean imageUploadBean = (ImageUploadBean) bean;
                // The returned value goes to whichever side cardType names at the moment the reply
                // arrives.
                if (cardType == 0) {
                    strCard = imageUploadBean.getData();
                } else {
                    strCardCopy = imageUploadBean.getData();
                }
                break;
            case 1:
            case 2:

                // Save and delete both return RESULT_OK with no data, and the list screen reloads
                // page 1 on that result.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    //---------------------点击事件-----------------------

    @OnClick({R2.id.rl_card, R2.id.rl_card_copy, R2.id.tv_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_card) {
            // Side 0 fills ivCard and strCard; side 1 fills ivCardCopy and strCardCopy.
            showPickerDialog(0);
        } else if (id == R.id.rl_card_copy) {
            showPickerDialog(1);
        } else if (id == R.id.tv_delete) {
            // tvDelete is hidden in add mode, so this runs only after an entry with its id was
            // loaded.
            deleteDriving(drivingId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed to processPicker.
        if (requestCode == PickerPresenter.REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            // The album Uri becomes one string for the Glide preview and a file path for the
            // upload.
            if (data != null && data.getData() != null) {
                (cardType == 0 ? llCard : llCardCopy).setVisibility(View.GONE);
                GlideManager.getInstance(mActivity).loadImage(mPresenter.getUriUrl(data.getData()), cardType==0 ? ivCard : ivCardCopy);
                uploadFile(new File(mPresenter.getRealFilePath(data.getData())), "album");
            }
        }
        else if (requestCode == PickerPresenter.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(mPresenter.gerCameraStoreUrl())) {
                (cardType == 0 ? llCard : llCardCopy).setVisibility(View.GONE);
                String authority = String.format("%1$s%2$s", "file://", mPresenter.gerCameraStoreUrl());
                GlideManager.getInstance(mActivity).loadImage(authority, cardType==0 ? ivCard : ivCardCopy);
                uploadFile(new File(mPresenter.gerCameraStoreUrl()), "camera");
            }
        }
    }

    /**
     * Dialog - 展示相机、相册选择框
     * @param type
     * 0：照正面
     * 1：照反面
     */
    private void showPickerDialog(final int type) {
        // cardType is set before the dialog shows, and it stays changed even if the user cancels.
        cardType = type;
        new PickerDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                // One listener serves the three buttons listed after it: camera and album start
                // picking, and each button dismisses the dialog.
                holder.setOnClickListener(new View.OnClickListener() {         //1001：相机， 1002：相册
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_camera) {
                            processPicker(PickerPresenter.REQUEST_CAMERA);
                            dismiss();
                        }
                        else if (v.getId() == R.id.btn_album) {
                            processPicker(PickerPresenter.REQUEST_ALBUM);
                            dismiss();
                        }
                        else if (v.getId() == R.id.btn_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.btn_camera, R.id.btn_album, R.id.btn_cancel);
            }
        }.show();
    }

    private void processPicker(final int type) {
        // From Android 6.0 these permissions are granted at runtime, so they are requested first.
        // A true result opens the picker, and false shows a dialog that leads to the app settings.
        // Below that version the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermission(mActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                switch (type) {
                                    case PickerPresenter.REQUEST_CAMERA:            //相机
                                        mPresenter.openCamera(false);
                                        break;
                                    case PickerPresenter.REQUEST_ALBUM:         //相册
                                        mPresenter.openAlbum(false);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                new AppSettingsDialog.Builder(DrivingUploadActivity.this)
                                        .setTitle("需要获取相机权限、存储权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            switch (type) {
                case PickerPresenter.REQUEST_CAMERA:            //相机
                    mPresenter.openCamera(false);
                    break;
                case PickerPresenter.REQUEST_ALBUM:         //相册
                    mPresenter.openAlbum(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传文件
     * @param oldFile
     * @param fileName
     */
    private void uploadFile(final File oldFile, final String fileName) {
        // ignoreBy(100) sets Luban's size threshold in KB, below which a file is left
        // uncompressed. The upload starts only in onSuccess, so a failed compression sends nothing
        // and leaves the stored image values unchanged.
        Luban.with(this)
                .load(oldFile)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The image goes as the multipart part "file" with a binary type, and
                        // fileName goes as a separate text body; the reply comes back as method 0.
                        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("file",
                                file.getName(), mRequestBody);

                        RequestBody stringRequest = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);

                        mPresenter.getUploadFile("https://api.example/api/universal/", 0, ApiConfig.HTTP_URL_FILE_UPLOAD, ImageUploadBean.class,
                                stringRequest, imgPart, true);
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }
    /**
     * 添加行驶证
     */
    private void processDriving() {
        // A drivingId of 0 is sent as a null id, so one request serves both add and edit and
        // differs only in the id. The reply arrives as method 1.
        mPresenter.postBodyData("https://api.example/vehicle/", 1, ApiConfig.HTTP_URL_EDIT_DRIVING, BaseBean.class,
                new addDriving(drivingId == 0 ? null : drivingId, getDrivingPhone(), getDrivingIdCard(), getDrivingName(), strCard, strCardCopy), getHeadMap(), true);
    }
    /**
     * 删除行驶证
     */
    private void deleteDriving(int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", id);
        // The entry id is sent as the "id" parameter; the reply arrives as method 2.
        mPresenter.getData("https://api.example/vehicle/", 2, ApiConfig.HTTP_URL_DELETE_DRIVING, BaseBean.class,
                params, getHeadMap(), true);
    }

    /**
     * Request body for saving. The id is an Integer so it can be null for a new entry.
     */
    private class addDriving {
        private Integer id;
        private String phone;
        private String idCard;
        private String name;
        private String img;
        private String fimg;

        public addDriving(Integer id, String phone, String idCard, String name, String img, String fimg) {
            this.id = id;
            this.phone = phone;
            this.idCard = idCard;
            this.name = name;
            this.img = img;
            this.fimg = fimg;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getFimg() {
            return fimg;
        }

        public void setFimg(String fimg) {
            this.fimg = fimg;
        }
    }



    /**
     * All three readers trim whitespace, so validation and saving use the same trimmed values.
     */
    private String getDrivingName() {
        return etName.getText().toString().trim();
    }
    private String getDrivingPhone() {
        return etPhone.getText().toString().trim();
    }
    private String getDrivingIdCard() {
        return etIdCard.getText().toString().trim();
    }
    /**
     * Same header rule as the list screen: Authorization is added only when a token exists.
     */
    private Map<String, Object> getHeadMap() {
        Map<String, Object> head = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            head.put("Authorization", OkGoUtil.getToken());
        }
        return head;
    }



}
