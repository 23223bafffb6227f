package com.ice.policiacr.Entities;

/**
 * A complaint type as listed by the server and stored in the QUEJAS table. The empty constructor
 * leaves the strings null, id 0 and anonimo false.
 */
public class Quejas extends CatalogoImagen {

    public Quejas(){

    }

    public Quejas(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, imagen, anonimo);
    }
}
