package com.ice.policiacr.Entities;

/**
 * A request type as listed by the server and stored in the SOLICITUDES table. The empty
 * constructor leaves the strings null, id 0 and anonimo false.
 */
public class Solicitudes extends CatalogoImagen {

    public Solicitudes(){

    }

    public Solicitudes(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, imagen, anonimo);
    }
}
