/*
 * Callback reporting progress for a url, as current and total counts, along with a view.
 */
package com.rv.im.downloader;

import android.view.View;

/**
 * @Title: DownloadProgressListener.java
 * @Description: 下载进度监听
 */

public interface DownloadProgressListener {
	void onProgressUpdate(String url, View view, int current, int total);
}
