/*
 * Holds one text item's text, typeface, colour, font size, left and top position and ID, all as
 * strings, and lets it pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the seven fields in the same order.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 立牌文字列表实体
 */
public class TxtBean implements Parcelable {

    private String Txt;
    private String Typeface;
    private String Color;
    private String Fontsize;
    private String Left;
    private String Top;
    private String ID;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both places, or every later field shifts.
     */
    protected TxtBean(Parcel in) {
        Txt = in.readString();
        Typeface = in.readString();
        Color = in.readString();
        Fontsize = in.readString();
        Left = in.readString();
        Top = in.readString();
        ID = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild TxtBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<TxtBean> CREATOR = new Creator<TxtBean>() {
        @Override
        public TxtBean createFromParcel(Parcel in) {
            return new TxtBean(in);
        }

        @Override
        public TxtBean[] newArray(int size) {
            return new TxtBean[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor means Java adds no implicit default
     * constructor.
     */
    public TxtBean() {
    }

    public String getTxt() {
        return Txt;
    }

    public void setTxt(String txt) {
        Txt = txt;
    }

    public String getTypeface() {
        return Typeface;
    }

    public void setTypeface(String typeface) {
        Typeface = typeface;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getFontsize() {
        return Fontsize;
    }

    public void setFontsize(String fontsize) {
        Fontsize = fontsize;
    }

    public String getLeft() {
        return Left;
    }

    public void setLeft(String left) {
        Left = left;
    }

    public String getTop() {
        return Top;
    }

    public void setTop(String top) {
        Top = top;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Txt);
        dest.writeString(Typeface);
        dest.writeString(Color);
        dest.writeString(Fontsize);
        dest.writeString(Left);
        dest.writeString(Top);
        dest.writeString(ID);
    }
}
