package com.fenvolia.wrapper.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.SPConstance;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.frame.base.url.Constance;
import com.rv.component.utils.Cookie;
import com.selvonix.okgo.OkGoUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen. onCreate: creates the presenter named by the type argument (a
 * CommonPresenter when the argument is a type variable or cannot be made) and attaches it, puts
 * a {@link TitleView} above the layout of {@link #setLayout()}, binds the views (ButterKnife),
 * injects the route extras (ARouter), then calls {@link #initView} and {@link #loadData}.
 * onDestroy disposes {@link #disposable} and detaches the presenter; the bound views stay in place, for
 * the screens' own onDestroy uses them after calling super. The back key goes through
 * {@link #onBackPressedSupport()}.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AppCompatActivity implements BaseView<BaseBean> {

    private static final String TAG = "BaseActivity";

    protected Activity mActivity;
    protected P mPresenter;
    protected TitleView titleView;
    /**
     * Subscriptions tied to this screen (RxBus observers); disposed in onDestroy.
     */
    protected CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Whether {@link #onShowError(String, int)} shows the message as a toast.
     */
    protected boolean isShowLoadingError = true;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        setContentView(createContentView());
        ButterKnife.bind(this);
        try {
            ARouter.getInstance().inject(this);
        } catch (RuntimeException e) {
            Log.d(TAG, "ARouter inject skipped: " + e.getMessage());
        }
        Intent intent = getIntent();
        initView(savedInstanceState, titleView, intent);
        loadData(savedInstanceState, intent);
    }

    /**
     * The layout of this screen (0 for none).
     */
    @LayoutRes
    protected abstract int setLayout();

    protected abstract void initView(Bundle savedInstanceState, TitleView titleView, Intent intent);

    /**
     * Loads the screen's data once its views are set up; empty by default.
     */
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * A vertical column: the title bar, then the screen's layout filling the rest.
     */
    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int layout = setLayout();
        if (layout != 0) {
            View content = LayoutInflater.from(this).inflate(layout, root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return root;
    }

    /**
     * The presenter of the first concrete MvpPresenter type argument found going up from this
     * class; CommonPresenter otherwise.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) newPresenter(getClass());
    }

    static MvpPresenter newPresenter(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                if (arg instanceof Class && MvpPresenter.class.isAssignableFrom((Class<?>) arg)) {
                    Class<?> presenterClass = (Class<?>) arg;
                    if (Modifier.isAbstract(presenterClass.getModifiers())) {
                        return new CommonPresenter();
                    }
                    try {
                        Constructor<?> constructor = presenterClass.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        return (MvpPresenter) constructor.newInstance();
                    } catch (Exception e) {
                        Log.d(TAG, "cannot make " + presenterClass.getName() + ": " + e);
                        return new CommonPresenter();
                    }
                }
            }
        }
        return new CommonPresenter();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * What the back key does; override to intercept it (a web page going back first, ...). The
     * default pops the fragment back stack or finishes the screen.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        disposable.dispose();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    // ------------------------------------------------------------------ helpers for subclasses

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides the title bar.
     */
    public void showTitle(boolean show) {
        if (titleView != null) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The screen's loading dialog; the same instance on every call.
     */
    public Dialog createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.WrapperLoadingDialog);
            loadingDialog.setContentView(R.layout.wrapper_loading_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    /**
     * Inflates {@code layoutResId} (against the RecyclerView's parent when given a RecyclerView,
     * as adapters' empty views want) and lets {@code holder} fill it.
     */
    protected View getHelperView(ViewGroup parent, @LayoutRes int layoutResId, OnViewHolder holder) {
        if (parent instanceof RecyclerView) {
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        ViewHolder viewHolder = new ViewHolder(getLayoutInflater().inflate(layoutResId, parent, false));
        if (holder != null) {
            holder.helper(viewHolder);
        }
        return viewHolder.getItemView();
    }

    /**
     * The common empty view: {@code imageId} (-1 keeps the default picture), an optional tip and
     * an optional click on the whole view.
     */
    protected View getEmptyView(RecyclerView recyclerView, final int imageId, final String tip,
                                final View.OnClickListener clickListener) {
        return getHelperView(recyclerView, R.layout.common_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder holder) {
                if (imageId != -1) {
                    holder.setImageResource(R.id.iv_flag, imageId);
                }
                if (!TextUtils.isEmpty(tip)) {
                    holder.setVisible(R.id.tv_tip, true);
                    holder.setText(R.id.tv_tip, tip);
                }
                if (clickListener != null) {
                    holder.setOnClickListener(R.id.linear_empty, clickListener);
                }
            }
        });
    }

    /**
     * The signed-in user as stored at login (SP "user_json", key "userinfo"); null when signed
     * out.
     */
    protected BeanUserInfo.UserInfo getUserInfo() {
        SharedPreferences sp = getSharedPreferences(SPConstance.USER_JSON, Context.MODE_PRIVATE);
        String user = sp.getString(SPConstance.USER_JSON_USERINFO, null);
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        try {
            return JSON.parseObject(user, BeanUserInfo.UserInfo.class);
        } catch (RuntimeException e) {
            Log.d(TAG, "stored user unreadable: " + e.getMessage());
            return null;
        }
    }

    // ------------------------------------------------------------------ BaseView defaults

    @Override
    public void onShowLoading() {
        if (!isFinishing()) {
            Dialog dialog = createLoadingDialog();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onHideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        if (isShowLoadingError) {
            showToast(msg);
        }
    }

    @Override
    public void onBeforeSuccess() {
    }

    /**
     * The server refused the token: forget it and the stored user, and open the login screen.
     */
    @Override
    public void onErrorToken() {
        clearLogin(this);
        showToast(getString(R.string.wrapper_token_invalid));
        try {
            ARouter.getInstance().build(Constance.ACTIVITY_URL_LOGINRV).navigation(this);
        } catch (RuntimeException e) {
            Log.d(TAG, "login route not reached: " + e.getMessage());
        }
    }

    /**
     * Drops the request token (also the copy the splash screen restores it from) and the user
     * stored at login.
     */
    static void clearLogin(Context context) {
        OkGoUtil.clearToken();
        try {
            Cookie.save(context, SPConstance.USER_JSON_TOKEN, "");
            Cookie.save(context, SPConstance.USER_JSON_TOKE_TIME, "");
        } catch (RuntimeException e) {
            Log.d(TAG, "cookie store not ready: " + e.getMessage());
        }
        context.getSharedPreferences(SPConstance.USER_JSON, Context.MODE_PRIVATE).edit()
                .remove(SPConstance.USER_JSON_USERINFO)
                .remove(SPConstance.USER_JSON_TOKEN)
                .remove(SPConstance.USER_JSON_TOKE_TIME)
                .commit();
    }
}
