package com.ice.policiacr.Entities;

/**
 * An information entry as listed by the server and stored in the INFORMACION table. The empty
 * constructor leaves the strings null, id 0 and anonimo false.
 */
public class Informacion extends CatalogoImagen {

    public Informacion(){

    }

    public Informacion(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, imagen, anonimo);
    }
}
