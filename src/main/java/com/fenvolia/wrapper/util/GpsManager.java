package com.fenvolia.wrapper.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's GPS switch. The main screen registers it for the app's lifetime
 * ({@link #rigister()} / {@link #unRigister()}); screens that need a position bind a
 * {@link GpsChangeListener} and are told each time the user turns GPS on or off, so they can
 * locate again once it is on.
 */
public class GpsManager {

    /** Told when the GPS switch changes: true when it was turned on. */
    public interface GpsChangeListener {
        void gpsChange(boolean isOpen);
    }

    private static GpsManager instance;

    private final Context context;
    private final List<GpsChangeListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;
    private boolean lastOpen;

    private GpsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastOpen = isGpsOpen();
    }

    public static synchronized GpsManager getInstance(Context context) {
        if (instance == null) {
            instance = new GpsManager(context);
        }
        return instance;
    }

    /** Starts watching the GPS switch; a second call does nothing. */
    public synchronized void rigister() {
        if (receiver != null) {
            return;
        }
        lastOpen = isGpsOpen();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onProvidersChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(android.location.LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /** Stops watching the GPS switch. */
    public synchronized void unRigister() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        receiver = null;
    }

    public void bindGpsListener(GpsChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unbindGpsListener(GpsChangeListener listener) {
        listeners.remove(listener);
    }

    /** Whether the GPS provider is switched on. */
    public boolean isGpsOpen() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    void onProvidersChanged() {
        boolean open = isGpsOpen();
        if (open == lastOpen) {
            return;
        }
        lastOpen = open;
        for (GpsChangeListener listener : listeners) {
            listener.gpsChange(open);
        }
    }
}
