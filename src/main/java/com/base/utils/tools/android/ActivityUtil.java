/*
 * Keeps a process-wide, insertion-ordered list of activities, treats its last element as the top
 * of the stack, and offers lookup, finishing and exit helpers over it. registerActivityListener
 * must be called with the Application so that each created activity is pushed and each destroyed
 * one popped; otherwise the list holds only what pushActivity adds directly. popActivity posts
 * EventBus events when the list drops to one or zero entries. The background flag is kept apart
 * from the list, through SPUtil.
 */
package com.base.utils.tools.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.base.utils.Config;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityUtil {
    /**
     * The synchronized wrapper makes single calls atomic, but iteration and size-then-get
     * sequences need the list's own lock; duplicate entries are allowed.
     */
    private static List<Activity> mActivities = Collections.synchronizedList(new LinkedList<Activity>());

    public static boolean appIsBackground(Context context) {
        // Reads the flag that setAppIsBackground stores under Config.spActivityUtilIsBackground.
        return SPUtil.getBoolean(context, Config.spActivityUtilIsBackground);
    }

    public static void setAppIsBackground(Context context, boolean b) {
        SPUtil.setBoolean(context, Config.spActivityUtilIsBackground, b);
    }

    /**
     * 获取当前Activity栈中元素个数
     */
    public static int getActivitySize() {
        return mActivities.size();
    }

    /**
     * 添加Activity到堆栈
     */
    public static void pushActivity(Activity activity) {
        // Pushing the same activity twice stores it twice; a later remove drops only the first
        // copy.
        mActivities.add(activity);
        int size = mActivities.size();
        LogUtil.w(ActivityUtil.class, "pushActivity:activityList:" + "size:" + size);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity currentActivity() {
        if (mActivities == null || mActivities.isEmpty()) {
            return null;
        }
        // The newest entry is the top, so for [A, B, C] this returns C.
        return mActivities.get(mActivities.size() - 1);
    }


    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public static void finishCurrentActivity() {
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }
        Activity activity = mActivities.get(mActivities.size() - 1);
        finishActivity(activity);
    }


    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }
        if (activity != null) {
            // Removal happens before finish, so the later destroy callback finds no entry and
            // popActivity, with its EventBus posts, does not run for this activity.
            mActivities.remove(activity);
            activity.finish();
        }
    }


    /**
     * 根据指定类名，获取Activity
     */
    public static Activity getActivityByClassName(Class<?> cls) {
        if (mActivities == null || mActivities.isEmpty()) {
            return null;
        }
        for (Activity activity : mActivities) {
            // Exact class match: a subclass of cls does not count, and the oldest matching
            // instance wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }


    /**
     * 根据指定类名，结束Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (mActivities == null || mActivities.isEmpty()) {
            return;
        }

        // 遍历副本，finishActivity 会从列表中移除元素
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }


    /**
     * 查找指定的Activity
     */
    public static Activity findActivity(Class<?> cls) {
        // Gives the same result as getActivityByClassName: the first exact-class match, or null
        // when nothing matches.
        if (mActivities != null) {
            for (Activity activity : mActivities) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }


    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public static Activity getTopActivity() {
        // Holding the list lock keeps size and get consistent if another thread removes an entry
        // in between.
        synchronized (mActivities) {
            int size = mActivities.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivities.get(size);
        }
    }


    /**
     * 获取栈顶Activity的名字
     */
    public static String getTopActivityName() {
        synchronized (mActivities) {
            int size = mActivities.size() - 1;
            if (size < 0) {
                return null;
            }
            // Returns the fully qualified name from getName, not the simple name.
            return mActivities.get(size).getClass().getName();
        }
    }


    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        if (mActivities == null) {
            return;
        }
        // Clearing after finishing means the destroy callbacks find an empty list and post neither
        // EventBus event.
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }


    /**
     * 关闭所有所有activity包括service
     */
    public static void exit() {
        try {
            finishAllActivity();
            // Killing this process also ends any services running in it, after the activities have
            // been asked to finish.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            LogUtil.err(ActivityUtil.class, "Exception:" + e.getMessage());
        }
    }


    /**
     * 关闭所有Activity并退出
     */
    public static void exit(Context context) {
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks the system to kill this package's background processes; any exception, such as
            // one from a null context, is logged.
            activityMgr.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
            LogUtil.err(ActivityUtil.class, "Exception:" + e.getMessage());
        }
    }

    //Register
    public static void registerActivityListener(Application application) {
        // Only creation and destruction are tracked; the other lifecycle callbacks are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mActivities == null || mActivities.isEmpty()) {
                    return;
                }
                // Activities already removed by finishActivity or finishAllActivity are skipped,
                // so this callback posts no events for them.
                if (mActivities.contains(activity)) {
                    popActivity(activity);
                }
            }
        });
    }


    /**
     * 移除activity中堆栈
     */
    public static void popActivity(Activity activity) {
        mActivities.remove(activity);
        // An empty list after removal means no tracked activity remains, so EventNoActivity is
        // posted and the one-left check is skipped.
        if (mActivities == null || mActivities.isEmpty()) {
            LogUtil.err(ActivityUtil.class, "程序结束，没有在线的Activity:" + activity);
            EventBus.getDefault().post(new EventNoActivity());
            return;
        }
        // Dropping from two entries to one posts EventMimcRouse; removing an untracked activity
        // from a one-element list posts it as well.
        if (mActivities.size() == 1) {
            EventBus.getDefault().post(new EventMimcRouse());
        }
    }

}
