/*
 * Gives BaseFragment empty defaults for layout, view setup, data loading and results, so
 * subclasses override only what they need; getViewLayout returns 0.
 */
package com.fenvolia.wrapper.base;

import android.os.Bundle;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public abstract class BaseLazyFragment<P extends MvpPresenter> extends BaseFragment<P> {
    @Override
    public int getViewLayout() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
    }

}
