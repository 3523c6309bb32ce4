// Stand-in for LocationSettingsStates of Google Play services location (play-services-location):
// the provider states that come with a location-settings check. The app reads none of them.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
