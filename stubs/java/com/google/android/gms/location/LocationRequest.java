// Stand-in for LocationRequest of Google Play services location (play-services-location): the
// priority and intervals of a request for location updates. The stand-in asks the platform's
// LocationManager for updates no more often than the fastest interval.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    long getFastestInterval() {
        return fastestInterval;
    }
}
