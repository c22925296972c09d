package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the app-version endpoint, read without the BaseBean envelope. The same endpoint feeds
 * XUpdate, so the version code sits at the top level.
 */
public class VersionBean {
    @SerializedName("VersionCode")
    private int VersionCode;

    public int getVersionCode() {
        return VersionCode;
    }
}
