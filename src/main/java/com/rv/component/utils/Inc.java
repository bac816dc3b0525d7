package com.rv.component.utils;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers used when sending user data: the device name, an image file as Base64, and an
 * ID-card number masked for display.
 */
public class Inc {

    /**
     * Manufacturer and model, e.g. "Xiaomi MI 9".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }

    /**
     * The file's bytes as Base64 without line breaks; null when the path is empty or unreadable.
     */
    public static String imageToBase64(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.e("Inc", "imageToBase64: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Masks an ID number for display, keeping its length: the first and last four characters stay
     * ("110101199001011234" gives "1101**********1234"); numbers of eight characters or fewer
     * keep only the first and last. Null gives "".
     */
    public static String settingID(String id) {
        if (id == null) {
            return "";
        }
        String s = id.trim();
        int keep = s.length() > 8 ? 4 : 1;
        if (s.length() <= keep * 2) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        sb.append(s, 0, keep);
        for (int i = keep; i < s.length() - keep; i++) {
            sb.append('*');
        }
        sb.append(s.substring(s.length() - keep));
        return sb.toString();
    }
}
