// Stand-in for Google Play services' ConnectionResult: only the members the app calls; there is
// no real Play services here, so every check reports SUCCESS.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The result code for "Play services is available / connected". */
    public static final int SUCCESS = 0;
}
