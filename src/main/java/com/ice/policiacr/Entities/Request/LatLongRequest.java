package com.ice.policiacr.Entities.Request;

/**
 * Body for the nearby stations query: the position to search around.
 */
public class LatLongRequest {

    private double latitud;
    private double longuitud;

    public LatLongRequest(double latitud, double longuitud){
        this.latitud = latitud;
        this.longuitud = longuitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLonguitud() {
        return longuitud;
    }
}
