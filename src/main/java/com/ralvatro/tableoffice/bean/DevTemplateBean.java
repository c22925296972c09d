/*
 * Holds one record made of two parallel groups of template settings, prefixed A and B, plus a
 * linked TableCardBean and flags such as Same, isCheck and State. Each group has a template int,
 * three TxtBean slots, an open-ended list of extra TxtBean entries, a template number, an image
 * URL string and a path string. The record crosses Android component boundaries as a Parcel.
 * writeToParcel emits fields in one fixed sequence and the Parcel constructor reads them back in
 * exactly that sequence, so the two must always change together. The SerializedName annotations
 * fix the Gson JSON keys of the six template-number, image and path fields.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DevTemplateBean implements Parcelable {
    private String userId;
    private long id;
    /**
     * ID is a String kept apart from the long id above; getID and setID reach this one, while
     * getId and setId reach the long.
     */
    private String ID;
    private String Name;
    /**
     * Same travels through a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean Same;
    private String CreateTime;
    private int Atemplate;
    private TxtBean Atxt1;
    private TxtBean Atxt2;
    private TxtBean Atxt3;
    private int Btemplate;
    private TxtBean Btxt1;
    private TxtBean Btxt2;
    private TxtBean Btxt3;
    private TableCardBean TableCard;
    /**
     * isCheck is not written by writeToParcel, so a copy rebuilt from a Parcel always has it
     * false.
     */
    private boolean isCheck;
    private String Account;
    /**
     * State starts at 0 for objects made through the no-argument constructor; the full constructor
     * overwrites it.
     */
    private int State = 0;
    /**
     * Both extend lists start empty rather than null, so a fresh instance can be added to at once;
     * a setter given null, or a null list sent through a Parcel, still leaves them null.
     */
    private ArrayList<TxtBean> AtxtExtend = new ArrayList<>();
    private ArrayList<TxtBean> BtxtExtend = new ArrayList<>();
    private String Size;
    private int DeviceType;
    private String Model;
    /**
     * ATemplateNo is an int separate from Atemplate; each has its own accessors and its own slot
     * in the Parcel layout.
     */
    @SerializedName("ATemplateNo")
    private int ATemplateNo;
    @SerializedName("AImageUrl")
    private String AImageUrl;
    @SerializedName("BTemplateNo")
    private int BTemplateNo;
    @SerializedName("BImageUrl")
    private String BImageUrl;
    @SerializedName("AtemplatePath")
    private String AtemplatePath;
    @SerializedName("BtemplatePath")
    private String BtemplatePath;


    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ArrayList<TxtBean> getAtxtExtend() {
        return AtxtExtend;
    }

    public void setAtxtExtend(ArrayList<TxtBean> atxtExtend) {
        AtxtExtend = atxtExtend;
    }

    public ArrayList<TxtBean> getBtxtExtend() {
        return BtxtExtend;
    }

    public void setBtxtExtend(ArrayList<TxtBean> btxtExtend) {
        BtxtExtend = btxtExtend;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public int getATemplateNo() {
        return ATemplateNo;
    }

    public void setATemplateNo(int ATemplateNo) {
        this.ATemplateNo = ATemplateNo;
    }

    public String getAImageUrl() {
        return AImageUrl;
    }

    public void setAImageUrl(String AImageUrl) {
        this.AImageUrl = AImageUrl;
    }

    public int getBTemplateNo() {
        return BTemplateNo;
    }

    public void setBTemplateNo(int BTemplateNo) {
        this.BTemplateNo = BTemplateNo;
    }

    public String getBImageUrl() {
        return BImageUrl;
    }

    public void setBImageUrl(String BImageUrl) {
        this.BImageUrl = BImageUrl;
    }

    /**
     * Sets the ids, both template groups with their three text slots, the table card and the
     * status fields. The extend lists keep their empty initial values, and Size, DeviceType, Model
     * and the template number, image and path fields stay at null or 0.
     */
    public DevTemplateBean(long id, String userId, String ID, String Name, boolean Same, String createTime, int Atemplate, TxtBean Atxt1, TxtBean Atxt2, TxtBean Atxt3, int Btemplate, TxtBean Btxt1, TxtBean Btxt2, TxtBean Btxt3, TableCardBean tableCard, boolean isCheck, String account, int state) {
        this.id = id;
        this.userId = userId;

        this.ID = ID;
        this.Name = Name;
        this.Same = Same;
        this.CreateTime = createTime;
        this.Atemplate = Atemplate;
        this.Atxt1 = Atxt1;
        this.Atxt2 = Atxt2;
        this.Atxt3 = Atxt3;
        this.Btemplate = Btemplate;
        this.Btxt1 = Btxt1;
        this.Btxt2 = Btxt2;
        this.Btxt3 = Btxt3;
        TableCard = tableCard;
        this.isCheck = isCheck;
        Account = account;
        State = state;
    }


    /**
     * Leaves every field at its default, with both extend lists empty and State 0, for callers
     * that fill an instance through setters.
     */
    public DevTemplateBean() {
    }

    public TableCardBean getTableCard() {
        return TableCard;
    }

    public void setTableCard(TableCardBean tableCard) {
        TableCard = tableCard;
    }

    public TxtBean getAtxt1() {
        return Atxt1;
    }

    public void setAtxt1(TxtBean atxt1) {
        Atxt1 = atxt1;
    }

    public TxtBean getAtxt2() {
        return Atxt2;
    }

    public void setAtxt2(TxtBean atxt2) {
        Atxt2 = atxt2;
    }

    public TxtBean getAtxt3() {
        return Atxt3;
    }

    public void setAtxt3(TxtBean atxt3) {
        Atxt3 = atxt3;
    }

    public int getBtemplate() {
        return Btemplate;
    }

    public void setBtemplate(int btemplate) {
        Btemplate = btemplate;
    }

    public TxtBean getBtxt1() {
        return Btxt1;
    }

    public void setBtxt1(TxtBean btxt1) {
        Btxt1 = btxt1;
    }

    public TxtBean getBtxt2() {
        return Btxt2;
    }

    public void setBtxt2(TxtBean btxt2) {
        Btxt2 = btxt2;
    }

    public TxtBean getBtxt3() {
        return Btxt3;
    }

    public void setBtxt3(TxtBean btxt3) {
        Btxt3 = btxt3;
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

    public void setName(String name) {
        Name = name;
    }

    public boolean isSame() {
        return Same;
    }

    public void setSame(boolean same) {
        Same = same;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getAtemplate() {
        return Atemplate;
    }

    public void setAtemplate(int atemplate) {
        Atemplate = atemplate;
    }

    public String getBtemplatePath() {
        return BtemplatePath;
    }

    public void setBtemplatePath(String btemplatePath) {
        BtemplatePath = btemplatePath;
    }

    public String getAtemplatePath() {
        return AtemplatePath;
    }

    public void setAtemplatePath(String atemplatePath) {
        AtemplatePath = atemplatePath;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; each read takes the next value, so
     * one read out of place shifts every later value into the wrong field. For example,
     * ATemplateNo and BTemplateNo are read before AImageUrl and BImageUrl because that is the
     * written order, not the declared one.
     */
    protected DevTemplateBean(Parcel in) {
        id = in.readLong();
        userId = in.readString();
        ID = in.readString();
        Name = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written for Same.
        Same = in.readByte() != 0;
        CreateTime = in.readString();
        Atemplate = in.readInt();
        // The TxtBean class loader lets readParcelable load the class named in the Parcel; a slot
        // written as null comes back as null.
        Atxt1 = in.readParcelable(TxtBean.class.getClassLoader());
        Atxt2 = in.readParcelable(TxtBean.class.getClassLoader());
        Atxt3 = in.readParcelable(TxtBean.class.getClassLoader());
        Btemplate = in.readInt();
        Btxt1 = in.readParcelable(TxtBean.class.getClassLoader());
        Btxt2 = in.readParcelable(TxtBean.class.getClassLoader());
        Btxt3 = in.readParcelable(TxtBean.class.getClassLoader());
        TableCard = in.readParcelable(TableCardBean.class.getClassLoader());
        Account = in.readString();
        State = in.readInt();
        // readArrayList rebuilds each element from its own type tag through the TxtBean class
        // loader, and returns null when a null list was written.
        AtxtExtend = in.readArrayList(TxtBean.class.getClassLoader());
        BtxtExtend = in.readArrayList(TxtBean.class.getClassLoader());
        Size = in.readString();
        DeviceType = in.readInt();
        Model = in.readString();
        ATemplateNo = in.readInt();
        BTemplateNo = in.readInt();
        AImageUrl = in.readString();
        BImageUrl = in.readString();
        AtemplatePath = in.readString();
        BtemplatePath = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DevTemplateBean> CREATOR = new Creator<DevTemplateBean>() {
        @Override
        public DevTemplateBean createFromParcel(Parcel in) {
            return new DevTemplateBean(in);
        }

        @Override
        public DevTemplateBean[] newArray(int size) {
            return new DevTemplateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads, so a
        // new field must go at the same position in both.
        dest.writeLong(id);
        dest.writeString(userId);
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeByte((byte) (Same ? 1 : 0));
        dest.writeString(CreateTime);
        dest.writeInt(Atemplate);
        // writeParcelable records the class name before the object's own data, so each text slot
        // may be null.
        dest.writeParcelable(Atxt1, flags);
        dest.writeParcelable(Atxt2, flags);
        dest.writeParcelable(Atxt3, flags);
        dest.writeInt(Btemplate);
        dest.writeParcelable(Btxt1, flags);
        dest.writeParcelable(Btxt2, flags);
        dest.writeParcelable(Btxt3, flags);
        dest.writeParcelable(TableCard, flags);
        dest.writeString(Account);
        dest.writeInt(State);
        // writeList tags every element with its type, so null entries also survive the round trip.
        dest.writeList(AtxtExtend);
        dest.writeList(BtxtExtend);
        dest.writeString(Size);
        dest.writeInt(DeviceType);
        dest.writeString(Model);
        // Both template numbers are written before both image URLs, and the reader follows this
        // same grouping.
        dest.writeInt(ATemplateNo);
        dest.writeInt(BTemplateNo);
        dest.writeString(AImageUrl);
        dest.writeString(BImageUrl);
        dest.writeString(AtemplatePath);
        dest.writeString(BtemplatePath);
    }

    /**
     * Linked card record holding identifying strings, a Bluetooth MAC string and Signal and
     * BatteryLevel strings.
     */
    public static class TableCardBean implements Parcelable {

        private String ID;
        private String Number;
        private String Model;
        private String Name;
        private String BluetoothMac;
        /**
         * Signal and BatteryLevel are not parceled, so a TableCardBean read from a Parcel has both
         * null.
         */
        private String Signal;
        private String BatteryLevel;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public String getSignal() {
            return Signal;
        }

        public void setSignal(String signal) {
            Signal = signal;
        }

        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String batteryLevel) {
            BatteryLevel = batteryLevel;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getBluetoothMac() {
            return BluetoothMac;
        }

        public void setBluetoothMac(String bluetoothMac) {
            BluetoothMac = bluetoothMac;
        }

        public TableCardBean() {
        }

        /**
         * Reads the five parceled strings in the order writeToParcel writes them: ID, Number,
         * Model, Name, BluetoothMac.
         */
        protected TableCardBean(Parcel in) {
            ID = in.readString();
            Number = in.readString();
            Model = in.readString();
            Name = in.readString();
            BluetoothMac = in.readString();
        }

        public static final Creator<TableCardBean> CREATOR = new Creator<TableCardBean>() {
            @Override
            public TableCardBean createFromParcel(Parcel in) {
                return new TableCardBean(in);
            }

            @Override
            public TableCardBean[] newArray(int size) {
                return new TableCardBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Number);
            dest.writeString(Model);
            dest.writeString(Name);
            dest.writeString(BluetoothMac);
        }
    }

    /**
     * Boxes the primitive id, so the returned Long is never null.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; with a primitive or int
     * argument Java picks setId(long) below instead.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Reads the same field as isSame(); the two names are interchangeable.
     */
    public boolean getSame() {
        return this.Same;
    }

    /**
     * Reads the same flag as isCheck(), just as setIsCheck matches setCheck.
     */
    public boolean getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }


    public void setId(long id) {
        this.id = id;
    }


}
