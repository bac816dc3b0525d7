package com.fenvolia.wrapper.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.frame.base.url.Constance;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments. onCreate makes and attaches the presenter as BaseActivity does;
 * onCreateView inflates {@link #getViewLayout()} into {@link #contentView}; onViewCreated binds
 * the views (ButterKnife) and calls {@link #initView} and {@link #loadData}. The bound views stay in
 * place when the view is destroyed, for the fragments' own onDestroyView uses them after super.
 * {@link #onLazyInitView(Bundle)} is called once, the first time the fragment is visible to the
 * user (resumed, not hidden and, inside a ViewPager, the current page).
 */
public abstract class BaseWrapperFragment<P extends MvpPresenter> extends Fragment implements BaseView<BaseBean> {

    private static final String TAG = "BaseWrapperFragment";

    protected FragmentActivity _mActivity;
    protected P mPresenter;
    protected View contentView;
    protected CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Delete mode of list pages, toggled by {@link #changeShowDelete()}.
     */
    protected boolean isShowDelete = false;

    private boolean lazyInitDone;
    private Bundle savedState;

    @LayoutRes
    public abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        try {
            ARouter.getInstance().inject(this);
        } catch (RuntimeException e) {
            Log.d(TAG, "ARouter inject skipped: " + e.getMessage());
        }
    }

    /**
     * The presenter named by the type argument, as in {@link BaseActivity#createPresenter()}.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) BaseActivity.newPresenter(getClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layout = getViewLayout();
        contentView = layout != 0 ? inflater.inflate(layout, container, false) : new FrameLayout(inflater.getContext());
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        savedState = savedInstanceState;
        initView(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
    }

    /**
     * Runs {@link #onLazyInitView} once this fragment is visible, then passes the call on to its
     * children, which waited while this one was hidden or off the current page.
     */
    private void dispatchLazyInit() {
        if (contentView == null || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        Fragment parent = getParentFragment();
        if (parent != null && (parent.isHidden() || !parent.getUserVisibleHint())) {
            return;
        }
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseWrapperFragment) {
                ((BaseWrapperFragment) child).dispatchLazyInit();
            }
        }
    }

    /**
     * Called once, when the fragment is first visible; load here what only a visible page needs.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Toggles the list's delete mode; subclasses update their views after calling super.
     */
    public void changeShowDelete() {
        isShowDelete = !isShowDelete;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ BaseView defaults

    /**
     * Shows the host screen's loading dialog.
     */
    @Override
    public void onShowLoading() {
        if (_mActivity instanceof BaseView) {
            ((BaseView) _mActivity).onShowLoading();
        }
    }

    @Override
    public void onHideLoading() {
        if (_mActivity instanceof BaseView) {
            ((BaseView) _mActivity).onHideLoading();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        showToast(msg);
    }

    @Override
    public void onBeforeSuccess() {
    }

    /**
     * The server refused the token: forget it and the stored user, and open the login screen.
     */
    @Override
    public void onErrorToken() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        BaseActivity.clearLogin(context);
        showToast(context.getString(R.string.wrapper_token_invalid));
        try {
            ARouter.getInstance().build(Constance.ACTIVITY_URL_LOGINRV).navigation(context);
        } catch (RuntimeException e) {
            Log.d(TAG, "login route not reached: " + e.getMessage());
        }
    }
}
