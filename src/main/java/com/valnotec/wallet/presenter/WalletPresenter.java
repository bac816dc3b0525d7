/*
 * Overrides only getBaseUrl, so every request method inherited from MvpPresenter resolves against
 * one fixed host.
 */
package com.valnotec.wallet.presenter;

import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.presenter.MvpPresenter;

/**
 * 钱包 Presenter：请求方法都来自 MvpPresenter，相对地址按钱包接口所在的主机解析。
 */
public class WalletPresenter extends MvpPresenter<BaseView> {

    @Override
    public String getBaseUrl() {
        return "https://platform.example";
    }
}
