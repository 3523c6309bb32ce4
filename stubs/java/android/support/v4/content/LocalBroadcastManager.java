// Stand-in for LocalBroadcastManager of the Android support library (support-core-utils), which is
// served only as an AAR: a broadcast is handed on to the platform's sendBroadcast of the
// application context, restricted to this app's own package.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One manager per application context; a new application (a new test run) gets a new one.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (instance == null || instance.appContext != app) {
                instance = new LocalBroadcastManager(app);
            }
            return instance;
        }
    }

    /**
     * Sends the intent to this app's receivers only; true once it has been handed on.
     */
    public boolean sendBroadcast(Intent intent) {
        Intent local = new Intent(intent);
        if (local.getPackage() == null && local.getComponent() == null) {
            local.setPackage(appContext.getPackageName());
        }
        appContext.sendBroadcast(local);
        return true;
    }
}
