// Stand-in for the Baidu location SDK's fix callback (com.baidu.location.BDAbstractLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /** Called on the main thread with each fix (see LocationClient). */
    public abstract void onReceiveLocation(BDLocation location);
}
