/*
 * Wraps a list of PhotoBean results together with an integer DefaultCount.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultPhotoBean {

    /**
     * Gson reads the JSON key DefaultCount into this field; result has no annotation, so its key
     * is the field name itself.
     */
    @SerializedName("DefaultCount")
    private int DefaultCount;
    private List<PhotoBean> result;

    public int getDefaultCount() {
        return DefaultCount;
    }

    public void setDefaultCount(int DefaultCount) {
        this.DefaultCount = DefaultCount;
    }

    public List<PhotoBean> getResult() {
        return result;
    }

    public void setResult(List<PhotoBean> result) {
        this.result = result;
    }


}
