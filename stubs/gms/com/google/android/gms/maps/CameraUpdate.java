// Stand-in for Google Play services' CameraUpdate: only what the app needs; it holds the target,
// if any, which the stand-in GoogleMap applies (nothing is drawn, so a zoom is not kept).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** Null when the update keeps the current target. */
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
