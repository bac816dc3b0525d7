/*
 * Callbacks a view implements for loading state, errors, typed results and token failures.
 */
package com.fenvolia.wrapper.base;

public interface BaseView<T extends BaseBean> {
    void onShowLoading();

    void onHideLoading();

    void onShowError(String msg,int code);

    void onShowResult(int requestCode, T t);

    void onBeforeSuccess();

    void onErrorToken();
}
