/*
 * Stores one message entry as plain fields with only getters and setters. The fields cover
 * content, title, type, identifiers and creation time, plus the table card, gateway, send mode and
 * location the message refers to. No field is validated or derived from another. With no
 * serialization annotations, the names as spelled are all that link the class to any external
 * format.
 */
package com.ralvatro.tableoffice.bean;

public class MsgListBean {

    private String Content;
    private String Title;
    /**
     * An int that stays 0 until set, so 0 is also what a message whose type was never supplied
     * reports.
     */
    private int MessageType;
    private String ID;
    /**
     * Held as an opaque String; nothing here checks that it matches the ID of any other record.
     */
    private String CorrelationID;
    /**
     * Kept as text, so any ordering by time depends on how the caller parses this string.
     */
    private String CreateTime;
    /**
     * The table card and gateway names and numbers are independent strings; setting one never
     * updates another.
     */
    private String TableCardName;
    private String TableCardNumber;
    private String GatewayNumber;
    private String GatewayName;
    private String SendMode;
    private String Location;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCorrelationID() {
        return CorrelationID;
    }

    public void setCorrelationID(String CorrelationID) {
        this.CorrelationID = CorrelationID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * The accessors appear in a different order from the fields, which has no effect on behavior.
     */
    public String getSendMode() {
        return SendMode;
    }

    public void setSendMode(String SendMode) {
        this.SendMode = SendMode;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getTableCardName() {
        return TableCardName;
    }

    public void setTableCardName(String TableCardName) {
        this.TableCardName = TableCardName;
    }

    public String getTableCardNumber() {
        return TableCardNumber;
    }

    public void setTableCardNumber(String TableCardNumber) {
        this.TableCardNumber = TableCardNumber;
    }

    public String getGatewayNumber() {
        return GatewayNumber;
    }

    public void setGatewayNumber(String GatewayNumber) {
        this.GatewayNumber = GatewayNumber;
    }

    public String getGatewayName() {
        return GatewayName;
    }

    public void setGatewayName(String GatewayName) {
        this.GatewayName = GatewayName;
    }
}
