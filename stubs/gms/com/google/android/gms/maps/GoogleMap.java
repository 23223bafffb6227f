// Stand-in for Google Play services' GoogleMap: only the members the app calls; nothing is drawn.
// The map keeps its markers, camera target and listeners, and a few extra public members
// (getMarkers, getCameraTarget, performInfoWindowClick, performMapClick) let the host look at it and
// drive it like a user would.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
    }

    /** Applies the update at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Applies the update at once, then calls callback.onFinish() if a callback is given. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** No my-location layer is drawn. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    // ---- For the host: inspect and drive the map (no renderer exists). ----

    /** A snapshot of the markers on the map, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** Like tapping the marker's info window; returns whether a listener was set and called. */
    public boolean performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener == null) {
            return false;
        }
        infoWindowClickListener.onInfoWindowClick(marker);
        return true;
    }

    /** Like tapping the map at point; returns whether a listener was set and called. */
    public boolean performMapClick(LatLng point) {
        if (mapClickListener == null) {
            return false;
        }
        mapClickListener.onMapClick(point);
        return true;
    }
}
