package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gateway record from JSON. It is posted back whole when a gateway is added or renamed, so the
 * ID read from the server goes back with it, and it travels between screens as a Parcelable.
 */
public class GatewayBean implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Number")
    private String Number;
    @SerializedName("Desc")
    private String Desc;
    @SerializedName("GatewayState")
    private int GatewayState;
    @SerializedName("Model")
    private String Model;

    public GatewayBean() {
    }

    /**
     * Same order as writeToParcel: four strings, the state, then the model.
     */
    protected GatewayBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        Number = in.readString();
        Desc = in.readString();
        GatewayState = in.readInt();
        Model = in.readString();
    }

    public static final Creator<GatewayBean> CREATOR = new Creator<GatewayBean>() {
        @Override
        public GatewayBean createFromParcel(Parcel in) {
            return new GatewayBean(in);
        }

        @Override
        public GatewayBean[] newArray(int size) {
            return new GatewayBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeString(Desc);
        dest.writeInt(GatewayState);
        dest.writeString(Model);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getGatewayState() {
        return GatewayState;
    }

    public String getModel() {
        return Model;
    }

    /**
     * A card entry of a gateway (GatewayNewBean.TableCards). No field of it is read, so it carries
     * none; it only has to survive parcelling as part of its list.
     */
    public static class TableCardsBean implements Parcelable {

        public TableCardsBean() {
        }

        protected TableCardsBean(Parcel in) {
        }

        public static final Creator<TableCardsBean> CREATOR = new Creator<TableCardsBean>() {
            @Override
            public TableCardsBean createFromParcel(Parcel in) {
                return new TableCardsBean(in);
            }

            @Override
            public TableCardsBean[] newArray(int size) {
                return new TableCardsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
