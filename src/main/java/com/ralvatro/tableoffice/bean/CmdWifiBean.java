/*
 * Carries one command request: a model string, a device identifier and an integer command type.
 * DevEui and CmdType have Gson names fixed by SerializedName, while Model relies on the field
 * naming of the Gson instance in use.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

public class CmdWifiBean {
    private String Model;
    @SerializedName("DevEui")
    private String DevEui;
    @SerializedName("CmdType")
    private int CmdType;

    public String getDevEui() {
        return DevEui;
    }

    public void setDevEui(String devEui) {
        DevEui = devEui;
    }

    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int cmdType) {
        CmdType = cmdType;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }
}
