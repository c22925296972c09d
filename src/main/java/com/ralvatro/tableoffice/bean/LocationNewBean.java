/*
 * Holds one record with ID and name strings, a nested RoleBean, an accounts string, two int
 * counts, a GatewayBean and an IsLocation flag. It also keeps Wi-Fi strings and a Wi-Fi count, and
 * carries the whole record through Android Parcels. writeToParcel and the Parcel constructor
 * handle all twelve fields in one shared order that differs from declaration order, so both must
 * be edited together. Gson keys come from the SerializedName annotations on the first eight
 * fields; the four Wi-Fi fields have none.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationNewBean implements Parcelable {

    @SerializedName("ID")
    private String iD;
    @SerializedName("Name")
    private String name;
    @SerializedName("Role")
    private RoleBean role;
    @SerializedName("Accounts")
    private String accounts;
    @SerializedName("AllNumber")
    private int allNumber;
    @SerializedName("OnlineNumber")
    private int onlineNumber;
    @SerializedName("Gateway")
    private GatewayBean Gateway;
    @SerializedName("IsLocation")
    private boolean isLocation;
    /**
     * These four fields sit at the end of the Parcel layout, after role, in declaration order.
     */
    private String WIFI_SSID;
    private String WIFI_SSID_PWD;
    private String WifiName;
    private int WifiCount;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the boolean mapped from the JSON key IsLocation.
     */
    public boolean isIsLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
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


    /**
     * Reads in write order: iD, name, the flag byte, both counts, accounts, the gateway, the role,
     * then the Wi-Fi fields. For example, role is read after Gateway even though it is declared
     * before it.
     */
    protected LocationNewBean(Parcel in) {
        iD = in.readString();
        name = in.readString();
        // Any non-zero byte is true, matching the 1 or 0 written for isLocation.
        isLocation = in.readByte() != 0;
        allNumber = in.readInt();
        onlineNumber = in.readInt();
        accounts = in.readString();
        // readParcelable loads the class named by writeParcelable through GatewayBean's class
        // loader; a gateway written as null comes back as null.
        Gateway = in.readParcelable(GatewayBean.class.getClassLoader());
        role = in.readParcelable(RoleBean.class.getClassLoader());
        WIFI_SSID = in.readString();
        WIFI_SSID_PWD = in.readString();
        WifiName = in.readString();
        WifiCount = in.readInt();
    }

    public static final Creator<LocationNewBean> CREATOR = new Creator<LocationNewBean>() {
        @Override
        public LocationNewBean createFromParcel(Parcel in) {
            return new LocationNewBean(in);
        }

        @Override
        public LocationNewBean[] newArray(int size) {
            return new LocationNewBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getWifiCount() {
        return WifiCount;
    }

    public void setWifiCount(int wifiCount) {
        WifiCount = wifiCount;
    }

    public String getWifiName() {
        return WifiName;
    }

    public void setWifiName(String wifiName) {
        WifiName = wifiName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iD);
        dest.writeString(name);
        // isLocation is stored as one byte, 1 or 0.
        dest.writeByte((byte) (isLocation ? 1 : 0));
        dest.writeInt(allNumber);
        dest.writeInt(onlineNumber);
        dest.writeString(accounts);
        // Gateway and role are written with their class names, so either may be null.
        dest.writeParcelable(Gateway, flags);
        dest.writeParcelable(role, flags);
        dest.writeString(WIFI_SSID);
        dest.writeString(WIFI_SSID_PWD);
        dest.writeString(WifiName);
        dest.writeInt(WifiCount);
    }

    /**
     * Role record of name, level, desc and iD, parceled in that declaration order.
     */
    public static class RoleBean implements Parcelable {

        @SerializedName("Name")
        private String name;
        @SerializedName("Level")
        private int level;
        @SerializedName("Desc")
        private String desc;
        @SerializedName("ID")
        private String iD;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        /**
         * Field order must match writeToParcel below: name, level, desc, iD.
         */
        protected RoleBean(Parcel in) {
            name = in.readString();
            level = in.readInt();
            desc = in.readString();
            iD = in.readString();
        }

        public static final Creator<RoleBean> CREATOR = new Creator<RoleBean>() {
            @Override
            public RoleBean createFromParcel(Parcel in) {
                return new RoleBean(in);
            }

            @Override
            public RoleBean[] newArray(int size) {
                return new RoleBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(level);
            dest.writeString(desc);
            dest.writeString(iD);
        }
    }


}
