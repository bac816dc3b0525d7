/*
 * A single shared instance checks that the URL starts with http. It then queues a system download
 * into the public Movies folder, named by the current time in milliseconds, and shows a toast for
 * start or failure.
 */
package com.valnotec.video.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

/**
 * Saves a video to the public Movies folder through the system DownloadManager, which shows the
 * progress and the finished download in the notification bar.
 */
public class DownloadVideo {

    private static DownloadVideo instance;

    public static synchronized DownloadVideo getInstance() {
        if (instance == null) {
            instance = new DownloadVideo();
        }
        return instance;
    }

    public void downMp4(String url, Activity activity) {
        // A null or non-http URL only shows a toast; nothing is queued.
        if (url == null || !url.startsWith("http")) {
            Toast.makeText(activity, "视频地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Naming by the millisecond clock gives each call a distinct .mp4 name unless two
            // calls fall in the same millisecond.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
            manager.enqueue(request);
            Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.d("DownloadVideo", "download not started: " + e.getMessage());
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
