/*
 * Mutable holder for a desk sign record: identifiers, model and firmware, Bluetooth MAC, location,
 * display order, description, size and a nested gateway. It has only the implicit no-argument
 * constructor and plain getters and setters with no checks. Every String and the gateway therefore
 * stay null, and OrderNo stays 0, until a setter assigns them.
 */
package com.ralvatro.tableoffice.bean;

public class AddDeskSignBean {

    private String Creator;
    private String FirmwareVersion;
    private String CustomID;
    private String Model;
    private String LocationID;
    private String BluetoothMac;
    private String Name;
    private String Number;
    /**
     * This is a primitive int, so an unset order reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int OrderNo;
    private String Desc;
    /**
     * The setter stores the passed GatewayBean reference itself, so later changes to that object
     * show through this bean.
     */
    private GatewayBean Gateway;
    private String ID;
    private String Size;//桌牌尺寸

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public String getCustomID() {
        return CustomID;
    }

    public void setCustomID(String customID) {
        CustomID = customID;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        BluetoothMac = bluetoothMac;
    }

    public String getName() {
        return Name;
    }

    /**
     * The parameter has the same name as the field and hides it, so this. is required; without it
     * the assignment would only overwrite the parameter.
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public GatewayBean getGateway() {
        return Gateway;
    }

    public void setGateway(GatewayBean Gateway) {
        this.Gateway = Gateway;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }
}
