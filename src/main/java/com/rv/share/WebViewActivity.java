/*
 * Hosts an RvWebView that loads a URL passed in the launching Intent, inside the layout's own
 * title bar, whose center text shows the passed title. initView builds the web view. loadData
 * hands it to the presenter when it exists. Page callbacks arrive through the listener, which
 * either closes the activity or opens the presenter's share dialog. A login event from RxBus
 * reloads the page, and both back paths walk the web history before leaving. onDestroy detaches
 * and tears down the web view before the base class runs.
 */
package com.rv.share;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.base.utils.tools.android.NetworkUtil;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.share.presenter.WebViewPresenter;
import com.rv.share.view.RvWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WebViewActivity extends BaseStatusActivity<WebViewPresenter> {
    @BindView(R2.id.ll_content)
    LinearLayout llContent;


    @BindView(R2.id.img_left)
    ImageView ivTitleLeft;
    @BindView(R2.id.img_right)
    ImageView ivTitleRight;
    @BindView(R2.id.tv_left)
    TextView tvTitleLeft;
    @BindView(R2.id.tv_center)
    TextView tvTitleCenter;
    @BindView(R2.id.tv_right)
    TextView tvTitleRight;

    // webView --------------------------------------------
    private RvWebView rvWebView;
    /**
     * Read from the extras that getIntent sets; either may be null, and an empty url loads
     * nothing.
     */
    private String url;
    private String title;

    /**
     * Callbacks from the web view's page code; each share path passes null in the fourth and sixth
     * slots of showShareDialog.
     */
    private RvWebView.WebViewListener listener = new RvWebView.WebViewListener() {


        @Override
        public void finish() {
            // Closes the whole activity, not just the current page.
            WebViewActivity.this.finish();
        }

        // Shows the share icon and makes it open the share dialog with the fields this page
        // supplied, in the bridge's order (sourceId and defaultSourceId are not used). A later
        // call replaces the click listener.
        @Override
        public void showShareIcon(final String title, final String desc, final String url, final String icon, final String sourceId, final String defaultSourceId) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ivTitleRight.setVisibility(View.VISIBLE);
                    ivTitleRight.setImageResource(R.drawable.tourism_rv_rentingcar_icon_share);
                }
            });

            ivTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.showShareDialog(url, icon, title, null, desc, null);
                }
            });
        }

        @Override
        public void share(String title, String desc, String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Short form: no icon is known here, so the dialog gets null for it.
                    mPresenter.showShareDialog(url, null, title, null, desc, null);
                }
            });
        }

        // Long form, in the bridge's order: the icon goes to the dialog too.
        @Override
        public void share(final String title, final String desc, final String url, final String icon, final String sourceId, final String defaultSourceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.showShareDialog(url, icon, title, null, desc, null);
                }
            });
        }


    };

    // webView --------------------------------------------


    public static Intent getIntent(Context context, String url, String title) {
        // The extra keys "url" and "title" must match the ones initView reads back.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The base title view is hidden; the bound views of this layout serve as the title bar
        // instead.
        titleView.setVisibility(View.GONE);
        // webView --------------------------------------
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // Registers the login-event reload; its handler reads rvWebView, which is assigned further
        // down in this method.
        initRxbus();
        // The center title is made visible only for a non-empty title; otherwise its layout
        // visibility is left as is.
        if (!TextUtils.isEmpty(title)) {
            tvTitleCenter.setVisibility(View.VISIBLE);
            tvTitleCenter.setText(title);
        }
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title icon acts like back: it steps through the web history first and
                // closes the activity only from the first page.
                if (rvWebView.canGoBack()) {
                    rvWebView.goBack();
                } else {
                    finish();
                }
            }
        });


        // Built with the application context rather than the activity, and given the listener that
        // routes page callbacks.
        rvWebView = new RvWebView(getApplicationContext(), listener);
        // Without network the web view is never added or loaded and a short toast is shown, but
        // rvWebView is still assigned, so later calls on it do not meet null.
        if (NetworkUtil.isNetworkAvailable(WebViewActivity.this)) {
            llContent.addView(rvWebView);
            if (!TextUtils.isEmpty(url)) {
                rvWebView.loadUrl(url);
            }
        } else {
            Toast.makeText(WebViewActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        // webView --------------------------------------
    }


// webView --------------------------------------------

    private void initRxbus() {
        // Each LoginSuccessfulEvent is handled on the main thread, where the web view is reloaded.
        RxBus.tObservable(LoginSuccessfulEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        rvWebView.reload();
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // The presenter gets the web view only once initView has created it.
        if (rvWebView != null) {
            mPresenter.setWebView(rvWebView);
        }
    }


    /**
     * No presenter results are handled here.
     */
    @Override
    public void onShowResult(int type, BaseBean baseBean) {
    }

// webView --------------------------------------------

    @Override
    public void onBackPressedSupport() {
        // System back mirrors the left title icon: go back in web history if possible, otherwise
        // use the default back handling.
        if (rvWebView.canGoBack()) {
            rvWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroy() {
        if (rvWebView != null) {
            // The web view is first taken out of the layout, then stopped, emptied of matches,
            // history, cache and SSL choices, pointed at a blank page and destroyed;
            // super.onDestroy runs last.
            llContent.removeAllViews();

            rvWebView.stopLoading();
            rvWebView.clearMatches();
            rvWebView.clearHistory();
            rvWebView.clearSslPreferences();
            rvWebView.clearCache(true);
            rvWebView.loadUrl("about:blank");
            // Below API 18 the "AndroidJs" bridge is removed by hand before destroy.
            if (android.os.Build.VERSION.SDK_INT < 18) {
                rvWebView.removeJavascriptInterface("AndroidJs");
            }
            rvWebView.destroy();

        }

        super.onDestroy();
    }


}
