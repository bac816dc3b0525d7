/*
 * Uploads a chat message's local file as a multipart POST to the upload url from the cached
 * AppConfig, adding the token as an access_token query parameter. The request runs asynchronously
 * on the shared OkHttp client. Progress, success and failure are posted to the main thread, where
 * the message's upload status becomes 1 while uploading, 2 on success and 3 on failure. On success
 * the message content is replaced with the file url taken from the answer's "data".
 */
package com.rv.im.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.AppConfig;
import com.rv.im.db.table.ChatMessage;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the file of a picture, voice or file message (multipart field "file") to the IM upload
 * url; the answer's data is the file's url, which becomes the message content.
 */
public class UploadEngine {

    /**
     * Posting every callback and message change here means listeners and the message are only
     * touched on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ImFileUploadResponse {
        void onSuccess(String url, ChatMessage message);

        void onFailure(String info, ChatMessage message);

        void onUpProgress(String progress, ChatMessage message);
    }

    public static void uploadImFile(Context context, String token, String fromUserId, String toUserId,
                                    final ChatMessage message, final ImFileUploadResponse response) {
        AppConfig config = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
        HttpUrl url = config == null || TextUtils.isEmpty(config.UPLOAD_URL) ? null : HttpUrl.parse(config.UPLOAD_URL);
        File file = TextUtils.isEmpty(message.getFilePath()) ? null : new File(message.getFilePath());
        // Set before the checks, so even an immediate failure moves from 1 to 3 through fail().
        message.setUpLoadStatus(1);
        // A missing upload url is reported before a missing file when both are absent.
        if (url == null || file == null || !file.exists()) {
            fail(message, response, url == null ? "没有上传地址" : "文件不存在");
            return;
        }
        // The type is guessed from the file extension; an unknown extension falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fromUserId", fromUserId == null ? "" : fromUserId)
                .addFormDataPart("toUserId", toUserId == null ? "" : toUserId)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        ProgressRequestBody progressBody = new ProgressRequestBody(body, progress -> {
            // The fraction is truncated, e.g. 0.427 gives 42, so a callback is posted only when
            // the whole percent changes.
            final int percent = (int) (progress.fraction * 100);
            if (percent != message.getUploadSchedule()) {
                MAIN.post(() -> {
                    message.setUploadSchedule(percent);
                    response.onUpProgress(String.valueOf(percent), message);
                });
            }
        });
        // A null token is sent as an empty access_token rather than being left out.
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("access_token", token == null ? "" : token).build())
                .post(progressBody)
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, such as no connection or a timeout, end here with the generic
                // failure text.
                fail(message, response, "上传失败");
            }

            @Override
            public void onResponse(Call call, Response raw) {
                String fileUrl = null;
                try {
                    // A non-2xx status or a missing body leaves fileUrl null, which is then
                    // reported as a failure.
                    if (raw.isSuccessful() && raw.body() != null) {
                        // optString with a null fallback yields null when "data" is absent; a body
                        // that is not JSON throws and is ignored.
                        fileUrl = new JSONObject(raw.body().string()).optString("data", null);
                    }
                } catch (Exception ignored) {
                } finally {
                    // Closing in finally releases the connection whether or not parsing succeeded.
                    raw.close();
                }
                // An empty "data" counts as failure, just as a missing one does.
                if (TextUtils.isEmpty(fileUrl)) {
                    fail(message, response, "上传失败");
                    return;
                }
                final String done = fileUrl;
                MAIN.post(() -> {
                    message.setContent(done);
                    // Schedule is forced to 100 in case the last progress callback reported less.
                    message.setUpLoadStatus(2);
                    message.setUploadSchedule(100);
                    response.onSuccess(done, message);
                });
            }
        });
    }

    /**
     * Every failure path goes through here, so status 3 and onFailure are always applied together
     * on the main thread.
     */
    private static void fail(final ChatMessage message, final ImFileUploadResponse response, final String info) {
        MAIN.post(() -> {
            message.setUpLoadStatus(3);
            response.onFailure(info, message);
        });
    }
}
