package com.fenvolia.wrapper.base.presenter;

import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.frame.rv.config.CommonApi;
import com.frame.rv.config.RvFrameConfig;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The presenter screens use when they need no logic of their own: the request methods of
 * {@link MvpPresenter} against the app's main host, plus the behaviour log.
 */
public class CommonPresenter extends MvpPresenter<BaseView> {

    public CommonPresenter() {
    }

    @Override
    public String getBaseUrl() {
        return RvFrameConfig.HOST;
    }

    /**
     * Logs a user action on the behaviour endpoint. {@code kind}: "8" splash shown, "0" promotion
     * shown, "1" promotion clicked, "2" banner clicked, "4" registered; {@code id} is the object
     * acted on ("" when there is none). The answer is not passed to the view.
     */
    public void saveOnclick(String kind, String id) {
        HttpUrl url = HttpUrl.parse(CommonApi.RVENTHUSIAST_APP_UNAUTH_SAVE);
        if (url == null) {
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", kind);
        body.put("typeId", id == null ? "" : id);
        body.put("channel", "android");
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(body)));
        sendQuietly(builder, null);
    }
}
