// Stand-in for AndroidAutoSize (me.jessyan.autosize.AutoSize): scales each activity's density so
// that the screen width equals the design width in dp. Written from this app's callers; not the
// library's own code.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * {@link #initCompatMultiProcess} registers activity callbacks (once) that adapt every activity
 * as it is created and started: density = screen width in px / design width in dp, with the
 * listener of {@link AutoSizeConfig} told before and after. Nothing is changed while no design
 * width is configured.
 */
public final class AutoSize {

    private static boolean initialized;

    private AutoSize() {
    }

    /** Initialises in whichever process the application runs (each process adapts its own activities). */
    public static synchronized void initCompatMultiProcess(Context context) {
        if (initialized) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        AutoSizeConfig.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensityOfGlobal(activity);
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        initialized = true;
    }

    /** Adapts the activity to the configured design width. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designWidth = config.getDesignWidthInDp();
        if (designWidth <= 0) {
            return;
        }
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(activity, activity);
        }
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = activityMetrics.widthPixels;
        float density = (float) screenWidth / designWidth;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        float scaledDensity;
        if (config.isExcludeFontScale() || config.getInitDensity() <= 0) {
            scaledDensity = density;
        } else {
            scaledDensity = density * (config.getInitScaledDensity() / config.getInitDensity());
        }
        apply(activityMetrics, density, densityDpi, scaledDensity);
        if (config.getApplication() != null) {
            apply(config.getApplication().getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        }
        if (listener != null) {
            listener.onAdaptAfter(activity, activity);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
