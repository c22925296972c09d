package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom schedule picked in CustomTimingActivity and returned as a Parcelable. TimingType is 1
 * daily, 2 weekly (every Weeks weeks on weekday Week) and 3 monthly (Months and Days as number
 * strings).
 */
public class TimingBean implements Parcelable {
    private int TimingType;
    private int Week;
    private String Weeks;
    // Empty, not null, for the types that set neither: the scene screen joins both when it saves.
    private List<String> Months = new ArrayList<>();
    private List<String> Days = new ArrayList<>();

    public TimingBean() {
    }

    /**
     * Same order as writeToParcel. A null list comes back null.
     */
    protected TimingBean(Parcel in) {
        TimingType = in.readInt();
        Week = in.readInt();
        Weeks = in.readString();
        Months = in.createStringArrayList();
        Days = in.createStringArrayList();
    }

    public static final Creator<TimingBean> CREATOR = new Creator<TimingBean>() {
        @Override
        public TimingBean createFromParcel(Parcel in) {
            return new TimingBean(in);
        }

        @Override
        public TimingBean[] newArray(int size) {
            return new TimingBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TimingType);
        dest.writeInt(Week);
        dest.writeString(Weeks);
        dest.writeStringList(Months);
        dest.writeStringList(Days);
    }

    public int getTimingType() {
        return TimingType;
    }

    public void setTimingType(int timingType) {
        TimingType = timingType;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        Week = week;
    }

    public String getWeeks() {
        return Weeks;
    }

    public void setWeeks(String weeks) {
        Weeks = weeks;
    }

    public List<String> getMonths() {
        return Months;
    }

    public void setMonths(List<String> months) {
        Months = months;
    }

    public List<String> getDays() {
        return Days;
    }

    public void setDays(List<String> days) {
        Days = days;
    }
}
