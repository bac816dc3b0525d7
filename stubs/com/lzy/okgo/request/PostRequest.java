// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST request. The body is the JSON text given to {@link #upJson}, or the file given to
 * {@link #upFile} (whichever was set last); otherwise the parameters as a form. When a JSON or file
 * body is set, the parameters go into the query string instead. Writing the body reports upload
 * progress.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final String OCTET_STREAM = "application/octet-stream";

    private static final int BODY_FORM = 0;
    private static final int BODY_JSON = 1;
    private static final int BODY_FILE = 2;

    private int bodyKind = BODY_FORM;
    private String json;
    private File file;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends {@code json} as an application/json body (a null text is sent as an empty body). */
    public PostRequest<T> upJson(String json) {
        this.bodyKind = BODY_JSON;
        this.json = json;
        this.file = null;
        return this;
    }

    /**
     * Sends the file's bytes as the body, typed by its name (application/octet-stream if unknown). A
     * null or unreadable file makes the request end in onError.
     */
    public PostRequest<T> upFile(File file) {
        this.bodyKind = BODY_FILE;
        this.file = file;
        this.json = null;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, HttpUrl url,
                                               ProgressRequestBody.UploadListener uploadListener) {
        RequestBody body;
        HttpUrl target = url;
        if (bodyKind == BODY_JSON) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
            target = urlWithParams(url);
        } else if (bodyKind == BODY_FILE) {
            if (file == null) {
                throw new NullPointerException("upFile: file == null");
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body = RequestBody.create(MediaType.parse(type == null ? OCTET_STREAM : type), file);
            target = urlWithParams(url);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        return builder.url(target).post(new ProgressRequestBody(body, uploadListener)).build();
    }
}
