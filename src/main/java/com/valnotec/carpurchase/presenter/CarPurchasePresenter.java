/*
 * Presenter for the car-purchase screens; its only override supplies the base host for requests.
 */
package com.valnotec.carpurchase.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public class CarPurchasePresenter extends MvpPresenter {
    @Override
    public String getBaseUrl() {
        return "https://platform.example";
    }
}
