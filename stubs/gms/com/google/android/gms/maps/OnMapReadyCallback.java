// Stand-in for Google Play services' OnMapReadyCallback: only the member the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
