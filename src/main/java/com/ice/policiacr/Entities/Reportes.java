package com.ice.policiacr.Entities;

/**
 * A report type as listed by the server and stored in the REPORTES table. The empty constructor
 * leaves the strings null, id 0 and anonimo false.
 */
public class Reportes extends CatalogoImagen {

    public Reportes(){

    }

    public Reportes(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, imagen, anonimo);
    }
}
