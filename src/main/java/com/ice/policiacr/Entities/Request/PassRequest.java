/*
 * Plain holder for a password-change request: the mail plus the old and new passwords. It is
 * filled either through the three-argument constructor, which delegates to the setters, or through
 * the setters directly. No value is checked, so nulls and empty strings pass through unchanged.
 */
package com.ice.policiacr.Entities.Request;

public class PassRequest {

    private String correo;
    private String lastPass;
    private String newPass;

    public PassRequest(){

    }

    public PassRequest(String mail, String pass, String newPass){
        setCorreo(mail);
        setLastPass(pass);
        setNewPass(newPass);
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getLastPass() {
        return lastPass;
    }

    public void setLastPass(String lastPass) {
        this.lastPass = lastPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }
}
