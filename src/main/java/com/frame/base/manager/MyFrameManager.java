/*
 * Lazy singleton that stores the keep-wake setting in shared preferences and applies it to the
 * service's static wake lock.
 */
package com.frame.base.manager;

import com.base.utils.Config;
import com.base.utils.tools.android.SPUtil;
import com.frame.base.FrameApp;
import com.frame.base.server.MyFrameService;

public class MyFrameManager {

    private FrameApp frameApp;

    private static MyFrameManager instance;

    private MyFrameManager() {
        frameApp = FrameApp.getInstance();

    }

    public synchronized static MyFrameManager getInstance() {
        if (instance == null) {
            instance = new MyFrameManager();
        }
        return instance;
    }

    /**
     * Saves the flag first, so a service created later still acquires the lock in onCreate even
     * when this call finds the lock null and does nothing.
     */
    public void setKeepWake(boolean keepWake) {
        SPUtil.setBoolean(frameApp, Config.spGlobalWake, keepWake);
        if (keepWake) {
            MyFrameService.keepWake();
        } else {
            MyFrameService.wakeRelease();
        }
    }

    public boolean isKeepWake() {
        return SPUtil.getBoolean(frameApp, Config.spGlobalWake);
    }

}
