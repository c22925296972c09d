/*
 * Gson fills the seven fields from the JSON keys named in @SerializedName, including a nested
 * RoleBean and a list of LocationBean. To pass it between screens, writeToParcel writes the five
 * strings, then Role through writeParcelable, then Locations as a typed list, and the Parcel
 * constructor reads them back in that exact order, so a new field must go at the same position in
 * both. Only getters exist, so the fields are set by Gson or by unparcelling.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Employee from the employee list, with its role and the areas it manages. It is passed to the
 * edit screen as a Parcelable.
 */
public class UserBean implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Account")
    private String Account;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Password")
    private String Password;
    @SerializedName("WorkNumber")
    private String WorkNumber;
    @SerializedName("Role")
    private RoleBean Role;
    @SerializedName("Locations")
    private List<LocationBean> Locations;

    public UserBean() {
    }

    /**
     * Same order as writeToParcel. A null Role or Locations comes back null.
     */
    protected UserBean(Parcel in) {
        ID = in.readString();
        Account = in.readString();
        Name = in.readString();
        Password = in.readString();
        WorkNumber = in.readString();
        // Needs RoleBean's class loader because writeParcelable stored Role together with its
        // class name, which readParcelable resolves to build the object.
        Role = in.readParcelable(RoleBean.class.getClassLoader());
        Locations = in.createTypedArrayList(LocationBean.CREATOR);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Account);
        dest.writeString(Name);
        dest.writeString(Password);
        dest.writeString(WorkNumber);
        dest.writeParcelable(Role, flags);
        // Pairs with createTypedArrayList(LocationBean.CREATOR) in the constructor; the element
        // type is not written, so the reader has to name it.
        dest.writeTypedList(Locations);
    }

    public String getID() {
        return ID;
    }

    public String getAccount() {
        return Account;
    }

    public String getName() {
        return Name;
    }

    public String getPassword() {
        return Password;
    }

    public String getWorkNumber() {
        return WorkNumber;
    }

    public RoleBean getRole() {
        return Role;
    }

    public List<LocationBean> getLocations() {
        return Locations;
    }
}
