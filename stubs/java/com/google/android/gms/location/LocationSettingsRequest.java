// Stand-in for LocationSettingsRequest of Google Play services location (play-services-location):
// the request whose settings SettingsApi.checkLocationSettings checks; the stand-in checks GPS alone.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
