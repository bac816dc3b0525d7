/*
 * Opens files from the app's assets, either decoded as a Bitmap or as a raw stream.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     *从assets目录中读取图片
     */
    public static Bitmap getAssetsBitmap(Context context, String fileName){
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try{
            InputStream is = am.open(fileName);
            // A file that is not a decodable image yields null rather than an exception.
            image = BitmapFactory.decodeStream(is);
            is.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return image;
    }

    public static InputStream getAssets(Context context, String fileName){
        AssetManager am = context.getAssets();
        try{
            // The caller owns the returned stream and must close it; null means the open failed.
            return am.open(fileName);
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

}
