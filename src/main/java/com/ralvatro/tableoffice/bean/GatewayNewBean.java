/*
 * Holds one record with identity strings, a state int, a nested LocationBean and a list of
 * GatewayBean.TableCardsBean, and carries it through Android Parcels. writeToParcel and the Parcel
 * constructor handle the same eleven fields in the same order. The location is written as a
 * class-tagged Parcelable, and the table cards as a typed list read back through the
 * TableCardsBean CREATOR. SerializedName annotations fix the Gson keys of the first nine fields;
 * TableCards and LocationId carry none.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatewayNewBean implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Number")
    private String Number;
    @SerializedName("Desc")
    private String Desc;
    @SerializedName("Location")
    private LocationBean Location;
    @SerializedName("Creator")
    private String Creator;
    @SerializedName("GatewayState")
    private int GatewayState;
    @SerializedName("CreateTime")
    private String CreateTime;
    @SerializedName("Model")
    private String Model;
    private List<GatewayBean.TableCardsBean> TableCards;
    private String LocationId;

    /**
     * Reads back in writeToParcel order; a Location written as null comes back as null.
     */
    protected GatewayNewBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        Number = in.readString();
        Desc = in.readString();
        Location = in.readParcelable(LocationBean.class.getClassLoader());
        Creator = in.readString();
        GatewayState = in.readInt();
        CreateTime = in.readString();
        Model = in.readString();
        // A typed list stores no per-element class name, so createTypedArrayList builds every
        // element with the given CREATOR; a null list comes back as null.
        TableCards = in.createTypedArrayList(GatewayBean.TableCardsBean.CREATOR);
        LocationId = in.readString();
    }

    public GatewayNewBean() {
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GatewayNewBean> CREATOR = new Creator<GatewayNewBean>() {
        @Override
        public GatewayNewBean createFromParcel(Parcel in) {
            return new GatewayNewBean(in);
        }

        @Override
        public GatewayNewBean[] newArray(int size) {
            return new GatewayNewBean[size];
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
        dest.writeParcelable(Location, flags);
        dest.writeString(Creator);
        dest.writeInt(GatewayState);
        dest.writeString(CreateTime);
        dest.writeString(Model);
        // writeTypedList writes each card without a class tag, so every element must be readable
        // by GatewayBean.TableCardsBean.CREATOR.
        dest.writeTypedList(TableCards);
        dest.writeString(LocationId);
    }

    public List<GatewayBean.TableCardsBean> getTableCards() {
        return TableCards;
    }

    public void setTableCards(List<GatewayBean.TableCardsBean> tableCards) {
        TableCards = tableCards;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    /**
     * Two-string location reference whose Parcel layout is ID then Name.
     */
    public static class LocationBean implements Parcelable {
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;

        /**
         * Reads ID then Name, mirroring writeToParcel below.
         */
        protected LocationBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
        }

        public LocationBean() {
        }

        public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
            @Override
            public LocationBean createFromParcel(Parcel in) {
                return new LocationBean(in);
            }

            @Override
            public LocationBean[] newArray(int size) {
                return new LocationBean[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Name);
        }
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

    public GatewayNewBean.LocationBean getLocation() {
        return Location;
    }

    public void setLocation(GatewayNewBean.LocationBean Location) {
        this.Location = Location;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    /**
     * GatewayState is a plain int and reads 0 when never set.
     */
    public int getGatewayState() {
        return GatewayState;
    }

    public void setGatewayState(int GatewayState) {
        this.GatewayState = GatewayState;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }
}
