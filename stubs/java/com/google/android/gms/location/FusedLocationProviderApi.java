// Stand-in for FusedLocationProviderApi of Google Play services location (play-services-location),
// reached as LocationServices.FusedLocationApi. It hands on to the platform's LocationManager: the
// last location is the newer of the GPS and network providers' last known ones, and updates come
// from both providers, on the main thread, until the client disconnects.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = client.getLocationManager().getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        final LocationManager manager = client.getLocationManager();
        final android.location.LocationListener platform = listener::onLocationChanged;
        for (String provider : PROVIDERS) {
            try {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, platform,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider
            }
        }
        client.runOnDisconnect(() -> manager.removeUpdates(platform));
    }
}
