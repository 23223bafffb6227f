package com.ice.policiacr.Entities;

/**
 * Process-wide holder of the location picked for the incident being filled in. UbicacionActivity
 * writes it and DetalleQuejaActivity reads it; 0.0, 0.0 means no location has been chosen.
 */
public class Ubicacion {

    private static Ubicacion _instance;

    private double latitud;
    private double longuitud;

    private Ubicacion(){

    }

    /**
     * Built lazily on the first call; later calls return the same object.
     */
    public static Ubicacion getInstance()
    {
        if(_instance == null)
        {
            _instance = new Ubicacion();
        }

        return _instance;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLonguitud() {
        return longuitud;
    }

    public void setLonguitud(double longuitud) {
        this.longuitud = longuitud;
    }
}
