// Stand-in for AppIndex of Google Play services (play-services-appindexing), which needs the Play
// services app on the device: only its API token, which the app adds to its GoogleApiClient and
// then never uses.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
