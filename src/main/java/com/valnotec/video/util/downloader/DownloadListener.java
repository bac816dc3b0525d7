package com.valnotec.video.util.downloader;

import android.view.View;

/**
 * Callbacks of {@link Downloader}, on the main thread; view is the one given with the download
 * (null here).
 */
public interface DownloadListener {

    void onStarted(String url, View view);

    void onComplete(String url, String filePath, View view);

    void onCancelled(String url, View view);

    void onFailed(String url, FailReason failReason, View view);
}
