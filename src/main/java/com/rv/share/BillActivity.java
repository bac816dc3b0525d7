/*
 * Shows a share poster built from a QR code URL and a top image URL passed in the launching
 * intent, and lets the user share or save it. getIntent packs both URLs as extras, initView reads
 * them back, and loadData hands them to BillPresenter with the bound views so it can fill the
 * header, name, QR code and top image. Sharing first needs storage write permission on API 23 and
 * above; saving goes straight to the presenter. Both actions work on cardView, the poster
 * container.
 */
package com.rv.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.utils.ui.image.round.RoundImageView;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.share.presenter.BillPresenter;

public class BillActivity extends BaseStatusActivity<BillPresenter> {

    @BindView(R2.id.btn_share_bill)
    Button btnShare;
    @BindView(R2.id.img_bill_top)
    ImageView imgBillTop;
    @BindView(R2.id.ring_header)
    RoundImageView ringHeader;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.carview)
    CardView cardView;
    @BindView(R2.id.img_qrcode)
    ImageView imgQrCode;

    private String codeUrl;
    private String imgUrl;

    /**
     * The extra keys "codeUrl" and "imgUrl" must match the keys read back in initView.
     */
    public static Intent getIntent(Context context, String codeUrl, String imgUrl) {
        Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("codeUrl", codeUrl);
        intent.putExtra("imgUrl", imgUrl);
        return intent;
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        codeUrl = intent.getStringExtra("codeUrl");
        imgUrl = intent.getStringExtra("imgUrl");

        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle("生成海报");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Uses the URLs stored by initView; if the launching intent lacked either extra, that
        // field is null here.
        mPresenter.setHeader(ringHeader);
        mPresenter.setName(tvPhone);
        mPresenter.setCode(codeUrl, imgQrCode);
        mPresenter.setImgTop(imgUrl, imgBillTop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.btn_share_bill, R2.id.btn_save_bill})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_share_bill) {
            preShare();
        } else if (id == R.id.btn_save_bill) {
            mPresenter.saveBill(cardView);
        }
    }

    private void preShare() {
        // Below API 23, storage permission is granted at install time, so the share dialog opens
        // at once.
        if (Build.VERSION.SDK_INT < 23) {
            mPresenter.showShareDialog(cardView);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mPresenter.showShareDialog(cardView);
            } else {
                // Request code 1001 must match the check in onRequestPermissionsResult, where
                // sharing continues once permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty result array, as returned when the request is cancelled, counts as a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.showShareDialog(cardView);
            } else {
                Toast.makeText(getApplicationContext(), "授权失败,无法分享海报", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
