/*
 * Reads the crash extra once in onCreate, keeps it in a field that getThrowable exposes, and shows
 * it in the message and trace views. Both buttons end this screen: restart relaunches the app's
 * entry screen in a fresh task and then finishes; close finishes and then calls ActivityUtil.exit.
 * When no usable throwable arrives, the message view shows a fixed string and the trace view keeps
 * its layout content.
 */
package com.base.utils.tools.exception;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.utils.R;
import com.base.utils.tools.android.ActivityUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash screen started by FrameApp's exception handler. The throwable arrives as the Serializable
 * extra "Exception"; its message and stack trace are shown. "Restart" opens the app's launcher
 * screen again, "Close" ends the process.
 */
public class ExceptionCatchActivity extends AppCompatActivity {

    public static final String KEY_EXCEPTION = "Exception";

    private Throwable throwable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_exception_catch_activity);
        TextView messageView = findViewById(R.id.utils_exception_message);
        TextView traceView = findViewById(R.id.utils_exception_trace);

        // A missing extra gives null, and a Serializable that is not a Throwable fails the
        // instanceof check, so in both cases throwable stays null.
        Object extra = getIntent().getSerializableExtra(KEY_EXCEPTION);
        if (extra instanceof Throwable) {
            throwable = (Throwable) extra;
        }
        if (throwable != null) {
            // String.valueOf uses Throwable.toString, for example
            // "java.lang.IllegalStateException: boom"; the full trace goes to the second view.
            messageView.setText(String.valueOf(throwable));
            traceView.setText(stackTrace(throwable));
        } else {
            messageView.setText(R.string.utils_exception_unknown);
        }

        findViewById(R.id.utils_exception_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restart();
            }
        });
        findViewById(R.id.utils_exception_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtil.exit();
            }
        });
    }

    public Throwable getThrowable() {
        return throwable;
    }

    private void restart() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // NEW_TASK together with CLEAR_TASK starts the launcher screen in a new task and
            // clears the activities of the old one.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        } else {
            // Without a launch intent the restart only logs, and this screen still finishes below.
            Log.w("ExceptionCatchActivity", "no launcher activity to restart");
        }
        finish();
    }

    static String stackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the "Caused by" chain, so the returned text holds every
        // nested cause.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
