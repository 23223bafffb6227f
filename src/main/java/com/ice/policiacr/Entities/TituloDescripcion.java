/*
 * Flat holder for one form entry. It is built either empty and filled by setters, or in one call
 * from a stored row. The class has no logic: each getter returns whatever the constructor or the
 * last setter stored.
 */
package com.ice.policiacr.Entities;

/**
 * One detail entry of a form (complaint, request, tip or information item). genero and
 * discriminado are option ids, 0 when absent, and pertenece tags the catalog the entry was loaded
 * for ("S", "Q", "C" or "I").
 */
public class TituloDescripcion {

    private int id;
    private int tipoFormulario;
    private String imagen;
    private String nombreFormulario;
    private boolean anonimo;
    private String nombre;
    private String telefono;
    private String cedula;
    /**
     * Options are kept as bare int ids, unlike IncidenteRequest, which wraps them in Genero and
     * Discriminado objects.
     */
    private int genero;
    private int discriminado;
    private double latitud;
    private double longuitud;
    private String detalle;
    private String info;
    private String pertenece;

    /**
     * Leaves the strings null, the ints 0, anonimo false and both coordinates 0.0.
     */
    public TituloDescripcion(){

    }

    /**
     * Arguments follow the column order ID, TIP, IMG, NOF, ANOM, NOM, TEL, CED, ORS, SCD, LAT, LON,
     * DET, INFO, WHO.
     */
    public TituloDescripcion(int id, int tipoFormulario, String imagen, String nombreFormulario,
                             boolean anonimo, String nombre, String telefono, String cedula,
                             int genero, int discriminado, double latitud, double longuitud,
                             String detalle, String info, String pertenece){
        // Argument order matters here because several neighbours share a type and a swap still
        // compiles. nombre, telefono and cedula are all Strings, genero and discriminado are ints,
        // and latitud and longuitud are doubles. For example, swapping telefono and cedula
        // silently stores the id number as the phone.
        setId(id);
        setTipoFormulario(tipoFormulario);
        setImagen(imagen);
        setNombreFormulario(nombreFormulario);
        setAnonimo(anonimo);
        setNombre(nombre);
        setTelefono(telefono);
        setCedula(cedula);
        // Following the column order, genero is filled from ORS and discriminado from SCD.
        setGenero(genero);
        setDiscriminado(discriminado);
        // A swapped pair still compiles. For example, 9.93 and -84.08 would store -84.08 as
        // latitud, which lies outside the valid latitude range of -90 to 90.
        setLatitud(latitud);
        setLonguitud(longuitud);
        setDetalle(detalle);
        setInfo(info);
        // pertenece receives the WHO column.
        setPertenece(pertenece);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTipoFormulario() {
        return tipoFormulario;
    }

    public void setTipoFormulario(int tipoFormulario) {
        this.tipoFormulario = tipoFormulario;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getNombreFormulario() {
        return nombreFormulario;
    }

    public void setNombreFormulario(String nombreFormulario) {
        this.nombreFormulario = nombreFormulario;
    }

    public boolean isAnonimo() {
        return anonimo;
    }

    public void setAnonimo(boolean anonimo) {
        this.anonimo = anonimo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public int getGenero() {
        return genero;
    }

    public void setGenero(int genero) {
        this.genero = genero;
    }

    public int getDiscriminado() {
        return discriminado;
    }

    public void setDiscriminado(int discriminado) {
        this.discriminado = discriminado;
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

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the tag as stored, and nothing here limits it to the listed letters.
     */
    public String getPertenece() {
        return pertenece;
    }

    public void setPertenece(String pertenece) {
        this.pertenece = pertenece;
    }
}
