/*
 * Callbacks for a download's start, its completion with a file path, its cancellation and its
 * failure with a reason; each call is keyed by url and receives a view.
 */
package com.rv.im.downloader;

import android.view.View;

/**
 * @Title: DownloadListener.java
 * @Description: 回调接口
 */

public interface DownloadListener {

	void onStarted(String url, View view);

	void onComplete(String url, String filePath, View view);

	void onCancelled(String url, View view);

	void onFailed(String url, FailReason failReason, View view);
}
