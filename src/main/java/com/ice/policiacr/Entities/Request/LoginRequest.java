package com.ice.policiacr.Entities.Request;

/**
 * Body for a login: the account email as user and its password. The empty constructor leaves
 * both null.
 */
public class LoginRequest {

    private String user;
    private String pass;

    public LoginRequest(){

    }

    public LoginRequest(String user, String pass){
        setUser(user);
        setPass(pass);
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
