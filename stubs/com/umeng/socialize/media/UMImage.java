// Stand-in for the Umeng share SDK's image content (com.umeng.socialize.media.UMImage). It holds
// the image source the app gives (resource id, URL, file, bitmap or bytes) and the compression
// settings; nothing is uploaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    /** How the image is shrunk before sharing. */
    public CompressStyle compressStyle = CompressStyle.SCALE;
    /** Format used when the image is encoded for sharing. */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Context context;
    private int resId;
    private File file;
    private Bitmap bitmap;
    private byte[] bytes;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        super(url);
        this.context = context;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        this.context = context;
        this.bytes = bytes;
    }

    public Context getContext() {
        return context;
    }

    /** Drawable resource id, 0 when the image came from elsewhere. */
    public int getResId() {
        return resId;
    }

    /** Image URL, null when the image came from elsewhere. */
    public String getUrl() {
        return mUrl;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        String source = resId != 0 ? "res:" + resId : mUrl != null ? mUrl : file != null ? file.getPath()
                : bitmap != null ? "bitmap" : bytes != null ? "bytes" : "none";
        return "UMImage{" + source + "}";
    }
}
