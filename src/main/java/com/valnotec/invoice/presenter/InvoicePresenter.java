/*
 * Supplies the invoice module's base server address to MvpPresenter through getBaseUrl.
 */
package com.valnotec.invoice.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

/**
 * 说明：开票 Presenter
 */

public class InvoicePresenter extends MvpPresenter {
    @Override
    public String getBaseUrl() {
        return "https://platform.example";
    }
}
