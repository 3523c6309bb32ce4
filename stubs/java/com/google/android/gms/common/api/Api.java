// Stand-in for Api of Google Play services (play-services-base): the token of one service that a
// GoogleApiClient is built with (LocationServices.API, AppIndex.API). Here it is only a name.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
