/*
 * Gson maps a JSON result into five integer totals and a list of LuojiBean entries. Each entry
 * holds a name, a numeric state, a CJID string and a send count. Each annotated field reads the
 * key named in its @SerializedName. Keys missing from the input leave the ints at 0 and the list
 * null.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nothing ties Total to Success, Fail, Sending and Waiting; each count is simply whatever value
 * the input carried.
 */
public class DevQueryBean {
    @SerializedName("Total")
    private int Total;
    @SerializedName("Success")
    private int Success;
    @SerializedName("Fail")
    private int Fail;
    @SerializedName("Sending")
    private int Sending;
    @SerializedName("Waiting")
    private int Waiting;
    @SerializedName("Luoji")
    private List<LuojiBean> Luoji;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public int getFail() {
        return Fail;
    }

    public void setFail(int fail) {
        Fail = fail;
    }

    public int getSending() {
        return Sending;
    }

    public void setSending(int sending) {
        Sending = sending;
    }

    public int getWaiting() {
        return Waiting;
    }

    public void setWaiting(int waiting) {
        Waiting = waiting;
    }

    public List<LuojiBean> getLuoji() {
        return Luoji;
    }

    public void setLuoji(List<LuojiBean> luoji) {
        Luoji = luoji;
    }

    public static class LuojiBean {
        @SerializedName("Name")
        private String Name;
        @SerializedName("State")
        private int State;
        @SerializedName("CJID")
        private String CJID;
        private int SendCount;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getCJID() {
            return CJID;
        }

        public void setCJID(String CJID) {
            this.CJID = CJID;
        }

        public int getSendCount() {
            return SendCount;
        }

        public void setSendCount(int sendCount) {
            SendCount = sendCount;
        }
    }
}
