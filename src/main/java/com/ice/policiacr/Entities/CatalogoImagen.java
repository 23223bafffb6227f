package com.ice.policiacr.Entities;

/**
 * A catalog entry that also carries an image (the IMG column).
 */
public class CatalogoImagen extends Catalogo {

    private String imagen;

    public CatalogoImagen(){

    }

    /**
     * Arguments follow the column order ID, CODE, NAME, DES, IMG, ANM.
     */
    public CatalogoImagen(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        super(id, codigo, nombre, descripcion, anonimo);
        setImagen(imagen);
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
