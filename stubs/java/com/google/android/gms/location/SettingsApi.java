// Stand-in for SettingsApi of Google Play services location (play-services-location), reached as
// LocationServices.SettingsApi. The check reads the platform's LocationManager: SUCCESS when the
// GPS provider is on, else RESOLUTION_REQUIRED, whose resolution opens the system location settings
// (Settings.ACTION_LOCATION_SOURCE_SETTINGS).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager manager = FusedLocationProviderApi.locationManager(client);
        boolean gps = isOn(manager, LocationManager.GPS_PROVIDER);
        Status status;
        if (gps) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, settings);
        }
        return new PendingResult<>(new LocationSettingsResult(status,
                new LocationSettingsStates()));
    }

    private static boolean isOn(LocationManager manager, String provider) {
        if (manager == null) {
            return false;
        }
        try {
            return manager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
