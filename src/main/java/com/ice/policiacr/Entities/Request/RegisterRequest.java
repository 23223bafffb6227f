/*
 * Mutable holder for the new-account fields, with no checks on any of them. Since the only
 * constructor is empty, each field starts null and must be set one setter at a time before the
 * object is sent.
 */
package com.ice.policiacr.Entities.Request;

/**
 * Body for a new account. The email in correo is also the user name.
 */
public class RegisterRequest {

    private String cedula;
    private String nombre;
    private String telefono;
    private String correo;
    private String pass;

    public RegisterRequest(){

    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
