/*
 * Describes a location: its name, ID and role, a gateway, and Wi-Fi details (an ID, SSID and SSID
 * password). Only plain accessors exist. The nested RoleBean and GatewayBean references are shared
 * with the caller, not copied.
 */
package com.ralvatro.tableoffice.bean;

public class CreateLocation {

    private String Name;
    private RoleBean Role;
    private String ID;
    /**
     * WifiID is stored separately from WIFI_SSID, and nothing in this class keeps the two
     * consistent.
     */
    private String WifiID;
    private GatewayBean Gateway;
    private String WIFI_SSID;
    private String WIFI_SSID_PWD;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public RoleBean getRole() {
        return Role;
    }

    public void setRole(RoleBean Role) {
        this.Role = Role;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getWifiID() {
        return WifiID;
    }

    public void setWifiID(String wifiID) {
        WifiID = wifiID;
    }

    public GatewayBean getGateway() {
        return Gateway;
    }

    public void setGateway(GatewayBean gateway) {
        Gateway = gateway;
    }

    public String getWIFI_SSID() {
        return WIFI_SSID;
    }

    public void setWIFI_SSID(String WIFI_SSID) {
        this.WIFI_SSID = WIFI_SSID;
    }

    public String getWIFI_SSID_PWD() {
        return WIFI_SSID_PWD;
    }

    public void setWIFI_SSID_PWD(String WIFI_SSID_PWD) {
        this.WIFI_SSID_PWD = WIFI_SSID_PWD;
    }
}
