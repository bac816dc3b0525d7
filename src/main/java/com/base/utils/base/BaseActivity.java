package com.base.utils.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.utils.interf.OnInit;

/**
 * Base activity of the utils module. Subclasses set their own content view in onCreate and then
 * call {@link #onData()} and {@link #onView()} in the order they need. baseContext is this
 * activity from onCreate on.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnInit {

    protected Context baseContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        // Fills this activity's ARouter-injected fields, as BaseFragment does.
        try {
            ARouter.getInstance().inject(this);
        } catch (Exception ignored) {
            // ARouter not initialised (e.g. the activity is started directly): nothing to inject
        }
    }
}
