package com.ice.policiacr.Entities;

/**
 * An information entry as listed by the server and stored in the INFORMACION table. The empty
 * constructor leaves the strings null, id 0 and anonimo false.
 */
public class Informacion {

    private int id;
    private String codigo;
    private String nombre;
    private String descripcion;
    private String imagen;
    private boolean anonimo;

    public Informacion(){

    }

    /**
     * Arguments follow the column order ID, CODE, NAME, DES, IMG, ANM.
     */
    public Informacion(int id, String codigo, String nombre, String descripcion, String imagen, boolean anonimo){
        setId(id);
        setCodigo(codigo);
        setNombre(nombre);
        setDescripcion(descripcion);
        setImagen(imagen);
        setAnonimo(anonimo);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public boolean isAnonimo() {
        return anonimo;
    }

    public void setAnonimo(boolean anonimo) {
        this.anonimo = anonimo;
    }
}
