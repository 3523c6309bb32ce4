// Stand-in for GoogleApiClient of Google Play services (play-services-base), which needs the Play
// services app on the device. Connecting always succeeds: connect() posts onConnected to the
// registered ConnectionCallbacks on the main thread. The location services behind it
// (com.google.android.gms.location) hand on to the platform's LocationManager of its context.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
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
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            client.callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** Disconnects; the location updates asked for through this client stop. */
    public void disconnect() {
        connected = false;
        for (Runnable action : onDisconnect) {
            action.run();
        }
        onDisconnect.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    // The stand-in's own wiring between its parts (not called by the app).

    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void runOnDisconnect(Runnable action) {
        onDisconnect.add(action);
    }
}
