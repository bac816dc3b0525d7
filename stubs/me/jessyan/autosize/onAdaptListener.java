// Stand-in for AndroidAutoSize (me.jessyan.autosize.onAdaptListener), the screen-density adapter's
// callback. Written from this app's callers; not the library's own code.
package me.jessyan.autosize;

import android.app.Activity;

/** Called around each density adaptation; {@code target} is the adapted activity. */
public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
