package com.ice.policiacr.Entities.Request;

import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.Entities.Genero;

/**
 * A report or complaint to send to the server, also kept in INCIDENTESREQUEST when sending fails.
 * tipo is the id of the report or complaint type, idImg the server id of the uploaded picture (0
 * for none) and imgPath the local picture file. sp selects the service (SP5 or SP6) and token is
 * the user's session token or "ANONIMO".
 */
public class IncidenteRequest {

    private int tipo;
    private boolean anonimo;
    private int idImg;
    private String imgPath;
    private String nombre;
    private String cedula;
    private String telefono;
    private Genero genero;
    private Discriminado discriminado;
    private String date;
    private double latitud;
    private double longuitud;
    private String detalle;
    private String sp;
    private String token;

    public IncidenteRequest(){

    }

    /**
     * Arguments follow the column order of INCIDENTESREQUEST. Only the ids of genero and
     * discriminado are stored, so the Genero and Discriminado built here carry just their id.
     */
    public IncidenteRequest(int tipo, boolean anonimo, int idImg, String imgPath, String nombre,
                            String cedula, String telefono, int genero, int discriminado,
                            String date, double latitud, double longuitud, String detalle,
                            String sp, String token){
        Genero generoItem = new Genero();
        generoItem.setId(genero);

        Discriminado discriminadoItem = new Discriminado();
        discriminadoItem.setId(discriminado);

        setTipo(tipo);
        setAnonimo(anonimo);
        setIdImg(idImg);
        setImgPath(imgPath);
        setNombre(nombre);
        setCedula(cedula);
        setTelefono(telefono);
        setGenero(generoItem);
        setDiscriminado(discriminadoItem);
        setDate(date);
        setLatitud(latitud);
        setLonguitud(longuitud);
        setDetalle(detalle);
        setSp(sp);
        setToken(token);
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public boolean isAnonimo() {
        return anonimo;
    }

    public void setAnonimo(boolean anonimo) {
        this.anonimo = anonimo;
    }

    public int getIdImg() {
        return idImg;
    }

    public void setIdImg(int idImg) {
        this.idImg = idImg;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Genero getGenero() {
        return genero;
    }

    public void setGenero(Genero genero) {
        this.genero = genero;
    }

    public Discriminado getDiscriminado() {
        return discriminado;
    }

    public void setDiscriminado(Discriminado discriminado) {
        this.discriminado = discriminado;
    }

    /**
     * Date of the incident as year, month and day joined without padding, e.g. "202435".
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
