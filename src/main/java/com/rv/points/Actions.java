package com.rv.points;

import android.content.Context;
import android.content.Intent;

import com.rv.share.ShareActivity;

/**
 * Targets of the points-task buttons: PointPresenter.go calls the method named after the task's
 * code in lower case (e.g. "SIGN" calls sign(Context)).
 */
public class Actions {

    public void sign(Context context) {
        start(context, SignActivity.class);
    }

    public void share(Context context) {
        start(context, ShareActivity.class);
    }

    public void invite(Context context) {
        start(context, ShareActivity.class);
    }

    private static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
