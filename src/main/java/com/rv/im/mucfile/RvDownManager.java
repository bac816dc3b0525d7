/*
 * Downloads chat message files over HTTP GET on a shared thread pool into a mucDown folder on
 * external storage. Tasks and listeners live in two synchronized maps keyed by the message
 * content, which is also the download URL; download registers both, the running task takes its
 * listener out, and cancel drops both. On success the message's file path is set before the
 * listener is told.
 */
package com.rv.im.mucfile;

import android.os.Environment;
import android.text.TextUtils;

import com.rv.im.db.table.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RvDownManager {
    /**
     * volatile lets the double-checked locking in instance() publish a fully built manager to
     * other threads.
     */
    private volatile static RvDownManager instance;
    private Map<String, Runnable> tasks = Collections.synchronizedMap(new HashMap<String, Runnable>());
    private Map<String, DownListener> listeners = Collections.synchronizedMap(new HashMap<String, DownListener>());

    private RvDownManager() {
    }

    public static RvDownManager instance() {
        if (instance == null) {
            synchronized (RvDownManager.class) {
                if (instance == null) {
                    instance = new RvDownManager();
                }
            }
        }
        return instance;
    }


    /**
     * A second download of the same content replaces both map entries, yet both tasks are queued;
     * whichever runs first takes the latest listener.
     */
    public void download(ChatMessage chatMessage, DownListener callBack) {
        DownLoadTask task = new DownLoadTask(chatMessage);
        tasks.put(chatMessage.getContent(), task);
        listeners.put(chatMessage.getContent(), callBack);
        ThreadPoolProxy.getInstance().execute(task);
    }

    /**
     * Creates the folder on first use and returns its path whether or not mkdirs succeeded.
     */
    public String getFileDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mucDown");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Asks the pool to drop the task and forgets it and its listener.
     */
    public void cancel(ChatMessage chatMessage) {
        DownLoadTask task = (DownLoadTask) tasks.get(chatMessage.getContent());
        // Only a task still queued can be dropped; one already running keeps its listener
        // reference and still reports success or failure.
        ThreadPoolProxy.getInstance().removeTask(task);
        tasks.remove(chatMessage.getContent());
        listeners.remove(chatMessage.getContent());
    }

    /**
     * Removes only the local file; the task and listener maps are left unchanged.
     */
    public void detele(ChatMessage chatMessage) {
        if (!TextUtils.isEmpty(chatMessage.getFilePath())) {
            File file = new File(chatMessage.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public interface DownListener {
        void downSuccess();

        void downFailure();
    }

    class DownLoadTask implements Runnable {

        ChatMessage message;

        public DownLoadTask(ChatMessage message) {
            this.message = message;

        }

        @Override
        public void run() {
            // Taken out when the task runs, so it is the listener registered last for this
            // content, and the manager holds it no longer than the download.
            DownListener cb = listeners.remove(message.getContent());
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(message.getContent());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                int index = message.getContent().lastIndexOf("/");
                String name = message.getContent().substring(index + 1).toLowerCase();

                File file = new File(getFileDir(), name);

                // getResponseCode sends the request; any status other than 200, even another 2xx,
                // counts as failure and no file is opened.
                int code = conn.getResponseCode();
                if (code == 200) {
                    fos = new FileOutputStream(file);
                    is = conn.getInputStream();
                    byte[] buffer = new byte[2048];
                    int length = 0;
                    // Copies in 2 KB chunks until read returns -1 at end of stream.
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    message.setFilePath(file.getAbsolutePath());
                    // The task entry is cleared before the listener runs, so the callback can
                    // start a new download of the same content without that entry being removed
                    // afterwards.
                    tasks.remove(message.getContent());
                    if (cb != null) {
                        cb.downSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.downFailure();
                        tasks.remove(message.getContent());
                    }
                }
            } catch (Exception e) {
                // A malformed URL, a connection or I/O error, or a 30-second timeout ends here and
                // reports failure; a partly written file stays on disk.
                e.printStackTrace();
                if (cb != null) {
                    cb.downFailure();
                    tasks.remove(message.getContent());
                }
            } finally {
                // Closing in finally releases both streams on success and failure alike.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
