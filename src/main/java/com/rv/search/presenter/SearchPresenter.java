/*
 * Supplies the search presenter's base URL, fixed to the auth API root.
 */
package com.rv.search.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public class SearchPresenter extends MvpPresenter {
    @Override
    public String getBaseUrl() {
        return "https://api.example/api/auth/";
    }
}
