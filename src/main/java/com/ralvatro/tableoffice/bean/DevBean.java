/*
 * Holds a set of counters, a user ID, a creation-time string, a row count and a list of ListBean
 * entries. Each ListBean entry may in turn hold a GatewayBean and a DevTemplateBean. All three
 * classes pass through an Android Parcel the same way: writeToParcel writes fields in a fixed
 * order, the protected Parcel constructor reads them back in that same order, and each class's
 * CREATOR calls that constructor, so one nested chain handles the whole tree. ListBean compares by
 * ID alone, and several of its fields, including its transient status flags, are not carried
 * across a parcel.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implements Parcelable so a whole listing, including its nested entries, can be put into a Bundle
 * or Intent and rebuilt on the other side.
 */
public class DevBean implements Parcelable {
    private long id;
    private int AllCount;
    private int LowPowerCount;
    private int ApplyCount;
    private String UserId;
    private String CreateTime;
    /**
     * Rows is declared before List, but the parcel carries it after List. The shared order in
     * writeToParcel and the Parcel constructor is what matters, not the declaration order.
     */
    private int Rows;
    private List<ListBean> List;

    /**
     * A Parcel stores no field names, so this read sequence must match writeToParcel exactly. For
     * example, swapping the AllCount and LowPowerCount reads would silently put each count into
     * the other's field and shift nothing else, while adding a read on one side only would
     * misalign every later value.
     */
    protected DevBean(Parcel in) {
        id = in.readLong();
        AllCount = in.readInt();
        LowPowerCount = in.readInt();
        ApplyCount = in.readInt();
        UserId = in.readString();
        CreateTime = in.readString();
        // createTypedArrayList rebuilds each entry through ListBean.CREATOR and returns null when
        // a null list was written, so List can be null after unparceling.
        List = in.createTypedArrayList(ListBean.CREATOR);
        Rows = in.readInt();
    }

    /**
     * The framework finds this through the public static field named CREATOR, and uses it to
     * rebuild single objects and arrays of DevBean from a Parcel.
     */
    public static final Creator<DevBean> CREATOR = new Creator<DevBean>() {
        @Override
        public DevBean createFromParcel(Parcel in) {
            return new DevBean(in);
        }

        @Override
        public DevBean[] newArray(int size) {
            return new DevBean[size];
        }
    };

    /**
     * Leaves every count at 0, id at 0, the strings null and List null, so callers of getList()
     * must handle null.
     */
    public DevBean() {
    }

    /**
     * Stores the given list reference as it is, so later changes to the caller's list also show up
     * in this bean.
     */
    public DevBean(long id, int AllCount, int LowPowerCount, int ApplyCount, String UserId, String CreateTime, int Rows, List<ListBean> List) {
        this.id = id;
        this.AllCount = AllCount;
        this.LowPowerCount = LowPowerCount;
        this.ApplyCount = ApplyCount;
        this.UserId = UserId;
        this.CreateTime = CreateTime;
        this.Rows = Rows;
        this.List = List;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public int getLowPowerCount() {
        return LowPowerCount;
    }

    public void setLowPowerCount(int LowPowerCount) {
        this.LowPowerCount = LowPowerCount;
    }

    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int ApplyCount) {
        this.ApplyCount = ApplyCount;
    }

    /**
     * Returns the internal list itself rather than a copy, so adding or removing through it
     * changes this bean.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getRows() {
        return Rows;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, the three counts, UserId, CreateTime, List and then Rows. A new field must be
     * added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(AllCount);
        dest.writeInt(LowPowerCount);
        dest.writeInt(ApplyCount);
        dest.writeString(UserId);
        dest.writeString(CreateTime);
        // writeTypedList writes the size, or a marker for a null list, and then writes each entry
        // through ListBean.writeToParcel.
        dest.writeTypedList(List);
        dest.writeInt(Rows);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * Only the fields read in the Parcel constructor survive a parcel round trip. Desc,
     * UpdateTime, status, isComplete and isSuccess come back as null, 0 or false on the rebuilt
     * copy.
     */
    public static class ListBean implements Parcelable {


        private String ID;
        private String Name;
        private String Number;
        private String BluetoothMac;
        private String CustomID;
        private Object Desc;
        private int OrderNo;
        private GatewayBean Gateway;
        private String Model;
        private int TableCardState;
        private String LocationID;
        private String LocationName;
        private String UpdateTime;
        private String Creator;
        private String BatteryLevel;
        private String Signal;
        private String FirmwareVersion;
        private int IsNewSendImage;

        /**
         * In the parcel each coverage flag takes one byte, written as 1 for true and 0 for false.
         */
        private boolean Lora_Cover;
        private boolean BluetoothGateway_Cover;
        private boolean Wifi_Cover;

        private String BluetoothGatewayName;
        private String wifiName;

        private DevTemplateBean CardStyle;
        private String Size;
        private boolean isCheck;
        private boolean isFan;

        private String ToppingTime;
        private String LastNetworkingTime;
        private String LastHeartbeatTime;
        private String Temperature;
        private String Humidity;


        public boolean isLora_Cover() {
            return Lora_Cover;
        }

        public void setLora_Cover(boolean lora_Cover) {
            Lora_Cover = lora_Cover;
        }

        public boolean isBluetoothGateway_Cover() {
            return BluetoothGateway_Cover;
        }

        public void setBluetoothGateway_Cover(boolean bluetoothGateway_Cover) {
            BluetoothGateway_Cover = bluetoothGateway_Cover;
        }

        public boolean isWifi_Cover() {
            return Wifi_Cover;
        }

        public void setWifi_Cover(boolean wifi_Cover) {
            Wifi_Cover = wifi_Cover;
        }

        /**
         * transient keeps these three flags out of Java serialization and out of Gson's default
         * field mapping. They are not written to the parcel either, so they exist only on the
         * in-memory instance.
         */
        private transient int status;
        private transient boolean isComplete;
        private transient boolean isSuccess;
        /**
         * Unlike the flags above, index is not transient, and it is carried in the parcel right
         * after isFan.
         */
        private int index;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getFirmwareVersion() {
            return FirmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            FirmwareVersion = firmwareVersion;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public ListBean() {
        }

        public String getBluetoothGatewayName() {
            return BluetoothGatewayName;
        }

        public void setBluetoothGatewayName(String bluetoothGatewayName) {
            BluetoothGatewayName = bluetoothGatewayName;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        /**
         * Equality depends only on ID. Two entries with ID "7" are equal even if every other field
         * differs, so List contains, indexOf and remove match entries by ID. An entry with a null
         * ID equals only itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ListBean)) return false;
            ListBean listBean = (ListBean) obj;
            // If the other bean's ID is null, String.equals returns false instead of throwing.
            return this.ID != null && this.ID.equals(listBean.getID());
        }

        /**
         * Hashes ID so that equal entries share a hash. Every null-ID entry hashes to 0, which is
         * consistent with equals because such entries never equal each other.
         */
        @Override
        public int hashCode() {
            return this.ID != null ? this.ID.hashCode() : 0;
        }

        /**
         * Must mirror writeToParcel field for field. Gateway and CardStyle are read with their own
         * class loaders because writeParcelable records the class name before the contents.
         */
        protected ListBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
            Number = in.readString();
            BluetoothMac = in.readString();
            CustomID = in.readString();
            OrderNo = in.readInt();
            // readParcelable returns null when a null Gateway was written, so getGateway() can be
            // null after unparceling.
            Gateway = in.readParcelable(GatewayBean.class.getClassLoader());
            Model = in.readString();
            TableCardState = in.readInt();
            LocationID = in.readString();
            LocationName = in.readString();
            Creator = in.readString();
            BatteryLevel = in.readString();
            Signal = in.readString();
            FirmwareVersion = in.readString();
            CardStyle = in.readParcelable(DevTemplateBean.class.getClassLoader());
            // Booleans travel as single bytes, and any nonzero byte reads back as true.
            isCheck = in.readByte() != 0;
            isFan = in.readByte() != 0;
            index = in.readInt();
            Size = in.readString();
            IsNewSendImage = in.readInt();

            Lora_Cover = in.readByte() != 0;
            BluetoothGateway_Cover = in.readByte() != 0;
            Wifi_Cover = in.readByte() != 0;
            BluetoothGatewayName=in.readString();
            wifiName=in.readString();

            ToppingTime = in.readString();
            LastNetworkingTime = in.readString();
            LastHeartbeatTime = in.readString();
            Temperature = in.readString();
            Humidity = in.readString();

        }

        /**
         * DevBean's Parcel constructor passes this to createTypedArrayList to rebuild each list
         * entry.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isFan() {
            return isFan;
        }

        public void setFan(boolean fan) {
            isFan = fan;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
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

        public String getBluetoothMac() {
            return BluetoothMac;
        }

        public void setBluetoothMac(String BluetoothMac) {
            this.BluetoothMac = BluetoothMac;
        }

        public String getCustomID() {
            return CustomID;
        }

        public void setCustomID(String CustomID) {
            this.CustomID = CustomID;
        }

        /**
         * Desc is typed Object, so its runtime type is whatever was last set. It is not written to
         * the parcel.
         */
        public Object getDesc() {
            return Desc;
        }

        public void setDesc(Object Desc) {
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

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public int getTableCardState() {
            return TableCardState;
        }

        public void setTableCardState(int TableCardState) {
            this.TableCardState = TableCardState;
        }

        public String getLocationID() {
            return LocationID;
        }

        public void setLocationID(String LocationID) {
            this.LocationID = LocationID;
        }

        public String getLocationName() {
            return LocationName;
        }

        public void setLocationName(String LocationName) {
            this.LocationName = LocationName;
        }

        /**
         * UpdateTime is not written to the parcel, so it is null on an unparceled copy.
         */
        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String Creator) {
            this.Creator = Creator;
        }

        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String BatteryLevel) {
            this.BatteryLevel = BatteryLevel;
        }

        public String getSignal() {
            return Signal;
        }

        public void setSignal(String Signal) {
            this.Signal = Signal;
        }

        public int getIsNewSendImage() {
            return IsNewSendImage;
        }

        public void setIsNewSendImage(int isNewSendImage) {
            IsNewSendImage = isNewSendImage;
        }

        public DevTemplateBean getCardStyle() {
            return CardStyle;
        }

        public void setCardStyle(DevTemplateBean CardStyle) {
            this.CardStyle = CardStyle;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }


        public String getToppingTime() {
            return ToppingTime;
        }

        public void setToppingTime(String toppingTime) {
            ToppingTime = toppingTime;
        }

        public String getLastNetworkingTime() {
            return LastNetworkingTime;
        }

        public void setLastNetworkingTime(String lastNetworkingTime) {
            LastNetworkingTime = lastNetworkingTime;
        }

        public String getLastHeartbeatTime() {
            return LastHeartbeatTime;
        }

        public void setLastHeartbeatTime(String lastHeartbeatTime) {
            LastHeartbeatTime = lastHeartbeatTime;
        }

        public String getTemperature() {
            return Temperature;
        }

        public void setTemperature(String temperature) {
            Temperature = temperature;
        }

        public String getHumidity() {
            return Humidity;
        }

        public void setHumidity(String humidity) {
            Humidity = humidity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses the same order the Parcel constructor reads. The last five strings, ToppingTime
         * through Humidity, come after the Wi-Fi name, so a new field belongs after Humidity on
         * both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Name);
            dest.writeString(Number);
            dest.writeString(BluetoothMac);
            dest.writeString(CustomID);
            dest.writeInt(OrderNo);
            // Forwards the flags so the nested GatewayBean is written in the same context as this
            // entry.
            dest.writeParcelable(Gateway, flags);
            dest.writeString(Model);
            dest.writeInt(TableCardState);
            dest.writeString(LocationID);
            dest.writeString(LocationName);
            dest.writeString(Creator);
            dest.writeString(BatteryLevel);
            dest.writeString(Signal);
            dest.writeString(FirmwareVersion);
            dest.writeParcelable(CardStyle, flags);
            // Writes 1 for true and 0 for false, which matches the != 0 test used on read.
            dest.writeByte((byte) (isCheck ? 1 : 0));
            dest.writeByte((byte) (isFan ? 1 : 0));
            dest.writeInt(index);
            dest.writeString(Size);
            dest.writeInt(IsNewSendImage);

            dest.writeByte((byte) (Lora_Cover ? 1 : 0));
            dest.writeByte((byte) (BluetoothGateway_Cover ? 1 : 0));
            dest.writeByte((byte) (Wifi_Cover ? 1 : 0));
            dest.writeString(BluetoothGatewayName);
            dest.writeString(wifiName);

            dest.writeString(ToppingTime);
            dest.writeString(LastNetworkingTime);
            dest.writeString(LastHeartbeatTime);
            dest.writeString(Temperature);
            dest.writeString(Humidity);
        }


        /**
         * Creator and CoverageArea are typed Object and left out of the parcel, so they are null
         * after a round trip.
         */
        public static class GatewayBean implements Parcelable {


            private String Name;
            private String Number;
            private String CreateTime;
            private String Desc;
            private Object Creator;
            private Object CoverageArea;
            private String ID;
            private String Model;

            /**
             * Reads the six String fields in write order. Creator and CoverageArea are skipped on
             * both the read and write sides.
             */
            protected GatewayBean(Parcel in) {
                Name = in.readString();
                Number = in.readString();
                CreateTime = in.readString();
                Desc = in.readString();
                ID = in.readString();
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

            public GatewayBean() {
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

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public Object getCreator() {
                return Creator;
            }

            public void setCreator(Object Creator) {
                this.Creator = Creator;
            }

            public Object getCoverageArea() {
                return CoverageArea;
            }

            public void setCoverageArea(Object CoverageArea) {
                this.CoverageArea = CoverageArea;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getModel() {
                return Model;
            }

            public void setModel(String model) {
                Model = model;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor above. Desc is a String here, unlike
             * the Object-typed Desc in ListBean.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Name);
                dest.writeString(Number);
                dest.writeString(CreateTime);
                dest.writeString(Desc);
                dest.writeString(ID);
                dest.writeString(Model);
            }
        }
    }
}
