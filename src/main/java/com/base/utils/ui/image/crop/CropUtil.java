/*
 * Lets the user pick an image from the gallery or the camera, copies or locates it under a fixed
 * name in the app's file directory, optionally sends it through a crop activity, and reports the
 * resulting File on the UI thread. The flow spans activity results: start shows the source
 * chooser, the hosting Activity forwards each onActivityResult to handleCrop, and when cropping is
 * on, a second result with the crop code arrives and is forwarded again. Static fields carry the
 * state between those calls: isCrop and currentSelectName from start, and defaultUri set while
 * handling the first result and read when the crop result comes back. Result handling runs on a
 * new thread, and progress and result callbacks are posted back to the UI thread.
 */
package com.base.utils.ui.image.crop;

import static com.base.utils.ui.image.crop.CropConstant.IMAGE_SELECT_CAMERA_ARTWORK_CODE;
import static com.base.utils.ui.image.crop.CropConstant.IMAGE_SELECT_CROP_CODE;
import static com.base.utils.ui.image.crop.CropConstant.IMAGE_SELECT_PHOTO_CODE;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.base.utils.R;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.java.FileUtil;

import java.io.File;

/**
 * 图片裁剪抽离
 */
public class CropUtil {
    // 图片名称  crop_util_select_image
    // 当前图片名称. 用于标识当前操作图片的唯一标识. 名称后缀
    private static String currentSelectName = "x";
    /**
     * Base of every image file name; a suffix and ".png" are appended, so suffix "avatar" gives
     * crop_util_select_imageavatar.png in the app file directory.
     */
    private static final String selectImageName = "crop_util_select_image";
    // 是否需要裁剪
    private static boolean isCrop = true;
    // 图片路径 uri
    private static Uri defaultUri;

    // 获取最近一次操作的图片文件
    public static File getLastImage() {
        // Uses whatever suffix the last start call stored, so the name of a previous selection is
        // lost once start runs with a new suffix.
        return getImageByName(currentSelectName);
    }

    // 根据后缀获取图片文件
    public static File getImageByName(String imageNameLastFix) {
        // Only builds the path; the file may not exist yet.
        return new File(FileUtil.getAppFileDir() + File.separator + selectImageName + imageNameLastFix + ".png");
    }

    /**
     * 开始选择
     *
     * @param currentSelectName 用于更新文件名称后缀 用于区分不同来源的图片
     */
    public static void start(final Activity activity, boolean isCrop, String currentSelectName) {
        // Stored statically because the choice must survive until the activity result is handled
        // in a later call.
        CropUtil.isCrop = isCrop;
        CropUtil.currentSelectName = currentSelectName;
        // Item index 0 is the first array entry, the gallery, and 1 the camera, which is what the
        // switch relies on.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.label_crop_source))
                .setItems(new String[]{activity.getString(R.string.value_photo),
                                activity.getString(R.string.value_camera)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case 0:
                                        startPhoto(activity);
                                        break;
                                    case 1:
                                        startCamera(activity);
                                        break;
                                }
                            }
                        })
                .setPositiveButton(R.string.resource_public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    // 调用系统相册
    public static void startPhoto(Activity activity) {
        // The result must come back through handleCrop or handlePhoto with
        // IMAGE_SELECT_PHOTO_CODE.
        IntentUtil.imageSelect(activity, IMAGE_SELECT_PHOTO_CODE);
    }

    // 调用系统相机
    public static void startCamera(Activity activity) {
        // The directory and base name match what getImageByName builds (plus ".png"), and
        // handleCamera later reads that same path.
        IntentUtil.cameraArtwork(activity, FileUtil.getAppFileDir()
                , selectImageName + currentSelectName, IMAGE_SELECT_CAMERA_ARTWORK_CODE);
    }

    /**
     * 裁剪选择图片
     */
    public static void handleCrop(final Activity activity, final int requestCode, final int resultCode, final Intent data
            , final OnHandleCallback callback) {
        // Work runs off the UI thread because decoding and saving bitmaps can be slow; each result
        // is posted back via postCallbackUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any non-OK result code, such as a cancelled picker, reports null to the
                // callback.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case IMAGE_SELECT_PHOTO_CODE:
                            handlePhoto(isCrop, activity, data, callback);
                            break;
                        case IMAGE_SELECT_CAMERA_ARTWORK_CODE:
                            handleCamera(isCrop, activity, callback);
                            break;
                        case IMAGE_SELECT_CROP_CODE:
                            // defaultUri was set when the first result was handled, so a crop
                            // result only resolves correctly if that step ran earlier in the same
                            // process.
                            String path = FileUtil.getPathByUri4kitkat(activity, defaultUri);
                            File image = null;
                            if (path != null) {
                                image = new File(path);
                            }
                            // A null path gives a null file, which the callback treats as failure.
                            postCallbackUiThread(activity, callback, image);
                            break;
                    }
                } else {
                    // 取消, 失败
                    postCallbackUiThread(activity, callback, null);
                }
            }
        }).start();
    }

    /**
     * 处理相册
     */
    private static void handlePhoto(boolean isCrop, final Activity activity, Intent data, final OnHandleCallback callback) {
        postProgressStartUiThread(activity, callback);
        // For a gallery result, data must be non-null, since its Uri is read directly.
        String path = FileUtil.getPathByUri4kitkat(activity, data.getData());
        if (path != null) {
            File file = new File(path);
            // 先缓存
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                postCallbackUiThread(activity, callback, null);
                return;
            }
            // The picked image is re-saved as PNG under the shared name, so the crop step and
            // getLastImage work on this app-owned copy, not the gallery file.
            FileUtil.saveBitmapToAppDir(Bitmap.CompressFormat.PNG, bitmap, selectImageName + currentSelectName);

            defaultUri = Uri.fromFile(new File(FileUtil.getAppFileDir() + File.separator
                    + selectImageName + currentSelectName + ".png"));
            if (isCrop) {
                // No callback here; the cropped image arrives in a later activity result with
                // IMAGE_SELECT_CROP_CODE, which must be passed to handleCrop.
                IntentUtil.imageCrop(activity, defaultUri, IMAGE_SELECT_CROP_CODE);
            } else {
                postCallbackUiThread(activity, callback, new File(FileUtil.getAppFileDir() + File.separator
                        + selectImageName + currentSelectName + ".png"));
            }
        } else {
            postCallbackUiThread(activity, callback, null);
        }
    }

    /**
     * 处理相册选择
     */
    public static void handlePhoto(final Activity activity, final int requestCode, final int resultCode, final Intent data
            , final OnHandleCallback callback) {
        // Ignores isCrop and never crops; with RESULT_OK, only IMAGE_SELECT_PHOTO_CODE is handled
        // and other codes produce no callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case IMAGE_SELECT_PHOTO_CODE:
                            handlePhoto(false, activity, data, callback);
                            break;
                    }
                } else {
                    // 取消, 失败
                    postCallbackUiThread(activity, callback, null);
                }
            }
        }).start();
    }

    /**
     * 处理相机
     */
    private static void handleCamera(boolean isCrop, final Activity activity, final OnHandleCallback callback) {
        postProgressStartUiThread(activity, callback);
        // Reads the same path startCamera passed, so currentSelectName must not change between
        // taking the photo and handling the result.
        File file = new File(FileUtil.getAppFileDir() + File.separator + selectImageName + currentSelectName + ".png");
        defaultUri = Uri.fromFile(file);
        if (isCrop) {
            IntentUtil.imageCrop(activity, defaultUri, IMAGE_SELECT_CROP_CODE);
        } else {
            postCallbackUiThread(activity, callback, file);
        }
    }

    /**
     * 处理相机选择
     */
    public static void handleCamera(final Activity activity, final int requestCode, final int resultCode
            , final Intent data, final OnHandleCallback callback) {
        // Same as the photo variant but for the camera code: never crops, and other codes with
        // RESULT_OK produce no callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case IMAGE_SELECT_CAMERA_ARTWORK_CODE:
                            handleCamera(false, activity, callback);
                            break;
                    }
                } else {
                    // 取消, 失败
                    postCallbackUiThread(activity, callback, null);
                }
            }
        }).start();
    }

    /**
     * 回调 主线程
     */
    private static void postCallbackUiThread(final Activity activity, final OnHandleCallback callback, final File image) {
        // Posted before the result, and posts to the UI thread run in order from this background
        // thread, so onProgressEnd runs before callback.
        postProgressEndUiThread(activity, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the flow then runs without reporting anything.
                if (callback != null) {
                    callback.callback(image);
                }
            }
        });
    }

    /**
     * 开始进度条 主线程
     */
    private static void postProgressStartUiThread(final Activity activity, final OnHandleCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressStart();
                }
            }
        });
    }

    /**
     * 结束进度条 主线程
     */
    private static void postProgressEndUiThread(final Activity activity, final OnHandleCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressEnd();
                }
            }
        });
    }

    // 回调

    /**
     * 图片选择回调
     */
    public interface OnHandleCallback {

        /**
         * 选择结果
         *
         * @param image 选择结果对象.   null为失败了
         */
        void callback(File image);

        /**
         * 开始进度条
         */
        void onProgressStart();

        /**
         * 结束进度条
         */
        void onProgressEnd();

    }
}
