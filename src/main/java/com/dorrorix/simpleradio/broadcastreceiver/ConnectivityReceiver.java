/*
 * Relays system connectivity-change broadcasts to one optional listener; the callback carries no
 * details, so the listener must read the network state itself.
 */
package com.dorrorix.simpleradio.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import logging.core.Logger;

public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceived");
        // The action check ignores case; other actions, and any broadcast that arrives before a
        // listener is set, are dropped.
        if (intent != null && intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (listener != null) {
                listener.onConnectivityChanged();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    public interface ConnectivityListener {

        void onConnectivityChanged();
    }
}
