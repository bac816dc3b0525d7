/*
 * Receives push broadcasts identified by cn.jpush action strings and logs each one. For
 * notification taps, it parses the extra JSON and opens a screen chosen by the onclickType field.
 * It first asks isAppRunning whether any running task belongs to this package. If one does, it
 * opens the target screen directly; otherwise it starts MainActivity first and then the target.
 * printBundle only feeds the log line, and any exception thrown while handling is caught and
 * dropped, so a malformed payload ends handling silently.
 */
package com.fendelia.rv.other;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rv.home.rv.module.ui.main.home.order.EvaluationActivity;
import com.rv.home.rv.module.ui.main.home.order.MemberOrderDetailsActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderDetailActivity;
import com.rv.home.rv.module.ui.main.home.order.TravelOrderDetailsActivity;
import com.rv.share.WebViewActivity;
import com.fendelia.rv.MainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every broadcast before the action is checked, so each received
            // intent is logged with all of its extras.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Each branch compares a constant string against the action, so an intent without an
            // action falls through to the unhandled log instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is only logged; no other step reads it.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                /*

onclickType:1=订单详情,2=定制旅游详情,3=评价,4=评价,5=会员服务,6=H5
orderId:id
                 */
                String extraJson = bundle.getString("cn.jpush.android.EXTRA");
                // Example payload {"onclickType":"1","orderId":"A9"} gives onclickType "1" and
                // orderId "A9". A missing or non-JSON extra, or a missing onclickType, throws
                // JSONException into the outer catch, and nothing is opened.
                JSONObject otherJson = new JSONObject(extraJson);
                String onclickType = otherJson.getString("onclickType");

                // orderId stays empty when the payload has none, so types 1 to 5 still launch with
                // an empty "no" extra.
                String orderId = "";
                if (otherJson.has("orderId")) {
                    orderId = otherJson.getString("orderId");
                }

                // 判断app进程是否存活
                if (isAppRunning(context, context.getPackageName())) {
                    Intent intentNew = new Intent();
                    // NEW_TASK is required to start an activity from a receiver's context, which
                    // is not an activity. CLEAR_TOP reuses an existing instance of the target in
                    // the task and removes the activities above it.
                    intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    switch (onclickType) {
                        case "1":  //订单详情
                            intentNew.putExtra("no", orderId);
                            intentNew.setClass(context, OrderDetailActivity.class);
                            context.startActivity(intentNew);
                            break;
                        case "2":   //定制旅游详情
                            intentNew.putExtra("no", orderId);
                            intentNew.setClass(context, TravelOrderDetailsActivity.class);
                            context.startActivity(intentNew);
                            break;
                        case "3":  //评价
                            intentNew.putExtra("no", orderId);
                            intentNew.setClass(context, EvaluationActivity.class);
                            context.startActivity(intentNew);
                            break;
                        // Types 3 and 4 both open EvaluationActivity with the same "no" extra.
                        case "4":   //评价
                            intentNew.putExtra("no", orderId);
                            intentNew.setClass(context, EvaluationActivity.class);
                            context.startActivity(intentNew);
                            break;
                        case "5":  //会员服务
                            intentNew.putExtra("no", orderId);
                            intentNew.setClass(context, MemberOrderDetailsActivity.class);
                            context.startActivity(intentNew);
                            break;
                        case "6":
                            // Type 6 needs both url and title; if either is absent, no screen is
                            // opened at all.
                            if (otherJson.has("url") && otherJson.has("title")) {
                                intentNew.putExtra("title", otherJson.getString("title"));
                                intentNew.putExtra("url", otherJson.getString("url"));
                                intentNew.setClass(context, WebViewActivity.class);
                                context.startActivity(intentNew);
                            }
                            break;
                        // Any other onclickType, for example "9", opens MainActivity with no
                        // extras.
                        default:  //主界面
                            intentNew.setClass(context, MainActivity.class);
                            context.startActivity(intentNew);
                    }

                    // Returning here keeps the cold-start routing below from also running.
                    return;
                }
                Intent intentNew = new Intent();
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                switch (onclickType) {
                    case "1":  //订单详情
                        // With no live task, MainActivity is started before the target screen, so
                        // the detail screen is launched above it.
                        context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        intentNew.putExtra("no", orderId);
                        intentNew.setClass(context, OrderDetailActivity.class);
                        context.startActivity(intentNew);
                        break;
                    case "2":   //定制旅游详情
                        context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        intentNew.putExtra("no", orderId);
                        intentNew.setClass(context, TravelOrderDetailsActivity.class);
                        context.startActivity(intentNew);
                        break;
                    case "3":  //评价
                        context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        intentNew.putExtra("no", orderId);
                        intentNew.setClass(context, EvaluationActivity.class);
                        context.startActivity(intentNew);
                        break;
                    case "4":   //评价
                        context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        intentNew.putExtra("no", orderId);
                        intentNew.setClass(context, EvaluationActivity.class);
                        context.startActivity(intentNew);
                        break;
                    case "5":  //会员服务
                        context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        intentNew.putExtra("no", orderId);
                        intentNew.setClass(context, MemberOrderDetailsActivity.class);
                        context.startActivity(intentNew);
                        break;
                    case "6":
                        // The MainActivity start sits inside the check, so a type 6 payload
                        // missing url or title opens neither screen.
                        if (otherJson.has("url") && otherJson.has("title")) {
                            context.startActivity(MainActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            intentNew.putExtra("title", otherJson.getString("title"));
                            intentNew.putExtra("url", otherJson.getString("url"));
                            intentNew.setClass(context, WebViewActivity.class);
                            context.startActivity(intentNew);
                        }
                        break;
                    // Unlike the other cases, the fallback starts MainActivity only once, through
                    // this plain intent rather than MainActivity.getIntent.
                    default:  //主界面
                        intentNew.setClass(context, MainActivity.class);
                        context.startActivity(intentNew);
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The id and connection keys are read
        // with their typed getters, and EXTRA is expanded into one line per inner JSON key. For
        // example, {"onclickType":"1","orderId":"A9"} yields two lines, both tagged with the EXTRA
        // key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA is logged separately and left out of the result.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA only logs this error. The lines built so far and the
                    // remaining bundle keys are still returned.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys use the untyped getter, so their value is printed through string
                // concatenation.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    /**
     * Returns true when the base activity of any of up to 100 running tasks belongs to
     * packageName, and false for an empty list or no match. onReceive uses it to choose between
     * opening the target screen directly and starting MainActivity first.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

}
