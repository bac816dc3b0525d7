/*
 * Captures the screen and individual views as Bitmaps, and reports screen metrics. Full-screen
 * capture needs a fixed order. requestCapture asks the user for MediaProjection consent, and the
 * activity's result is passed to responseCapture, which keeps the grant in a static field. Then
 * getInstance and startScreenShot mirror the default display into an ImageReader and poll it on a
 * main-thread Handler until an image arrives or 30 polls pass, handing the Bitmap or null to an
 * OnCaptureListener. onDestroy releases the projection, virtual display and reader. The static
 * helpers instead draw a window, ScrollView or RecyclerView into a Bitmap, convert dp and px, and
 * read display sizes and bar heights.
 */
package com.base.utils.tools.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.base.utils.Config;
import com.base.utils.R;
import com.base.utils.tools.java.DateUtil;
import com.base.utils.tools.java.FileUtil;
import com.base.utils.ui.dialog.DialogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenShotUtil {

    /**
     * Number of polls made in the current capture run; it is reset to 0 on success, after the 30th
     * empty poll, and when startCapture throws.
     */
    private int captureAttempts = 0;
    private static ScreenShotUtil mInstance;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private int mScreenDensity;
    private int mScreenWidth;
    private int mScreenHeight;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;

    /**
     * Consent result from responseCapture; being static, it outlives onDestroy, and a later
     * instance reuses it in setUpMediaProjection.
     */
    private static Intent mResultData;
    private static Dialog dialog;
    /**
     * Main-looper handler that runs the capture steps, the tips timeout and the VirtualDisplay
     * callbacks; onDestroy sets it to null and startScreenShot recreates it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts from the framework bool config_showNavigationBar, then lets the qemu.hw.mainkeys
     * system property, read by reflection, override it: "1" means no bar and "0" means a bar. Any
     * reflection failure is swallowed and the resource value stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5
        // = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px / 2.75 = 10.18, and adding 0.5 then truncating gives 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Request code for the consent activity; responseCapture ignores results that carry any other
     * code.
     */
    private final static int REQUEST_MEDIA_PROJECTION = 0x12;

    @SuppressLint("NewApi")
    public static void requestCapture(Activity activity) {
        // MediaProjection exists only from API 21, so older devices just log and return.
        if(Build.VERSION.SDK_INT <21){
            LogUtil.err(ScreenShotUtil.class,"requestCapture nonsupport");
            return;
        }
        try {
            MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) activity.getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
            // The user's answer comes back through the activity's onActivityResult, which must
            // hand it to responseCapture before startScreenShot can capture anything.
            activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        } catch (Exception e) {
            LogUtil.err(ScreenShotUtil.class,"requestCapture nonsupport");
        }
    }

    private static void showTips(Context context) {
        // The dialog is kept in a static field so that closeTips can dismiss it; back and outside
        // touches cannot cancel it, and it is dismissed after 3000 ms on the main handler.
        dialog = DialogUtil.getDialog(context)
                .setCancelable(false)
                .setTitle(R.string.auto_screen_tips)
                .setMessage(R.string.auto_screen_content)
                .setPositiveButton(R.string.resource_public_close, null)
                .create();
        dialog.show();

        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        closeTips();
                    }
                }, 3000);
    }

    private static void closeTips() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static Intent responseCapture(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // Only an accepted request with data replaces the stored grant; any other result
            // returns null and leaves an earlier grant in place.
            if (resultCode == Activity.RESULT_OK && data != null) {
                mResultData = data;
                return mResultData;
            }
        }
        return null;
    }

    private ScreenShotUtil(Activity activity) {
        this.mActivity = activity;
        // get width and height
        mWindowManager = (WindowManager)
                mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Display size and density are read once here; because the instance is a singleton, later
        // activities reuse these values and the reader sized from them.
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        createImageReader();
    }

    /**
     * The Activity passed on the first call is the one kept; later arguments are ignored until
     * onDestroy clears mInstance.
     */
    public static synchronized ScreenShotUtil getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new ScreenShotUtil(activity);
        }
        return mInstance;
    }

    public void startScreenShot(OnCaptureListener listener) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Both steps run on the main looper in posting order: the virtual display is set up at 15
        // ms and the reader is polled at 45 ms. A retry posts both again, but startVirtual adds
        // nothing once the display exists. Poll n therefore runs near 45n ms, and the 30th poll
        // gives up at about 1,350 ms.
        handler.postDelayed(new Runnable() {
            public void run() {
                //start virtual
                startVirtual();
            }
        }, 15);

        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    startCapture(listener);
                }catch (Exception E){
                    E.printStackTrace();
                    captureAttempts =0;
                    if (listener != null) {
                        listener.done(null);
                    }
                }


            }
        }, 45);
    }

    @SuppressLint("NewApi")
    private void createImageReader() {
        // start capture reader
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 1);
    }

    private void startVirtual() {
        if (mActivity == null) {
            return;
        }
        // Without a projection it builds one from the stored grant. If none was granted,
        // virtualDisplay returns early, no frames arrive, and startCapture ends with null after 30
        // polls.
        if (mMediaProjection != null) {
            virtualDisplay();
        } else {
            setUpMediaProjection();
            virtualDisplay();
        }
    }

    @SuppressLint("NewApi")
    private void setUpMediaProjection() {
        if (mResultData != null) {
            // RESULT_OK is passed because responseCapture stores the data only for an accepted
            // request.
            mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);

        }
    }

    @SuppressLint("NewApi")
    private MediaProjectionManager getMediaProjectionManager() {

        return  (MediaProjectionManager) mActivity.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);

    }

    @SuppressLint("NewApi")
    private void virtualDisplay() {
        // Returns early when there is no projection or a display already exists, so repeated
        // retries create only one virtual display.
        if (mMediaProjection == null || mVirtualDisplay != null) {
            return;
        }
        // AUTO_MIRROR copies the default display into the reader's surface at the size and density
        // read in the constructor; the callbacks arrive on handler and only log state changes.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                        android.util.Log.e(ScreenShotUtil.class.getSimpleName(), "onPaused:");
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                        android.util.Log.e(ScreenShotUtil.class.getSimpleName(), "onResumed:");
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        android.util.Log.e(ScreenShotUtil.class.getSimpleName(), "onStopped:");
                    }
                }, handler);
    }

    public interface OnCaptureListener {
        void done(Bitmap bitmap);
    }

    @SuppressLint("NewApi")
    private void startCapture(OnCaptureListener listener) {
        captureAttempts = captureAttempts + 1;
        // acquireLatestImage returns the newest frame, or null when none has arrived yet.
        Image mImage = mImageReader.acquireLatestImage();
        if (mImage != null) {
            captureAttempts = 0;
            // The frame, together with a name made from Config.appPrimary and the current time,
            // goes to FileUtil.imageTransformBitmap, and the Bitmap it returns is passed to the
            // listener.
            Bitmap bitmap = FileUtil.imageTransformBitmap(mImage, Config.appPrimary + DateUtil.getTodayYYYYMMDDHHMMSS());
            if (listener != null) {
                listener.done(bitmap);
            }
        } else if(captureAttempts >= 30){
            captureAttempts = 0;
            if (listener != null) {
                listener.done(null);
            }
        }else {
            // Otherwise another set-up and poll cycle is scheduled.
            startScreenShot(listener);
        }
    }

    @SuppressLint("NewApi")
    private void stopMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            // Cleared so that startVirtual builds a new projection from the stored grant next
            // time.
            mMediaProjection = null;
        }
    }

    @SuppressLint("NewApi")
    private void stopVirtual() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            // Cleared so that virtualDisplay creates a new display instead of returning early.
            mVirtualDisplay = null;
        }
    }

    @SuppressLint("NewApi")
    public void onDestroy() {
        // Releases the display before stopping the projection that owns it, then closes the
        // reader; clearing mInstance makes the next getInstance build a fresh reader and fresh
        // metrics.
        stopVirtual();
        stopMediaProjection();
        mImageReader.close();
        mActivity = null;
        mInstance = null;
        handler =null;
    }

    public static Bitmap captureScreenWindow(Activity activity) {
        // Enables the decor view's drawing cache and returns that cached Bitmap of the whole
        // window, which the view owns.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static Bitmap captureViewWindow(View view) {
        // Same as captureScreenWindow, but for a single view.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * 获取一个 ScrollView 的截图，適合ScrollView,NestedScrollView
     *
     * @param scrollView
     * @return
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);// RGB565节约内存
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 通过 recyclerView 获取RecyclerView 的截图
     * 用于解决RecyclerView截屏不全的问题
     * 如果是固定的 Item Height 则通过循环 ViewHolder 来构造图片，再通过 Canvas 绘制
     *
     * @param recyclerView
     * @return
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();

            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // An LruCache without a sizeOf override counts entries, so this limit is an item
            // count: a 256 MB heap gives 262,144 / 8 = 32,768 entries. Positions missing from the
            // cache are skipped when drawing.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // A fresh holder is created and bound for every position, so every item is
                // rendered, not only those on screen. Width is fixed to the RecyclerView's width
                // and height is left unspecified, so each item takes its natural height.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // The height counts every item, including any whose drawing cache was null.
                height += holder.itemView.getMeasuredHeight();
            }
            // With no items, or only zero-height items, it returns null rather than create an
            // empty bitmap.
            if (height == 0) {
                return null;
            }
            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = recyclerView.getBackground();
            // Only a solid ColorDrawable background is painted; any other background leaves the
            // ARGB pixels transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                // items without a drawing cache were not stored
                if (bitmap == null) {
                    continue;
                }
                // Items are stacked top to bottom, each starting where the previous one ended, and
                // each bitmap is recycled right after it is drawn.
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                bitmap.recycle();
            }
        }
        // Null when the RecyclerView has no adapter.
        return bigBitmap;
    }


    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Reads metrics from the default display of the context's WindowManager; the three getters
     * differ only in the field they return.
     */
    public static int getScreenWidth(final Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenDensityDpi(final Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public static int getTitleH(final Activity activity) {
        // Content view top minus the status bar height; passing an Activity selects the
        // getStatusH(Activity) overload, which uses the visible-frame top.
        int top = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return top - getStatusH(activity);
    }

    public static int getStatusH(final Context context) {
        int result = -1;
        try {
            // Reads the status_bar_height dimension id by reflection from the framework's internal
            // resource class; if any step fails, the result stays -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStatusH(final Activity activity) {
        final Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        // The top edge of the window's visible display frame, so anything drawn above that edge is
        // counted.
        return rect.top;
    }

    public static int getScreenW(final Context context) {
        int screenWidth = 0;
        // API 14 and later read the size through Display.getSize; older releases use
        // Display.getWidth.
        if (Build.VERSION.SDK_INT > 13) {
            Point point = new Point();
            getWindowManager(context).getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        } else {
            Display disp = getWindowManager(context).getDefaultDisplay();
            screenWidth = disp.getWidth();
        }
        return screenWidth;
    }

    public static int getScreenH(final Context context) {
        int screenHeight = 0;
        // Same version split as getScreenW, reading the height instead.
        if (Build.VERSION.SDK_INT > 13) {
            Point point = new Point();
            getWindowManager(context).getDefaultDisplay().getSize(point);
            screenHeight = point.y;
        } else {
            Display disp = getWindowManager(context).getDefaultDisplay();
            screenHeight = disp.getHeight();
        }
        return screenHeight;
    }
}
