/*
 * Subclasses the support-library FileProvider without adding behaviour; onCreate only returns the
 * parent's result.
 */
package com.rv.home.rv.until;

import android.support.v4.content.FileProvider;

public class ApkFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
