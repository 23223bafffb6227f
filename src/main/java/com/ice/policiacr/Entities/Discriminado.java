package com.ice.policiacr.Entities;

/**
 * A discrimination option offered in the incident form, stored in the DISCRIMINADO table. Unlike
 * the other catalog entries it has no image.
 */
public class Discriminado extends Catalogo {

    public Discriminado(){

    }

    public Discriminado(int id, String codigo, String nombre, String descripcion, boolean anonimo){
        super(id, codigo, nombre, descripcion, anonimo);
    }
}
