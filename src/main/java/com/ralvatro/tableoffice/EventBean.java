package com.ralvatro.tableoffice;

/**
 * EventBus message. code is one of the Constant.Event_* values; message and str carry optional
 * text, such as a position, a flag or a card number and side.
 */
public class EventBean {
    private int code;
    private String message;
    private String str;

    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public EventBean(int code, String message, String str) {
        this.code = code;
        this.message = message;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStr() {
        return str;
    }
}
