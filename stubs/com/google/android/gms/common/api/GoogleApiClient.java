// Stand-in for Play services' GoogleApiClient: there is no Play services app to bind to, so connect()
// succeeds at once and onConnected reaches the callbacks on the main thread; the location API it is built
// for hands on to Android's LocationManager (see LocationServices).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        /**
         * Never called here; the real client calls it when its connection to Play services is
         * lost.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // Connecting never fails here.
            return this;
        }

        /**
         * The API is not recorded, and build() accepts a client with none; the real Builder fails
         * build() when no API was added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public Context getContext() {
        return context;
    }
}
