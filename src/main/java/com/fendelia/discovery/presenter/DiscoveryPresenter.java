package com.fendelia.discovery.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.frame.rv.config.RvFrameConfig;

/**
 * Presenter of the discovery screens; they pass absolute URLs, so the base only serves relative
 * ones.
 */
public class DiscoveryPresenter extends MvpPresenter {

    @Override
    public String getBaseUrl() {
        return RvFrameConfig.HOST;
    }
}
