// Stand-in for Google Play services' CameraUpdate: only what the app needs; it holds a target
// and/or a zoom, which the stand-in GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** Null when the update keeps the current target. */
    final LatLng target;
    /** NaN when the update keeps the current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
