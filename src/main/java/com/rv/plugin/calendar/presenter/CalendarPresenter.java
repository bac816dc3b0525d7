/*
 * MvpPresenter subclass whose only change is returning a fixed base URL string from getBaseUrl.
 */
package com.rv.plugin.calendar.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public class CalendarPresenter extends MvpPresenter {
    /**
     * 返回基础BaseUrl
     *
     * @return
     */
    @Override
    public String getBaseUrl() {
        return "https://server.example/api/auth/";
    }

}
