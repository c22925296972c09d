/*
 * Groups a location with its table cards and the card, success and failure counts read from JSON.
 * It also keeps extra state: an open flag, a completion count and three lists that sort cards into
 * finished, succeeded and failed. The three sorting lists are created lazily by their getters, so
 * a caller can add to them without a null check; TableCards has no such default. The outer class
 * and both nested classes are Parcelable. Each Parcel constructor reads fields in the exact order
 * its writeToParcel writes them, and nested objects go through their own CREATOR and
 * writeToParcel.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QueryBean implements Parcelable {

    @SerializedName("Location")
    private LocationBean Location;
    @SerializedName("TableCards")
    private List<TableCardsBean> TableCards;
    @SerializedName("TableCardCount")
    private int TableCardCount;
    @SerializedName("SuccessCount")
    private int SuccessCount;
    @SerializedName("FailCount")
    private int FailCount;
    private boolean isOpen;
    private int CompleteCount;
    private List<TableCardsBean> FinishTableCards;
    private List<TableCardsBean> SuccessTableCards;
    private List<TableCardsBean> FailTableCards;

    protected QueryBean(Parcel in) {
        // Passes LocationBean's class loader so the nested type can be found while unparceling; a
        // Location written as null reads back as null.
        Location = in.readParcelable(LocationBean.class.getClassLoader());
        // Rebuilds each card with TableCardsBean.CREATOR; a list written as null stays null here.
        TableCards = in.createTypedArrayList(TableCardsBean.CREATOR);
        TableCardCount = in.readInt();
        SuccessCount = in.readInt();
        FailCount = in.readInt();
        isOpen = in.readByte() != 0;
        CompleteCount = in.readInt();
        // A grouped list written as null also returns null here; its getter then replaces it with
        // an empty list on first access.
        FinishTableCards = in.createTypedArrayList(TableCardsBean.CREATOR);
        SuccessTableCards = in.createTypedArrayList(TableCardsBean.CREATOR);
        FailTableCards = in.createTypedArrayList(TableCardsBean.CREATOR);
    }

    public static final Creator<QueryBean> CREATOR = new Creator<QueryBean>() {
        @Override
        public QueryBean createFromParcel(Parcel in) {
            return new QueryBean(in);
        }

        @Override
        public QueryBean[] newArray(int size) {
            return new QueryBean[size];
        }
    };

    public LocationBean getLocation() {
        return Location;
    }

    public void setLocation(LocationBean location) {
        Location = location;
    }

    /**
     * Unlike the three grouped lists, this getter creates no default, so it may return null.
     */
    public List<TableCardsBean> getTableCards() {
        return TableCards;
    }

    public void setTableCards(List<TableCardsBean> tableCards) {
        TableCards = tableCards;
    }

    public int getTableCardCount() {
        return TableCardCount;
    }

    public void setTableCardCount(int tableCardCount) {
        TableCardCount = tableCardCount;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public void setSuccessCount(int successCount) {
        SuccessCount = successCount;
    }

    public int getFailCount() {
        return FailCount;
    }

    public void setFailCount(int failCount) {
        FailCount = failCount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int completeCount) {
        CompleteCount = completeCount;
    }

    /**
     * On the first call with a null field, creates an empty list and stores it, so items added to
     * the returned list are kept. For example, after setFinishTableCards(null), the next call
     * returns a fresh empty list, not the one held before.
     */
    public List<TableCardsBean> getFinishTableCards() {
        if (FinishTableCards == null) {
            FinishTableCards = new ArrayList<>();
        }
        return FinishTableCards;
    }

    public void setFinishTableCards(List<TableCardsBean> finishTableCards) {
        FinishTableCards = finishTableCards;
    }

    /**
     * Same lazy pattern as getFinishTableCards: a null field is replaced by a stored empty list.
     */
    public List<TableCardsBean> getSuccessTableCards() {
        if (SuccessTableCards == null) {
            SuccessTableCards = new ArrayList<>();
        }
        return SuccessTableCards;
    }

    public void setSuccessTableCards(List<TableCardsBean> successTableCards) {
        SuccessTableCards = successTableCards;
    }

    /**
     * Same lazy pattern again, so successive calls return the same list until a setter replaces
     * it.
     */
    public List<TableCardsBean> getFailTableCards() {
        if (FailTableCards == null) {
            FailTableCards = new ArrayList<>();
        }
        return FailTableCards;
    }

    public void setFailTableCards(List<TableCardsBean> failTableCards) {
        FailTableCards = failTableCards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested LocationBean together with its class name so readParcelable can
        // rebuild it; a null Location is allowed.
        dest.writeParcelable(Location, flags);
        dest.writeTypedList(TableCards);
        dest.writeInt(TableCardCount);
        dest.writeInt(SuccessCount);
        dest.writeInt(FailCount);
        // The flag becomes byte 1 or 0 and is read back with a nonzero test.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeInt(CompleteCount);
        // The grouped lists are written straight from the fields, not through the getters, so a
        // list never fetched goes out as null.
        dest.writeTypedList(FinishTableCards);
        dest.writeTypedList(SuccessTableCards);
        dest.writeTypedList(FailTableCards);
    }


    /**
     * Static nested Parcelable holding only an ID and a name, written as two strings in that
     * order.
     */
    public static class LocationBean implements Parcelable {
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;

        /**
         * Reads ID then Name, mirroring writeToParcel; reversing either side would swap the two
         * values.
         */
        protected LocationBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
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

        public void setName(String name) {
            Name = name;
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


    /**
     * One card: identifiers, model, size, firmware version and a Success flag from JSON, plus
     * Sending and SendCount without annotations.
     */
    public static class TableCardsBean implements Parcelable {
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Number")
        private String Number;
        @SerializedName("Model")
        private String Model;
        @SerializedName("Size")
        private String Size;
        @SerializedName("FirmwareVersion")
        private String FirmwareVersion;
        @SerializedName("Success")
        private boolean Success;
        /**
         * Sending and SendCount stay false and 0 until set.
         */
        private boolean Sending;
        private int SendCount;

        /**
         * Reads six strings, two flag bytes and an int in the order writeToParcel writes them;
         * Success must be read before Sending, or the two flags swap.
         */
        protected TableCardsBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
            Number = in.readString();
            Model = in.readString();
            Size = in.readString();
            FirmwareVersion = in.readString();
            Success = in.readByte() != 0;
            Sending = in.readByte() != 0;
            SendCount = in.readInt();
        }

        /**
         * QueryBean uses this CREATOR to rebuild all four of its card lists, so its name and type
         * must stay as they are.
         */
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

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String Size) {
            this.Size = Size;
        }

        public boolean isSending() {
            return Sending;
        }

        public void setSending(boolean sending) {
            Sending = sending;
        }

        public String getFirmwareVersion() {
            return FirmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            FirmwareVersion = firmwareVersion;
        }

        public int getSendCount() {
            return SendCount;
        }

        public void setSendCount(int sendCount) {
            SendCount = sendCount;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor field for field, including the two
         * boolean bytes before SendCount.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Name);
            dest.writeString(Number);
            dest.writeString(Model);
            dest.writeString(Size);
            dest.writeString(FirmwareVersion);
            dest.writeByte((byte) (Success ? 1 : 0));
            dest.writeByte((byte) (Sending ? 1 : 0));
            dest.writeInt(SendCount);
        }
    }
}
