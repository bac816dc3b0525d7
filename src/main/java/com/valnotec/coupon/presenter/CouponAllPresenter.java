/*
 * Overrides getBaseUrl so the inherited presenter receives one fixed base address.
 */
package com.valnotec.coupon.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public class CouponAllPresenter extends MvpPresenter {

    @Override
    public String getBaseUrl() {
        return "https://api.example";
    }

}
