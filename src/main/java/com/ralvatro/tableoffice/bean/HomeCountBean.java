/*
 * Holds seven integer totals, each with a plain getter and setter, with no parceling or other
 * logic.
 */
package com.ralvatro.tableoffice.bean;

/**
 * Unlike the Parcelable beans, this class cannot be written into a Parcel directly.
 */
public class HomeCountBean {

    /**
     * Every count starts at 0 until set, so an unset total looks the same as a real zero.
     */
    private int TableCardCount;
    private int LocationCount;
    private int CardTemplateCount;
    private int NameListCount;
    private int GatewayCount;
    private int TableCardMessageCount;
    private int WifiCount;

    public int getTableCardCount() {
        return TableCardCount;
    }

    public void setTableCardCount(int TableCardCount) {
        this.TableCardCount = TableCardCount;
    }

    public int getLocationCount() {
        return LocationCount;
    }

    public void setLocationCount(int LocationCount) {
        this.LocationCount = LocationCount;
    }

    public int getCardTemplateCount() {
        return CardTemplateCount;
    }

    public void setCardTemplateCount(int CardTemplateCount) {
        this.CardTemplateCount = CardTemplateCount;
    }

    public int getNameListCount() {
        return NameListCount;
    }

    public void setNameListCount(int NameListCount) {
        this.NameListCount = NameListCount;
    }

    public int getGatewayCount() {
        return GatewayCount;
    }

    public void setGatewayCount(int GatewayCount) {
        this.GatewayCount = GatewayCount;
    }

    public int getTableCardMessageCount() {
        return TableCardMessageCount;
    }

    public void setTableCardMessageCount(int TableCardMessageCount) {
        this.TableCardMessageCount = TableCardMessageCount;
    }

    public int getWifiCount() {
        return WifiCount;
    }

    public void setWifiCount(int wifiCount) {
        WifiCount = wifiCount;
    }
}
