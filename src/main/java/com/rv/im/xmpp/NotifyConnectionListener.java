/*
 * Callbacks for the stages of an XMPP connection's life, from connecting through authentication to
 * closing.
 */
package com.rv.im.xmpp;

import org.jivesoftware.smack.XMPPConnection;

public interface NotifyConnectionListener {
    void notifyConnecting();

    void notifyConnected(XMPPConnection connection);

    void notifyAuthenticated(XMPPConnection connection);

    void notifyConnectionClosed();

    void notifyConnectionClosedOnError(Exception e);
}
