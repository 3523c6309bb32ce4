// Stand-in for Result of Google Play services (play-services-base): what a PendingResult delivers.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
