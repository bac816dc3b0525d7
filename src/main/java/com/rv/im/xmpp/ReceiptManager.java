/*
 * Keeps a timeout Runnable per outgoing packId on the main-thread Handler. Whichever comes first
 * (a delivery receipt, a stream-management ack or the timer) removes the entry and reports state 1
 * or 2 through ListenerManager, so each tracked message is reported once. The constructor also
 * turns on automatic receipts for incoming requests, and reset fails every waiting message.
 */
package com.rv.im.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.rv.im.ImService;
import com.rv.im.db.table.ChatMessage;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks sent messages by packId: a delivery receipt from the peer, or the server's stream
 * management ack, reports state 1 (sent); no answer within TIMEOUT_MS reports state 2 (failed).
 * Incoming messages that ask for a receipt get one.
 */
public class ReceiptManager {

    private static final long TIMEOUT_MS = 20_000;

    public enum SendType {
        NORMAL
    }

    private final XMPPConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable stored here is the same object posted to the handler, so it can be cancelled
     * with removeCallbacks.
     */
    private final Map<String, Runnable> pending = new ConcurrentHashMap<>();

    public ReceiptManager(ImService service, XMPPConnection connection) {
        this.connection = connection;
        DeliveryReceiptManager receipts = DeliveryReceiptManager.getInstanceFor(connection);
        receipts.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        receipts.addReceiptReceivedListener((from, to, receiptId, receipt) -> confirm(receiptId));
    }

    public void addWillSendMessage(String to, ChatMessage message, SendType type, String content) {
        final String packId = message.getPackId();
        // Messages without a packId are not tracked and never get a state report.
        if (packId == null) {
            return;
        }
        Runnable timeout = () -> {
            // Reports failure only if confirm or reset has not already taken the entry.
            if (pending.remove(packId) != null) {
                ListenerManager.getInstance().notifyMessageSendStateChange(packId, 2);
            }
        };
        pending.put(packId, timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
        // The ack listener is registered only when stream management is on; otherwise only a
        // receipt or the timeout settles the message.
        if (connection instanceof XMPPTCPConnection && ((XMPPTCPConnection) connection).isSmEnabled()) {
            try {
                ((XMPPTCPConnection) connection).addStanzaIdAcknowledgedListener(packId, stanza -> confirm(packId));
            } catch (Exception ignored) {
            }
        }
    }

    private void confirm(String packId) {
        // Unknown or already settled ids are ignored, so a receipt arriving after a timeout
        // changes nothing.
        Runnable timeout = packId == null ? null : pending.remove(packId);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            ListenerManager.getInstance().notifyMessageSendStateChange(packId, 1);
        }
    }

    /** After a reconnect: messages still waiting are reported failed. */
    public void reset() {
        for (String packId : pending.keySet()) {
            // Each key is removed first, so a timer or confirm running at the same time finds
            // nothing and does not report twice.
            Runnable timeout = pending.remove(packId);
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                ListenerManager.getInstance().notifyMessageSendStateChange(packId, 2);
            }
        }
        pending.clear();
    }
}
