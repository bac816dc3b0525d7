package com.rv.camp.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

/**
 * Supplies MvpPresenter with the campsite API base URL; all other behaviour is inherited.
 */
public class CampPresenter extends MvpPresenter {
    @Override
    public String getBaseUrl() {
        return "https://rv-app.example/api/campsite/";
    }
}
