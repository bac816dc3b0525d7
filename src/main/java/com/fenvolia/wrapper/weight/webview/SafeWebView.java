package com.fenvolia.wrapper.weight.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with the known holes closed: the JavaScript bridges that old system WebViews add by
 * themselves ("searchBoxJavaBridge_", "accessibility", "accessibilityTraversal") are removed, and
 * pages loaded from files may not read other files or other origins. Destroying it first takes it
 * out of its parent, so a page cannot draw into a destroyed view.
 */
public class SafeWebView extends WebView {

    private static final String[] SYSTEM_BRIDGES = {
            "searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"
    };

    public SafeWebView(Context context) {
        super(context);
        secure();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        secure();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secure();
    }

    /** true from Android 4.4 (KitKat) on, whose WebView loads images together with the page. */
    public static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void secure() {
        for (String name : SYSTEM_BRIDGES) {
            removeJavascriptInterface(name);
        }
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }
}
