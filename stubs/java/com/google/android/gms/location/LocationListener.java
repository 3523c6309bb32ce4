// Stand-in for LocationListener of Google Play services location (play-services-location): gets
// the updates asked for through FusedLocationApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
