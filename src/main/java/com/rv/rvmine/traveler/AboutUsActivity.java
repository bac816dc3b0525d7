/*
 * Fills the About page from the app's own package data. The icon and label come from
 * ApplicationInfo and the version name from PackageManager, so nothing here needs editing when the
 * app's name or version changes. No network call is made, which is why onShowResult is empty.
 */
package com.rv.rvmine.traveler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.rvmine.R;

/**
 * 关于我们: the app's icon, name and version.
 */
public class AboutUsActivity extends BaseStatusActivity<CommonPresenter> {

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, AboutUsActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("关于我们");
        ((ImageView) findViewById(R.id.iv_about_logo)).setImageResource(getApplicationInfo().icon);
        ((TextView) findViewById(R.id.tv_about_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // version starts empty, so if the package lookup throws its checked NameNotFoundException
        // the label shows just "V".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText("V" + version);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }
}
