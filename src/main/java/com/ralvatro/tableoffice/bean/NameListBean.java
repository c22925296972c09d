/*
 * Describes one page of name-list records: row and paging counters plus a list of entries. Each
 * entry holds a list's identity, location, counts, template settings, A and B template numbers
 * with image URLs, and several scheduling fields. Only the nested entry is Parcelable, so entries
 * can travel through an Android Parcel while the page object cannot. An entry is rebuilt by its
 * CREATOR, which calls the Parcel constructor. That constructor must read fields in exactly the
 * order writeToParcel writes them, so the two methods have to be changed together.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not Parcelable itself, so only the entries held in List can be passed through a Parcel.
 */
public class NameListBean {

    /**
     * Rows, PageIndex and PageSize are stored as given; nothing here checks that List holds
     * PageSize items or that PageIndex is in range.
     */
    private int Rows;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until set, so a caller must check it before iterating.
     */
    private List<ListBean> List;

    public int getRows() {
        return Rows;
    }

    public void setRows(int Rows) {
        this.Rows = Rows;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Declares only the protected Parcel constructor, so code outside this package and its
     * subclasses cannot call new ListBean() and obtains instances through CREATOR or
     * deserialization.
     */
    public static class ListBean implements Parcelable {

        private String ID;
        private String NameListName;
        private int NameListType;
        private String Account;
        private String LocationName;
        private String LocationID;
        private String Numbers;
        private int AllCount;
        private int SuccessCount;
        private int FailCount;
        private String CreateTime;
        private List<DevTemplateBean> TemplateSettings;
        /**
         * Both flags travel through the Parcel as single bytes like isShared; their accessors drop
         * the leading "Is"/"is" in the setters.
         */
        private boolean IsRefresh;
        private boolean isCheck;
        private int State;
        private String Creater;
        private String Timing;
        private String Model;
        private String Size;
        private int IsNewSendImage;
        /**
         * The A and B pairs each hold a template number and an image URL. Their annotations pin
         * the JSON keys to these exact names, whatever Gson naming policy is used.
         */
        @SerializedName("ATemplateNo")
        private int ATemplateNo;
        @SerializedName("AImageUrl")
        private String AImageUrl;
        @SerializedName("BTemplateNo")
        private int BTemplateNo;
        @SerializedName("BImageUrl")
        private String BImageUrl;
        private String TaskId;
        /**
         * TimingType, NewTimingType and Week are ints defaulting to 0, while Months, Weeks and
         * Days are strings; nothing here keeps them consistent with Timing or TimingStr.
         */
        private int TimingType;
        private int NewTimingType;
        private int Week;
        private String Months;
        private String Weeks;
        private String Days;
        private String TimingStr;
        /**
         * Lower-case unlike the other fields; in the Parcel it travels right after isShared, not
         * in its declared position.
         */
        private int type;
        private boolean isShared;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isShared() {
            return isShared;
        }

        public void setShared(boolean shared) {
            isShared = shared;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNameListName() {
            return NameListName;
        }

        public void setNameListName(String NameListName) {
            this.NameListName = NameListName;
        }

        public int getNameListType() {
            return NameListType;
        }

        public void setNameListType(int NameListType) {
            this.NameListType = NameListType;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getLocationName() {
            return LocationName;
        }

        public void setLocationName(String LocationName) {
            this.LocationName = LocationName;
        }

        public String getLocationID() {
            return LocationID;
        }

        public void setLocationID(String LocationID) {
            this.LocationID = LocationID;
        }

        public String getNumbers() {
            return Numbers;
        }

        public void setNumbers(String Numbers) {
            this.Numbers = Numbers;
        }

        public int getAllCount() {
            return AllCount;
        }

        public void setAllCount(int AllCount) {
            this.AllCount = AllCount;
        }

        public int getSuccessCount() {
            return SuccessCount;
        }

        public void setSuccessCount(int SuccessCount) {
            this.SuccessCount = SuccessCount;
        }

        public int getFailCount() {
            return FailCount;
        }

        public void setFailCount(int FailCount) {
            this.FailCount = FailCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public List<DevTemplateBean> getTemplateSettings() {
            return TemplateSettings;
        }

        public boolean isRefresh() {
            return IsRefresh;
        }

        public void setRefresh(boolean refresh) {
            IsRefresh = refresh;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setTemplateSettings(List<DevTemplateBean> TemplateSettings) {
            this.TemplateSettings = TemplateSettings;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getCreater() {
            return Creater;
        }

        public void setCreater(String creater) {
            Creater = creater;
        }

        public String getTiming() {
            return Timing;
        }

        public void setTiming(String timing) {
            Timing = timing;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public int getIsNewSendImage() {
            return IsNewSendImage;
        }

        public void setIsNewSendImage(int isNewSendImage) {
            IsNewSendImage = isNewSendImage;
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

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        /**
         * Reads values in the same sequence writeToParcel writes them, which differs from the
         * declaration order. For example, State is followed by isShared and type before Creater,
         * and ATemplateNo and BTemplateNo come before both image URLs. A Parcel carries no field
         * names, so any change in order or type shifts every later read. Swapping the two
         * template-number reads would silently exchange their values.
         */
        protected ListBean(Parcel in) {
            ID = in.readString();
            NameListName = in.readString();
            NameListType = in.readInt();
            Account = in.readString();
            LocationName = in.readString();
            LocationID = in.readString();
            Numbers = in.readString();
            AllCount = in.readInt();
            SuccessCount = in.readInt();
            FailCount = in.readInt();
            CreateTime = in.readString();
            // Rebuilds each item with DevTemplateBean.CREATOR; a list written as null comes back
            // null rather than empty.
            TemplateSettings = in.createTypedArrayList(DevTemplateBean.CREATOR);
            State = in.readInt();
            // Booleans travel as single bytes, and any nonzero byte reads back as true.
            isShared = in.readByte() != 0;
            type = in.readInt();
            Creater = in.readString();
            Timing = in.readString();
            Model = in.readString();
            Size = in.readString();
            IsNewSendImage = in.readInt();
            ATemplateNo = in.readInt();
            BTemplateNo = in.readInt();
            AImageUrl = in.readString();
            BImageUrl = in.readString();
            IsRefresh = in.readByte() != 0;
            isCheck = in.readByte() != 0;
            TaskId = in.readString();
            TimingType = in.readInt();
            NewTimingType = in.readInt();
            Week = in.readInt();
            Months = in.readString();
            Weeks = in.readString();
            Days = in.readString();
            TimingStr = in.readString();
        }

        public int getTimingType() {
            return TimingType;
        }

        public void setTimingType(int timingType) {
            TimingType = timingType;
        }

        public int getNewTimingType() {
            return NewTimingType;
        }

        public void setNewTimingType(int newTimingType) {
            NewTimingType = newTimingType;
        }

        public int getWeek() {
            return Week;
        }

        public void setWeek(int week) {
            Week = week;
        }

        public String getMonths() {
            return Months;
        }

        public void setMonths(String months) {
            Months = months;
        }

        public String getWeeks() {
            return Weeks;
        }

        public void setWeeks(String weeks) {
            Weeks = weeks;
        }

        public String getDays() {
            return Days;
        }

        public void setDays(String days) {
            Days = days;
        }

        public String getTimingStr() {
            return TimingStr;
        }

        public void setTimingStr(String timingStr) {
            TimingStr = timingStr;
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild a ListBean from a
         * Parcel, so it must keep that name and type.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null, for callers that
                // unparcel arrays of entries.
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Writes fields in the fixed order the Parcel constructor reads them; a new field must be
         * added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(NameListName);
            dest.writeInt(NameListType);
            dest.writeString(Account);
            dest.writeString(LocationName);
            dest.writeString(LocationID);
            dest.writeString(Numbers);
            dest.writeInt(AllCount);
            dest.writeInt(SuccessCount);
            dest.writeInt(FailCount);
            dest.writeString(CreateTime);
            // Writes a count followed by each item; a null list is written as a count of -1, so it
            // reads back as null.
            dest.writeTypedList(TemplateSettings);
            dest.writeInt(State);
            // true becomes byte 1 and false byte 0, matching the nonzero test in the constructor.
            dest.writeByte((byte) (isShared ? 1 : 0));
            dest.writeInt(type);
            dest.writeString(Creater);
            dest.writeString(Timing);
            dest.writeString(Model);
            dest.writeString(Size);
            dest.writeInt(IsNewSendImage);
            dest.writeInt(ATemplateNo);
            dest.writeInt(BTemplateNo);
            dest.writeString(AImageUrl);
            dest.writeString(BImageUrl);
            dest.writeByte((byte) (IsRefresh ? 1 : 0));
            dest.writeByte((byte) (isCheck ? 1 : 0));
            // TaskId and the timing fields are written last, mirroring the tail of the
            // constructor; appending new fields after TimingStr in both methods keeps the pairing
            // easy to check.
            dest.writeString(TaskId);
            dest.writeInt(TimingType);
            dest.writeInt(NewTimingType);
            dest.writeInt(Week);
            dest.writeString(Months);
            dest.writeString(Weeks);
            dest.writeString(Days);
            dest.writeString(TimingStr);
        }
    }
}
