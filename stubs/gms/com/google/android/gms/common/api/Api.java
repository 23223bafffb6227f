// Stand-in for Google Play services' Api: only what the app needs, i.e. a type for
// LocationServices.API to pass to GoogleApiClient.Builder.addApi; it only carries a name.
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
