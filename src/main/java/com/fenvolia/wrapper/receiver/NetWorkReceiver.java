package com.fenvolia.wrapper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenvolia.wrapper.R;

/**
 * Listens to {@link ConnectivityManager#CONNECTIVITY_ACTION} (the main screen registers it) and
 * tells the user when the network is lost. The sticky broadcast delivered at registration is
 * ignored, so a screen opened offline does not toast at once.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private static NetWorkReceiver instance;

    private Boolean lastConnected;

    public static synchronized NetWorkReceiver getInstance() {
        if (instance == null) {
            instance = new NetWorkReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = isConnected(context);
        boolean changed = lastConnected != null && lastConnected != connected;
        boolean first = lastConnected == null;
        lastConnected = connected;
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!connected && (changed || first)) {
            Toast.makeText(context.getApplicationContext(), R.string.wrapper_widget_network_lost, Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether an active network is connected now. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
