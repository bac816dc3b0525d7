package com.rv.im.xmpp.listener;

public interface AuthStateListener {
    /**
     * @param authState 1 offline, 2 connecting, 3 authenticated
     */
    void onAuthStateChange(int authState);
}
