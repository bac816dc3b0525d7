// Stand-in for the ShareInstall SDK's install/wake-up data callback
// (com.sh.sdk.shareinstall.listener.AppGetInfoListener).
package com.sh.sdk.shareinstall.listener;

public interface AppGetInfoListener {
    /** info is a JSON object text of the parameters carried to the app, or "" when there are none. */
    void onGetInfoFinish(String info);
}
