// Stand-in for Status of Google Play services (play-services-base): a status code and, when the
// user can fix the cause, the screen that fixes it. For the location-settings check that screen is
// the system's location settings (Settings.ACTION_LOCATION_SOURCE_SETTINGS), opened for a result.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public final class Status implements Result {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Opens the fixing screen for a result that comes back to the activity's onActivityResult
     * with requestCode. A status without one (SUCCESS among them) does nothing.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution == null) {
            return;
        }
        try {
            activity.startActivityForResult(new Intent(resolution), requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
