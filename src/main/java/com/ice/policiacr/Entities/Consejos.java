package com.ice.policiacr.Entities;

/**
 * A safety tip as listed by the server and stored in the CONSEJOS table. The empty constructor
 * leaves the strings null, id 0 and anonimo false.
 */
public class Consejos extends CatalogoImagen {

    public Consejos(){

    }

    public Consejos(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, imagen, anonimo);
    }
}
