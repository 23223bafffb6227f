// Stand-in for Google Play services' LocationRequest: only the members the app calls; the
// stand-in fused provider reads the interval (package-private fields).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Defaults to high accuracy; the public class defaults to balanced power accuracy and rejects
     * unknown priorities.
     */
    int priority = PRIORITY_HIGH_ACCURACY;
    long intervalMillis = 60 * 60 * 1000L;
    long fastestIntervalMillis = intervalMillis;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("negative interval: " + millis);
        }
        this.intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("negative fastest interval: " + millis);
        }
        this.fastestIntervalMillis = millis;
        return this;
    }
}
