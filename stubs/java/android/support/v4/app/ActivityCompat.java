// Stand-in for ActivityCompat of the Android support library (support-compat), which is served
// only as an AAR: the permission calls hand on to the platform Activity's own (API 23 and up).
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
