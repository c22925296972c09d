package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result handed to the UDP listener as JSON when the socket fails; Result holds the exception
 * text.
 */
public class ConfigBean {
    @SerializedName("Result")
    private String Result;

    public void setResult(String result) {
        Result = result;
    }
}
