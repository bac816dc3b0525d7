package com.selvonix.banner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnBannerListener {
    /**
     * position is the index in the list given to Banner.setImages (0 = first image).
     */
    void OnBannerClick(int position);
}
