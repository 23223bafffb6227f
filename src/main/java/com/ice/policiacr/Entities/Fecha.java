package com.ice.policiacr.Entities;

/**
 * Last-change stamp of one server catalog: codigo names the catalog and descripcion holds its
 * version text, which SplashActivity compares to decide what to download again.
 */
public class Fecha {

    private String codigo;
    private String descripcion;

    public Fecha(){

    }

    public Fecha(String codigo, String descripcion){
        setCodigo(codigo);
        setDescripcion(descripcion);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
