// Stand-in for the Baidu map SDK's map widget (com.baidu.mapapi.map.MapView), which no package
// registry serves. It is a plain FrameLayout with a neutral background: no map tiles are drawn.
// Its BaiduMap keeps overlays, camera status and listeners; an info window's view is shown as a
// centred child. onResume/onPause/onDestroy follow the host's lifecycle; after onDestroy the map
// drops pending camera moves and listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private BaiduMap map;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xE9, 0xE5, 0xDC));
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) {
            map.destroy();
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return map != null && map.isDestroyed();
    }

    void attachInfoView(View view, int yOffset) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTranslationY(yOffset);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void detachInfoView(View view) {
        if (view.getParent() == this) {
            removeView(view);
        }
    }
}
