package com.ice.policiacr.Entities;

/**
 * A police station. codigo is its text id, descripcion its address and imagen a file name or URL
 * of its picture. A position of 0.0, 0.0 means the location is unknown.
 */
public class Delegaciones {

    private String codigo;
    private String nombre;
    private String descripcion;
    private String imagen;
    private double latitud;
    private double longuitud;

    public Delegaciones(){

    }

    /**
     * Arguments follow the column order ID, NAME, DES, IMG, LAT, LON.
     */
    public Delegaciones(String codigo, String nombre, String descripcion, String imagen, double latitud, double longuitud){
        setCodigo(codigo);
        setNombre(nombre);
        setDescripcion(descripcion);
        setImagen(imagen);
        setLatitud(latitud);
        setLonguitud(longuitud);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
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
