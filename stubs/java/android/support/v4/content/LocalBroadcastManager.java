// Stand-in for LocalBroadcastManager of the Android support library (support-core-utils), which is
// served only as an AAR: a broadcast is handed on to the platform's sendBroadcast of the
// application context, restricted to this app's own package.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {
    private final Context appContext;

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    /** Sends the intent to this app's receivers only. */
    public boolean sendBroadcast(Intent intent) {
        appContext.sendBroadcast(new Intent(intent).setPackage(appContext.getPackageName()));
        return true;
    }
}
