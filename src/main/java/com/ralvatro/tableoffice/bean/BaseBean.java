package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server reply: a status code, a message for the user and the payload. Code 1
 * means success, 0 failure and 3 an expired token (TokenInterceptor then logs in again and
 * retries). Parsed as a raw BaseBean, Data comes back as a plain Gson value (String, Boolean,
 * Double, map or list); parsed through a TypeToken of BaseBean&lt;X&gt;, it comes back as X.
 */
public class BaseBean<T> {
    @SerializedName("Code")
    private int Code;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private T Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData() {
        return Data;
    }
}
