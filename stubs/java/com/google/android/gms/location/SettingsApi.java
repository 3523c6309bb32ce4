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
        Status status = client.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? new Status(LocationSettingsStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
    }
}
