/*
 * Entry screen for ShareInstall wake-up links. It hands the launching intent to the SDK, turns the
 * returned JSON into extras for MainActivity, then starts MainActivity and closes itself. Intents
 * that arrive later through onNewIntent go to the same listener.
 */
package com.fendelia.rv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.rv.component.utils.AppCookie;
import com.rv.component.utils.LogUtil;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WakeUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rv_act_weclome);
        ShareInstall.getInstance().getInfo(getIntent(), listener);
    }

    /**
     * As a field initializer this runs at construction, so the listener exists before onCreate
     * passes it to getInfo.
     */
    private AppGetInfoListener listener = info -> {
        LogUtil.d("ShareInstall", "info = " + info);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        JSONObject jsonObject;
        try {
            // A parse failure jumps to the catch and skips all extras, but MainActivity is still
            // started and this activity still finishes.
            jsonObject = new JSONObject(info);
            String code = jsonObject.optString("code");
            // Only a non-empty code is saved, so a missing code leaves any stored value untouched.
            if(!TextUtils.isEmpty(code)){
                AppCookie.save("code", code);
            }
            String url = jsonObject.optString("url");
            LogUtil.d("唤醒传过来的url="+url);

            String title = jsonObject.optString("title");
            try {
                // A malformed percent escape throws IllegalArgumentException. It is caught here,
                // so the raw title is kept and the remaining fields are still read.
                title = URLDecoder.decode(title,"UTF-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            LogUtil.d("唤醒传过来的tile="+title);

            String id = jsonObject.optString("id");
            LogUtil.d("唤醒传过来的id="+id);
            // A missing or non-numeric t falls back to 0.
            int type = jsonObject.optInt("t", 0);
            LogUtil.d("唤醒传过来的type="+type);
            // Extras are added only when parsing succeeds; a missing key contributes an empty
            // string, because optString returns "" for it.
            intent.putExtra("to","webView");
            intent.putExtra("url",url);
            intent.putExtra("title",title);
            intent.putExtra("id",id);
            intent.putExtra("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        finish();
    };
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareInstall.getInstance().getInfo(intent, listener);
    }
}
