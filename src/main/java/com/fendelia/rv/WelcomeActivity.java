/*
 * Splash screen driven by WelcomePresenter. loadData fires three presenter requests, and results
 * come back through onShowResult, where type 0 carries the IM configuration to cache. The window
 * goes fullscreen on Lollipop and later. A return from the request code the presenter defines
 * resumes its permission handling.
 */
package com.fendelia.rv;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvolia.wrapper.base.BaseActivity;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.RvCache;
import com.rv.im.AppConfig;
import com.rv.im.bean.ImConfigBean;
import com.fendelia.rv.presenter.WelcomePresenter;
import com.frame.rv.config.RvFrameConstant;


public class WelcomeActivity extends BaseActivity<WelcomePresenter> {



    @Override
    public void onShowResult(int type, BaseBean data) {
        // type 0: IM configuration result
        if(type == 0){
            ImConfigBean bean = (ImConfigBean) data;
            if(bean != null && bean.resultCode == RvFrameConstant.HTTP_STATE_SUCCESS_IM && bean.getData() != null) {
                LogUtil.e("zq", "获取网络配置成功，使用服务端返回的配置并更新本地配置");
                AppConfig config = AppConfig.initConfig(bean.getData());
                RvCache.getInstance().save(config, CacheEnum.IM_CONFIG);
            }
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The three requests are issued in this order; any result they deliver arrives later
        // through onShowResult.
        mPresenter.saveOnclick("8","");
        mPresenter.privacyConsent();
        mPresenter.getImConfig();
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_weclome;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar, and it is applied after super.onCreate
        // so the window's decor view already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so permission handling resumes whether the user
        // confirmed the settings screen or backed out of it.
        if (requestCode == WelcomePresenter.CODE_REQUEST_POISITION) {
            mPresenter.permissionProcess(true);
        }
    }
}
