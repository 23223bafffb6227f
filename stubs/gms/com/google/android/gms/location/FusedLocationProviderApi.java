// Stand-in for Google Play services' FusedLocationProviderApi: only the members the app calls;
// it hands on to android.location.LocationManager from the client's Context. Without location
// permission (SecurityException) it just delivers nothing.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /** The most accurate last known fix over the enabled providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        return best;
    }

    /**
     * Requests platform updates on the GPS provider if enabled, else the first enabled one, at the
     * request's interval on the main looper. They stop when the client disconnects.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        final LocationManager manager = locationManager(client);
        if (manager == null || listener == null) {
            return;
        }
        final android.location.LocationListener bridge = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            List<String> enabled = manager.getProviders(true);
            String provider;
            if (enabled.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (!enabled.isEmpty()) {
                provider = enabled.get(0);
            } else {
                return;
            }
            manager.requestLocationUpdates(provider, request.intervalMillis, 0f, bridge,
                    Looper.getMainLooper());
        } catch (SecurityException noPermission) {
            return;
        }
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(bridge);
            }
        });
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
