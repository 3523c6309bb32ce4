// Stand-in for ConnectionResult of Google Play services (play-services-base), which needs the Play
// services app on the device: the error a GoogleApiClient hands to its OnConnectionFailedListener.
// This stand-in's client never fails to connect, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
    private ConnectionResult() {
    }
}
