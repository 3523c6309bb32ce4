// Stand-in for GoogleApiClient of Google Play services (play-services-base), which needs the Play
// services app on the device. Connecting always succeeds: connect() posts onConnected to the
// registered ConnectionCallbacks on the main thread. The location services behind it
// (com.google.android.gms.location) hand on to the platform's LocationManager of its context.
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

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = new ArrayList<>(builder.callbacks);
    }

    /**
     * Connects; onConnected follows on the main thread, unless disconnect() comes first. A
     * connected or connecting client ignores the call.
     */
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
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /**
     * Disconnects; the location updates asked for through this client stop.
     */
    public void disconnect() {
        connecting = false;
        connected = false;
        List<Runnable> actions = new ArrayList<>(onDisconnect);
        onDisconnect.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    // The stand-in's own wiring between its parts (not called by the app).

    public Context getContext() {
        return context;
    }

    /** Runs action at the next disconnect(); the location services stop their updates with it. */
    public void runOnDisconnect(Runnable action) {
        onDisconnect.add(action);
    }
}
