// Stand-in for the Crittercism crash-reporting SDK (an outside service, not served by any
// registry): it records nothing and sends nothing, so the application's start can run.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    private Crittercism() {
    }

    public static void initialize(Context context, String appId) {
    }
}
