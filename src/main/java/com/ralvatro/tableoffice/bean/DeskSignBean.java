/*
 * Desk sign model that Android components can pass to one another as a Parcelable. writeToParcel
 * writes its strings, order, check flag, gateway and two string lists to a Parcel. The protected
 * constructor reads them back in the same order when CREATOR rebuilds the object. The isCheck flag
 * is part of the parcel, so a checked state survives the round trip.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeskSignBean implements Parcelable {

    private String ID;
    private String Name;
    private String Number;
    private String Desc;
    private String BluetoothMac;
    private int OrderNo;
    private GatewayBean Gateway;
    private boolean isCheck;
    private List<String> aInfo;
    private List<String> bInfo;

    public List<String> getaInfo() {
        return aInfo;
    }

    public void setaInfo(List<String> aInfo) {
        this.aInfo = aInfo;
    }

    public List<String> getbInfo() {
        return bInfo;
    }

    public void setbInfo(List<String> bInfo) {
        this.bInfo = bInfo;
    }

    /**
     * Declared explicitly because declaring the Parcel constructor removes the implicit
     * no-argument one.
     */
    public DeskSignBean() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        BluetoothMac = bluetoothMac;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public GatewayBean getGateway() {
        return Gateway;
    }

    public void setGateway(GatewayBean Gateway) {
        this.Gateway = Gateway;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Name);
        dest.writeString(this.Number);
        dest.writeString(this.Desc);
        dest.writeString(this.BluetoothMac);
        dest.writeInt(this.OrderNo);
        // The boolean is sent as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        // GatewayBean must implement Parcelable. writeParcelable records the class name before the
        // data, and a null gateway is written as a marker that is read back as null.
        dest.writeParcelable(this.Gateway, 0);
        // null lists are written as a marker and read back as null
        dest.writeStringList(this.aInfo);
        dest.writeStringList(this.bInfo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so adding or moving a read here without the matching write shifts every later value.
     */
    protected DeskSignBean(Parcel in) {
        this.ID = in.readString();
        this.Name = in.readString();
        this.Number = in.readString();
        this.Desc = in.readString();
        this.BluetoothMac = in.readString();
        this.OrderNo = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.Gateway = in.readParcelable(GatewayBean.class.getClassLoader());
        this.aInfo = in.createStringArrayList();
        this.bInfo = in.createStringArrayList();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the object;
     * newArray builds typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<DeskSignBean> CREATOR = new Parcelable.Creator<DeskSignBean>() {
        @Override
        public DeskSignBean createFromParcel(Parcel source) {
            return new DeskSignBean(source);
        }

        @Override
        public DeskSignBean[] newArray(int size) {
            return new DeskSignBean[size];
        }
    };
}
