/*
 * Receives notification broadcasts, logs the int "type" extra, and logs which of two notification
 * actions arrived; it does nothing else.
 */
package com.base.utils.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.utils.tools.android.LogUtil;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 获取消息类型
        int type = intent.getIntExtra("type", -1);
        LogUtil.w(NotificationBroadcastReceiver.class,"type：" + type);
        // Actions are matched by exact string; any other action gets only the type log.
        if (action.equals("notification_clicked")) {
            // 处理点击事件
            LogUtil.w(NotificationBroadcastReceiver.class,"点击了通知消息");
        }
        if (action.equals("notification_cancelled")) {
            // 处理滑动清除和点击删除事件
            LogUtil.w(NotificationBroadcastReceiver.class,"清除了通知消息");
        }
    }
}
