package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wi-Fi profile (display name, SSID and password) that areas can use. Locations lists the names
 * of the areas using it. isOpen only says whether the row shows that list; transient keeps it out
 * of the JSON posted when a profile is saved.
 */
public class AreaWifiBean {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("WifiName")
    private String WifiName;
    @SerializedName("WifiPwd")
    private String WifiPwd;
    @SerializedName("Creator")
    private String Creator;
    @SerializedName("Locations")
    private List<String> Locations;
    private transient boolean isOpen;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWifiName() {
        return WifiName;
    }

    public void setWifiName(String wifiName) {
        WifiName = wifiName;
    }

    public String getWifiPwd() {
        return WifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        WifiPwd = wifiPwd;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public List<String> getLocations() {
        return Locations;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
