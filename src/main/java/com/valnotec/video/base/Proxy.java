/*
 * Keeps one lazily made VideoCache under the app's cache directory. getProxyUrl maps an http URL
 * to a file named by its MD5 plus .mp4. If that file exists, its timestamp is refreshed and its
 * path returned; otherwise a background thread downloads it, and a shared set stops a second
 * download of the same URL. After each successful download, trim deletes files beyond the six
 * newest by last-modified time.
 */
package com.valnotec.video.base;

import android.content.Context;
import android.util.Log;

import com.valnotec.video.util.downloader.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A small cache for the video pager: {@link VideoCache#getProxyUrl(String)} answers the local
 * copy of a video once it is fully downloaded, and otherwise the URL itself while it starts
 * downloading it in the background, so asking for the next video preloads it. Keeps the newest
 * {@link #MAX_FILES} videos.
 */
public class Proxy {

    private static final String TAG = "Proxy";
    private static final int MAX_FILES = 6;
    private static Proxy instance;

    private VideoCache cache;

    public static synchronized Proxy getInstance() {
        if (instance == null) {
            instance = new Proxy();
        }
        return instance;
    }

    /**
     * The application context is used, so the cache folder does not depend on the caller's
     * Activity.
     */
    public synchronized VideoCache getProxy(Context context) {
        if (cache == null) {
            cache = new VideoCache(new File(context.getApplicationContext().getCacheDir(), "video-cache"));
        }
        return cache;
    }

    public static class VideoCache {
        private final File dir;
        private final Set<String> loading = new HashSet<>();

        VideoCache(File dir) {
            this.dir = dir;
        }

        public String getProxyUrl(final String url) {
            if (url == null || !url.startsWith("http")) {
                return url;
            }
            final File file = new File(dir, Downloader.md5(url) + ".mp4");
            if (file.exists()) {
                // Touching the file marks it as recently used, so trim keeps it among the newest.
                file.setLastModified(System.currentTimeMillis());
                return file.getAbsolutePath();
            }
            synchronized (loading) {
                // add returns false when this URL is already downloading; the caller then just
                // streams the URL.
                if (!loading.add(url)) {
                    return url;
                }
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Downloader.fetch(url, file);
                        trim();
                    } catch (IOException | RuntimeException e) {
                        Log.d(TAG, "preload failed: " + url + " " + e);
                    } finally {
                        synchronized (loading) {
                            loading.remove(url);
                        }
                    }
                }
            }, TAG).start();
            return url;
        }

        private void trim() {
            File[] files = dir.listFiles();
            if (files == null || files.length <= MAX_FILES) {
                return;
            }
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Sorts newest first, so indexes from MAX_FILES on hold the oldest; with 8
                    // files, the 2 oldest are deleted.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (int i = MAX_FILES; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
