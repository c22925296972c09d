/*
 * Holds the current and new password, both fixed at construction, and Gson writes them as
 * OldPassword and NewPassword.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a password change.
 */
public class ModifyPwdBean {
    @SerializedName("OldPassword")
    private String OldPassword;
    @SerializedName("NewPassword")
    private String NewPassword;

    public ModifyPwdBean(String oldPassword, String newPassword) {
        OldPassword = oldPassword;
        NewPassword = newPassword;
    }
}
