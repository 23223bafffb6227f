package com.ice.policiacr.Entities;

/**
 * A catalog entry as listed by the server: the fields every catalog table stores (ID, CODE, NAME,
 * DES, ANM). The empty constructor leaves the strings null, id 0 and anonimo false.
 */
public class Catalogo {

    private int id;
    private String codigo;
    private String nombre;
    private String descripcion;
    private boolean anonimo;

    public Catalogo(){

    }

    /**
     * Arguments follow the column order ID, CODE, NAME, DES, ANM.
     */
    public Catalogo(int id, String codigo, String nombre, String descripcion, boolean anonimo){
        setId(id);
        setCodigo(codigo);
        setNombre(nombre);
        setDescripcion(descripcion);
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

    public boolean isAnonimo() {
        return anonimo;
    }

    public void setAnonimo(boolean anonimo) {
        this.anonimo = anonimo;
    }
}
