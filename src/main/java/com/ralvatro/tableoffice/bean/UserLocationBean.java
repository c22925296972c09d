/*
 * Gson serializes Account and LocationIds under those keys; with setters only, the caller builds
 * and sends it, and a null list leaves its key out.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body that assigns areas to an employee account.
 */
public class UserLocationBean {
    @SerializedName("Account")
    private String Account;
    @SerializedName("LocationIds")
    private List<String> LocationIds;

    public void setAccount(String account) {
        Account = account;
    }

    public void setLocationIds(List<String> locationIds) {
        LocationIds = locationIds;
    }
}
