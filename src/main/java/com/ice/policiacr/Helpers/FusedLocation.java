/*
 * Tracks the device position through the Play services fused location client and passes a chosen
 * reading to a caller-supplied callback. startLocationUpdates must run first. It builds the
 * request and the client and starts an asynchronous connect. onConnected then seeds mBestReading
 * from a recent last-known fix and registers this object for updates. Later fixes arrive in
 * onLocationChanged, which filters them by an accuracy threshold read from default shared
 * preferences before passing the retained reading on.
 */
package com.ice.policiacr.Helpers;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class FusedLocation implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives the retained reading, which can be null because onConnected passes mBestReading
     * even when no acceptable fix was found.
     */
    public interface FusedLocationInterface {
        void onLocationChanged(Location location);
    }

    private FusedLocationInterface delegate;
    private Activity activity;
    /**
     * Upper bound in meters on the accuracy radius of a last-known fix used to seed the reading.
     */
    private static final float MIN_ACCURACY = 30f;
    /**
     * Maximum age of that fix: 1000 * 60 = 60000 ms.
     */
    private static final long ONE_MIN = 1000 * 60;
    private static final long POLLING_FREQ = 1000 / 2;
    private static final long FASTEST_UPDATE_FREQ = 1000 / 2;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Latest accepted fix. Only fixes that pass the accuracy rule replace it, and it is sent to
     * the delegate after every update.
     */
    private Location mBestReading;

    public FusedLocation(Activity activity, FusedLocationInterface delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Determine whether new location is better than current best
        // estimate
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(activity);

        boolean useAccuracy = preferences.getBoolean("accuracy_enabled", true);
        // The threshold is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException. When the key is absent, "25" is used.
        int accuracy = Integer
                .parseInt(preferences.getString("accuracy", "25"));

        // The first fix is always taken. After that, with filtering on and a threshold of 25, a
        // fix reporting 40 m is dropped and the previous reading is sent again.
        if (mBestReading == null
                || !useAccuracy
                || (useAccuracy && location.getAccuracy() <= accuracy)) {
            mBestReading = location;
        }
        delegate.onLocationChanged(mBestReading);
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (servicesAvailable()) {
            // Seeds the reading before any update arrives. It is null unless the last fix is at
            // most 30 m and under one minute old.
            mBestReading = bestLastKnownLocation(MIN_ACCURACY, ONE_MIN);
            // Without fine-location permission, bestLastKnownLocation has already returned null
            // and no updates are registered, so the delegate receives a single null.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }

            delegate.onLocationChanged(mBestReading);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns null when permission is missing or no last location exists, since bestAccuracy then
     * stays Float.MAX_VALUE and exceeds minAccuracy. It also returns null when the fix is less
     * accurate than minAccuracy or older than minTime.
     */
    private Location bestLastKnownLocation(float minAccuracy, long minTime) {
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            Location lastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);

            if (lastLocation != null) {
                float accuracy = lastLocation.getAccuracy();
                long time = lastLocation.getTime();

                // Any finite accuracy is below Float.MAX_VALUE, so a non-null last fix is always
                // kept here and judged only by the return test.
                if (accuracy < bestAccuracy) {
                    bestResult = lastLocation;
                    bestAccuracy = accuracy;
                    bestTime = time;
                }
            }

        }

        // Example with minTime ONE_MIN: a fix with 20 m accuracy taken 90 s ago gives 90000 >
        // 60000, so null is returned.
        return (bestAccuracy > minAccuracy || System.currentTimeMillis() - bestTime > minTime) ? null
                : bestResult;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * When the check fails, it shows the Play services error dialog with request code 0 as a side
     * effect, so callers just stop on false.
     */
    private boolean servicesAvailable() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 0)
                    .show();
            return false;
        }
    }

    public void startLocationUpdates() {

        if (servicesAvailable()) {
            // Create the location request
            mLocationRequest = LocationRequest.create();

            // Use high accuracy
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // Both the interval and the fastest interval are 1000 / 2 = 500 ms.
            mLocationRequest.setInterval(POLLING_FREQ);

            // Set the fastest update interval to half a second
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_FREQ);

            mGoogleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            // The connection is asynchronous. Location work begins in onConnected;
            // onConnectionFailed does nothing.
            mGoogleApiClient.connect();
        }
    }

    public void stopLocationUpdates() {
        // Does nothing when Play services were unavailable at start, since no client was built
        // then.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.disconnect();
            }
        }

    }
}
