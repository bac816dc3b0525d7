/*
 * Builds and drives one XMPPTCPConnection on a single worker thread, so login attempts, presence
 * sends and the final disconnect run one after another. login waits out a backoff, polls the cache
 * for a usable AppConfig, then connects and logs in. Smack's connection callbacks update the
 * static mXMPPCurrentState and are forwarded to the NotifyConnectionListener. Automatic
 * reconnection is off, so another attempt happens only when login is called again.
 */
package com.rv.im.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.AppConfig;
import com.rv.im.ImService;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One XMPP connection with the settings of the cached AppConfig (domain, host, port, timeout).
 * Connect and login run on a worker thread; after failed attempts the next one waits a little
 * longer each time (up to MAX_BACKOFF_S), since the service reconnects at once on errors.
 */
public class XmppConnectionManager {

    private static final String TAG = "XmppConnection";
    private static final String RESOURCE = "android";
    /**
     * Cap on the backoff, in seconds.
     */
    private static final int MAX_BACKOFF_S = 30;
    private static final int CONFIG_WAIT_TRIES = 10;

    public static final int STATE_CONNECTING = 1;
    public static final int STATE_ONLINE = 2;
    public static final int STATE_OFFLINE = 3;

    /** 0 not started yet, then STATE_CONNECTING, STATE_ONLINE or STATE_OFFLINE. */
    public static volatile int mXMPPCurrentState = 0;
    /**
     * Failed attempts since the last successful authentication; static, so shared by all
     * instances.
     */
    private static int failures = 0;

    private final NotifyConnectionListener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile XMPPTCPConnection connection;
    private volatile boolean released;

    /**
     * Registered on each new connection and removed before any deliberate disconnect, so closings
     * the manager causes itself are not reported.
     */
    private final ConnectionListener connectionListener = new AbstractConnectionListener() {
        @Override
        public void connected(XMPPConnection c) {
            listener.notifyConnected(c);
        }

        @Override
        public void authenticated(XMPPConnection c, boolean resumed) {
            // A successful login clears the backoff.
            failures = 0;
            mXMPPCurrentState = STATE_ONLINE;
            listener.notifyAuthenticated(c);
        }

        @Override
        public void connectionClosed() {
            mXMPPCurrentState = STATE_OFFLINE;
            listener.notifyConnectionClosed();
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            mXMPPCurrentState = STATE_OFFLINE;
            listener.notifyConnectionClosedOnError(e);
        }
    };

    public XmppConnectionManager(ImService service, NotifyConnectionListener listener) {
        this.listener = listener;
    }

    public void login(final String userId, final String password) {
        worker.execute(() -> {
            try {
                // Two seconds per earlier failure: after 3 failures the wait is 6 s, and from 15
                // failures on it stays at 30 s.
                int wait = Math.min(failures * 2, MAX_BACKOFF_S);
                if (wait > 0) {
                    Thread.sleep(wait * 1000L);
                }
                AppConfig config = waitForConfig();
                // release may have run during the waits.
                if (released) {
                    return;
                }
                if (config == null) {
                    mXMPPCurrentState = STATE_OFFLINE;
                    listener.notifyConnectionClosed();
                    return;
                }
                mXMPPCurrentState = STATE_CONNECTING;
                listener.notifyConnecting();
                // ifpossible uses TLS when the server offers it and continues without it
                // otherwise; presence is not sent on login because sendOnLineMessage does that,
                // and XMPPTimeout is in seconds, converted to milliseconds.
                XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(config.XMPPDomain)
                        .setHostAddress(InetAddress.getByName(config.XMPPHost))
                        .setPort(config.XMPPPort)
                        .setUsernameAndPassword(userId, password)
                        .setResource(RESOURCE)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                        .setConnectTimeout(config.XMPPTimeout * 1000)
                        .setSendPresence(false)
                        .build();
                XMPPTCPConnection c = new XMPPTCPConnection(configuration);
                c.setReplyTimeout(config.XMPPTimeout * 1000L);
                ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
                c.addConnectionListener(connectionListener);
                // Published before the released check: release sets released before reading
                // connection, so at least one side sees the other and the connection never stays
                // open unnoticed.
                connection = c;
                if (released) {
                    c.removeConnectionListener(connectionListener);
                    return;
                }
                c.connect();
                // Login follows only if release did not happen during connect.
                if (!released) {
                    c.login();
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and ends without counting a failure.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                Log.e(TAG, "login failed", e);
                failures++;
                // The listener is removed before disconnecting so the cleanup is not reported as a
                // second closing; only the error is reported, and not at all after release.
                XMPPTCPConnection c = connection;
                if (c != null) {
                    c.removeConnectionListener(connectionListener);
                    c.disconnect();
                }
                if (!released) {
                    mXMPPCurrentState = STATE_OFFLINE;
                    listener.notifyConnectionClosedOnError(e);
                }
            }
        });
    }

    /**
     * Polls the cached IM_CONFIG up to CONFIG_WAIT_TRIES times, 3 s apart (about 30 s at most),
     * until domain and host are both set; null means none arrived in time or release was called.
     */
    private AppConfig waitForConfig() throws InterruptedException {
        for (int i = 0; i < CONFIG_WAIT_TRIES && !released; i++) {
            AppConfig config = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
            if (config != null && !TextUtils.isEmpty(config.XMPPDomain) && !TextUtils.isEmpty(config.XMPPHost)) {
                return config;
            }
            Thread.sleep(3000);
        }
        return null;
    }

    public boolean isAuthenticated() {
        XMPPTCPConnection c = connection;
        return c != null && c.isAuthenticated();
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void sendOnLineMessage() {
        // After release the worker has been shut down and would reject new tasks.
        if (released) {
            return;
        }
        // Queued behind any login already waiting; dropped when the connection is not
        // authenticated.
        worker.execute(() -> {
            XMPPTCPConnection c = connection;
            if (c == null || !c.isAuthenticated()) {
                return;
            }
            try {
                c.sendStanza(new Presence(Presence.Type.available));
            } catch (Exception e) {
                Log.e(TAG, "presence", e);
            }
        });
    }

    /** Closes the connection without reporting it to the listener. */
    public void release() {
        // Setting this first makes a running login stop at its next check and skip its error
        // report.
        released = true;
        final XMPPTCPConnection c = connection;
        connection = null;
        if (c != null) {
            c.removeConnectionListener(connectionListener);
            // Disconnect is queued after tasks already waiting; shutdown lets those finish but
            // accepts no new ones.
            worker.execute(c::disconnect);
        }
        worker.shutdown();
    }
}
