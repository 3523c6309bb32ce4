// Stand-in for FusedLocationProviderApi of Google Play services location (play-services-location),
// reached as LocationServices.FusedLocationApi. It hands on to the platform's LocationManager of
// the client's context: the last location is the newer of the GPS and network providers' last
// known ones, and updates come from both providers, on the main thread, until the listener is
// removed or the client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** The platform listener standing for each app listener, per client. */
    private final Map<GoogleApiClient, Map<LocationListener, android.location.LocationListener>> registered =
            new HashMap<>();

    FusedLocationProviderApi() {
    }

    static LocationManager locationManager(GoogleApiClient client) {
        Context context = client.getContext();
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of the GPS and network providers, or null when there is none
     * (or the location permission is missing).
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                if (manager.getProvider(provider) == null) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no permission: no location from this provider
            }
        }
        return best;
    }

    /**
     * Delivers the GPS and network providers' updates to listener on the main thread. Asking again
     * with the same listener replaces its earlier request.
     */
    public synchronized void requestLocationUpdates(final GoogleApiClient client,
            LocationRequest request, final LocationListener listener) {
        LocationManager manager = locationManager(client);
        if (manager == null || listener == null) {
            return;
        }
        removeLocationUpdates(client, listener);
        long minTime = request != null ? Math.max(0L, request.getFastestInterval()) : 0L;
        android.location.LocationListener platform = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        boolean any = false;
        for (String provider : PROVIDERS) {
            try {
                if (manager.getProvider(provider) == null) {
                    continue;
                }
                manager.requestLocationUpdates(provider, minTime, 0f, platform, Looper.getMainLooper());
                any = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no updates from it
            }
        }
        if (!any) {
            return;
        }
        Map<LocationListener, android.location.LocationListener> forClient = registered.get(client);
        if (forClient == null) {
            forClient = new HashMap<>();
            registered.put(client, forClient);
            client.runOnDisconnect(new Runnable() {
                @Override
                public void run() {
                    removeAll(client);
                }
            });
        }
        forClient.put(listener, platform);
    }

    /** Stops the updates that listener gets through client. */
    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Map<LocationListener, android.location.LocationListener> forClient = registered.get(client);
        if (forClient == null) {
            return;
        }
        android.location.LocationListener platform = forClient.remove(listener);
        if (platform != null) {
            LocationManager manager = locationManager(client);
            if (manager != null) {
                manager.removeUpdates(platform);
            }
        }
    }

    private synchronized void removeAll(GoogleApiClient client) {
        Map<LocationListener, android.location.LocationListener> forClient = registered.remove(client);
        if (forClient == null) {
            return;
        }
        LocationManager manager = locationManager(client);
        if (manager == null) {
            return;
        }
        for (android.location.LocationListener platform : forClient.values()) {
            manager.removeUpdates(platform);
        }
    }
}
