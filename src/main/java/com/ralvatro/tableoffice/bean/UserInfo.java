/*
 * Carries a user's profile (name, face picture, account, organisation, position, role, director
 * flag, work number and enterprise names) plus a nested EnterpriseBean with the company's details,
 * and can cross Android component boundaries as a Parcelable. writeToParcel flattens the fields in
 * a fixed order, writing booleans as a byte and the enterprise as a nested Parcelable. The
 * protected Parcel constructor reads them back in that same order through CREATOR. EnterpriseBean
 * follows the same pattern for its own fields, so the read and write orders of both classes must
 * each stay matched.
 */
package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private String Name;
    private String FacePicture;
    private String Account;
    private String OrgName;
    private String Position;
    private String RoleName;
    private boolean IsDirector;
    private String WorkNumber;
    private String EnterpriseName;
    private String ShortName;
    private EnterpriseBean Enterprise;

    /**
     * Reads values in the same order that writeToParcel writes them. A field added, removed or
     * moved on one side but not the other shifts every later value, for example putting a string
     * where the IsDirector byte is expected.
     */
    protected UserInfo(Parcel in) {
        Name = in.readString();
        FacePicture = in.readString();
        Account = in.readString();
        OrgName = in.readString();
        Position = in.readString();
        RoleName = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        IsDirector = in.readByte() != 0;
        WorkNumber = in.readString();
        EnterpriseName = in.readString();
        ShortName = in.readString();
        // Uses EnterpriseBean's class loader so readParcelable can find the nested class's
        // CREATOR; a null Enterprise written by writeParcelable comes back as null.
        Enterprise = in.readParcelable(EnterpriseBean.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild UserInfo objects and arrays; newArray only
     * allocates the array, leaving each slot null.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFacePicture() {
        return FacePicture;
    }

    public void setFacePicture(String facePicture) {
        FacePicture = facePicture;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public boolean isIsDirector() {
        return IsDirector;
    }

    public void setIsDirector(boolean isDirector) {
        IsDirector = isDirector;
    }

    public String getWorkNumber() {
        return WorkNumber;
    }

    public void setWorkNumber(String workNumber) {
        WorkNumber = workNumber;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public EnterpriseBean getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(EnterpriseBean enterprise) {
        Enterprise = enterprise;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel, including by the nested
     * enterprise.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(FacePicture);
        dest.writeString(Account);
        dest.writeString(OrgName);
        dest.writeString(Position);
        dest.writeString(RoleName);
        dest.writeByte((byte) (IsDirector ? 1 : 0));
        dest.writeString(WorkNumber);
        dest.writeString(EnterpriseName);
        dest.writeString(ShortName);
        // The incoming flags are forwarded, so the nested EnterpriseBean is written under the same
        // write flags.
        dest.writeParcelable(Enterprise, flags);
    }

    /**
     * Parcelable holder for the user's enterprise: names, a code, admin name, account and
     * password, creation and expiry times, a gallery version, an expiry flag, an ID and an int
     * UserType. Its Parcel constructor and writeToParcel keep the same twelve-field order.
     */
    public static class EnterpriseBean implements Parcelable {

        private String Name;
        private String ShortName;
        private String DBName;
        private String AdminName;
        private String AdminAccount;
        private String AdminPassword;
        private String CreateTime;
        private String ExpireTime;
        private String GalleryVersion;
        private boolean IsExpire;
        private String ID;
        private int UserType;

        /**
         * The read order must mirror writeToParcel: nine strings, the IsExpire byte, ID, then
         * UserType read with readInt last. Reading any of these with the wrong type would misread
         * the rest of the stream.
         */
        protected EnterpriseBean(Parcel in) {
            Name = in.readString();
            ShortName = in.readString();
            DBName = in.readString();
            AdminName = in.readString();
            AdminAccount = in.readString();
            AdminPassword = in.readString();
            CreateTime = in.readString();
            ExpireTime = in.readString();
            GalleryVersion = in.readString();
            IsExpire = in.readByte() != 0;
            ID = in.readString();
            UserType = in.readInt();
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getShortName() {
            return ShortName;
        }

        public void setShortName(String shortName) {
            ShortName = shortName;
        }

        public String getDBName() {
            return DBName;
        }

        public void setDBName(String DBName) {
            this.DBName = DBName;
        }

        public String getAdminName() {
            return AdminName;
        }

        public void setAdminName(String adminName) {
            AdminName = adminName;
        }

        public String getAdminAccount() {
            return AdminAccount;
        }

        public void setAdminAccount(String adminAccount) {
            AdminAccount = adminAccount;
        }

        public String getAdminPassword() {
            return AdminPassword;
        }

        public void setAdminPassword(String adminPassword) {
            AdminPassword = adminPassword;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String expireTime) {
            ExpireTime = expireTime;
        }

        public String getGalleryVersion() {
            return GalleryVersion;
        }

        public void setGalleryVersion(String galleryVersion) {
            GalleryVersion = galleryVersion;
        }

        public boolean isIsExpire() {
            return IsExpire;
        }

        public void setIsExpire(boolean isExpire) {
            IsExpire = isExpire;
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

        /**
         * CREATOR sits among the accessors, but its position in the class does not matter; what
         * matters is that it is a public static field named CREATOR.
         */
        public static final Creator<EnterpriseBean> CREATOR = new Creator<EnterpriseBean>() {
            @Override
            public EnterpriseBean createFromParcel(Parcel in) {
                return new EnterpriseBean(in);
            }

            @Override
            public EnterpriseBean[] newArray(int size) {
                return new EnterpriseBean[size];
            }
        };

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        /**
         * IsExpire is written as a byte of 1 or 0 and UserType with writeInt, matching the
         * readByte and readInt calls in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Name);
            dest.writeString(ShortName);
            dest.writeString(DBName);
            dest.writeString(AdminName);
            dest.writeString(AdminAccount);
            dest.writeString(AdminPassword);
            dest.writeString(CreateTime);
            dest.writeString(ExpireTime);
            dest.writeString(GalleryVersion);
            dest.writeByte((byte) (IsExpire ? 1 : 0));
            dest.writeString(ID);
            dest.writeInt(UserType);
        }
    }
}
