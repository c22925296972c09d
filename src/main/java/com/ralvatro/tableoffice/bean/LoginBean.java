package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data part of the login reply. The token is sent back as "Authorization: Token &lt;token&gt;".
 */
public class LoginBean {
    @SerializedName("Token")
    private String Token;

    public String getToken() {
        return Token;
    }
}
