package com.ice.policiacr.Entities;

/**
 * A gender option offered in the incident form, stored in the GENERO table. Unlike the other
 * catalog entries it has no image.
 */
public class Genero extends Catalogo {

    public Genero(){

    }

    public Genero(int id, String codigo, String nombre, String descripcion, boolean anonimo){
        super(id, codigo, nombre, descripcion, anonimo);
    }
}
