package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Progress of an image sent through a BLE gateway: how many attempts were made so far and the
 * state of the last one (1 sent, 2 failed).
 */
public class BleStateBean {
    @SerializedName("SendCount")
    private int SendCount;
    @SerializedName("State")
    private int State;

    public int getSendCount() {
        return SendCount;
    }

    public int getState() {
        return State;
    }
}
