/*
 * Collects an employee's account, login password, name, position, work number, email and role
 * through setters only. Gson writes them out under the capitalized keys given by each
 * SerializedName.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that creates an employee, or updates one when ID is set.
 */
public class CreateUserBean {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Account")
    private String Account;
    @SerializedName("Password")
    private String Password;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Position")
    private String Position;
    @SerializedName("WorkNumber")
    private String WorkNumber;
    @SerializedName("Email")
    private String Email;
    /**
     * Role is a nested object, so it is written as a JSON object inside this body rather than as a
     * plain value.
     */
    @SerializedName("Role")
    private RoleBean Role;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setWorkNumber(String workNumber) {
        WorkNumber = workNumber;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setRole(RoleBean role) {
        Role = role;
    }
}
