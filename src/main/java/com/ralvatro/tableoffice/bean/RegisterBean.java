/*
 * Plain data holder for a company registration: company names, a code, the admin's display name,
 * login account and password, creation and expiry times, an expiry flag and an ID. It has no
 * logic, so each getter returns the field as it was last set and each setter overwrites it without
 * any checks.
 */
package com.ralvatro.tableoffice.bean;

public class RegisterBean {
    //公司注册
    private String Name;//公司名称
    private String shortName;//公司短名称
    private String DBName;//代号
    private String AdminName;//管理员昵称
    private String AdminAccount;//管理员登录账号
    private String AdminPassword;//管理员登录密码
    /**
     * Both times are kept as raw strings, and nothing here parses or compares them, so any format
     * rules belong to the code that fills them.
     */
    private String CreateTime;
    private String ExpireTime;
    /**
     * A primitive boolean, so it reads false until setIsExpire is called and can never be null.
     */
    private boolean IsExpire;
    private String GalleryVersion;
    /**
     * The ID is also a plain string, with no format enforced.
     */
    private String ID;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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
}
