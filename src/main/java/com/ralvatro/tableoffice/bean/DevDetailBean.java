/*
 * A plain holder for eight String fields that are read and set through getters and setters, with
 * no parcel or mapping logic of its own.
 */
package com.ralvatro.tableoffice.bean;

/**
 * Only the implicit no-arg constructor exists, so every field is null until its setter runs. No
 * setter validates, trims or checks its value.
 */
public class DevDetailBean {
    /**
     * The field names start with capital letters, so any mapper that matches keys to field names
     * directly expects keys spelled exactly this way.
     */
    private String BluetoothID;
    private String Mac;
    private String GWOID;
    private String TableOID;
    private String DeviceType;
    private String SysVersion;
    private String ProductVersion;
    private String BackGroundVersion;

    public String getTableOID() {
        return TableOID;
    }

    public void setTableOID(String TableOID) {
        this.TableOID = TableOID;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    public String getBluetoothID() {
        return BluetoothID;
    }

    public void setBluetoothID(String BluetoothID) {
        this.BluetoothID = BluetoothID;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getSysVersion() {
        return SysVersion;
    }

    public void setSysVersion(String SysVersion) {
        this.SysVersion = SysVersion;
    }

    public String getProductVersion() {
        return ProductVersion;
    }

    public void setProductVersion(String ProductVersion) {
        this.ProductVersion = ProductVersion;
    }

    public String getBackGroundVersion() {
        return BackGroundVersion;
    }

    public void setBackGroundVersion(String BackGroundVersion) {
        this.BackGroundVersion = BackGroundVersion;
    }

    public String getGWOID() {
        return GWOID;
    }

    public void setGWOID(String GWOID) {
        this.GWOID = GWOID;
    }
}
