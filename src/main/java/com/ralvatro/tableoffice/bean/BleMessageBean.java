/*
 * Holds one message record tied to a desk sign and a gateway: account, content, creation time,
 * location, send mode, a push flag and a command state number. Only the implicit constructor and
 * plain accessors exist, so unset Strings are null, the state is 0 and IsPush is false.
 */
package com.ralvatro.tableoffice.bean;

public class BleMessageBean {

    private String Account;
    /**
     * The state is kept as a raw int; this class neither checks nor maps its values, and an unset
     * state reads as 0.
     */
    private int TableCardCmdState;
    private String Content;
    /**
     * The creation time is stored as text exactly as given; nothing here parses it or checks its
     * format.
     */
    private String CreateTime;
    private boolean IsPush;
    private String Location;
    private String TableCardNumber;
    private String GatewayNumber;
    private String GatewayName;
    private String TableCardName;
    private String SendMode;
    private String ID;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public int getTableCardCmdState() {
        return TableCardCmdState;
    }

    public void setTableCardCmdState(int TableCardCmdState) {
        this.TableCardCmdState = TableCardCmdState;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * The is prefix is added to the field name IsPush, which gives isIsPush; the matching setter
     * is setIsPush.
     */
    public boolean isIsPush() {
        return IsPush;
    }

    public void setIsPush(boolean IsPush) {
        this.IsPush = IsPush;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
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

    public String getTableCardName() {
        return TableCardName;
    }

    public void setTableCardName(String TableCardName) {
        this.TableCardName = TableCardName;
    }

    public String getSendMode() {
        return SendMode;
    }

    public void setSendMode(String SendMode) {
        this.SendMode = SendMode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
