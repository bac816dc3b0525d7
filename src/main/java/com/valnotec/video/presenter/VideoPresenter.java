package com.valnotec.video.presenter;

import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.frame.rv.config.RvFrameConfig;

/**
 * Presenter of the short-video screens; also made by reflection (TrillCommDialog), so it keeps a
 * public no-arg constructor.
 */
public class VideoPresenter extends MvpPresenter {

    public VideoPresenter() {
    }

    @Override
    public String getBaseUrl() {
        return RvFrameConfig.HOST;
    }
}
