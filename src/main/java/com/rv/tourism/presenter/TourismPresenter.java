/*
 * Builds an Intent from a target string and starts it. Strings starting with "http" open a
 * web-view activity, named by class string, with "url" and "title" extras. Strings starting with
 * "app:" name an activity class and may carry query-style extras. Any other string does nothing.
 * The base URL is the fixed address returned to the MvpPresenter base.
 */
package com.rv.tourism.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvolia.wrapper.presenter.MvpPresenter;

public class TourismPresenter extends MvpPresenter {

  @Override
  public String getBaseUrl() {
    return "https://platform.example/api/auth/";
  }

  /**
   * targetUrl must not be null, because startsWith would throw; "https" links also match the
   * "http" check.
   */
  public void toTarget(Context context, String targetUrl, String title) {
    if (targetUrl.startsWith("http")) {//跳转网页
      // The activity is named by string, so there is no compile-time check that it exists.
      ComponentName component = new ComponentName(context, "com.rv.share.WebViewActivity");
      Intent intent = new Intent();
      intent.setComponent(component);
      intent.putExtra("url", targetUrl);
      intent.putExtra("title", title);
      context.startActivity(intent);
    } else if (targetUrl.startsWith("app:")) {//跳转原生界面
      String clsPath = null;
      String[] params = null;
      if (targetUrl.contains("?")) {
        // Example: "app:com.rv.X?price=12.5&id=7" gives clsPath "com.rv.X" and params
        // ["price=12.5", "id=7"]; indexOf(":") finds the colon of "app:".
        clsPath = targetUrl.substring(targetUrl.indexOf(":") + 1, targetUrl.indexOf("?"));
        params = targetUrl.substring(targetUrl.indexOf("?") + 1).split("&");
      } else {
        clsPath = targetUrl.substring(targetUrl.indexOf(":") + 1);
      }
      // A bare "app:" or "app:?..." yields an empty class path, and nothing is launched.
      if (!TextUtils.isEmpty(clsPath)) {
        ComponentName component = new ComponentName(context, clsPath);
        Intent intent = new Intent();
        intent.setComponent(component);
        if (params != null && params.length > 0) {
          for (String param : params) {//参数传递
            String[] items = param.split("=");
            // Pairs with no '=' or with several are skipped; "a=" also splits to one item, because
            // split drops trailing empty strings.
            if (items.length == 2) {
              if ("price".equals(items[0])) {//将参数转为浮点
                // price is stored as a Double so the receiver reads a number; a non-numeric value
                // throws NumberFormatException and the activity is not started.
                intent.putExtra(items[0], Double.valueOf(items[1]));
              } else {
                // Other values are passed as raw strings, without URL-decoding.
                intent.putExtra(items[0], items[1]);
              }
            }
          }
        }
        context.startActivity(intent);
      }
    }
  }
}
