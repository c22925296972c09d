package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data part of the reply to a verification-code request. The ID is sent back as "ID" together
 * with the code the user typed.
 */
public class SmsCodeBean {
    @SerializedName("ID")
    private String ID;

    public String getID() {
        return ID;
    }
}
