/*
 * Tracks one named item's update progress: a sending flag, a success flag and a send count, each
 * set and read by callers.
 */
package com.ralvatro.tableoffice.bean;

public class WifiUpdateBean {
    private String Name;
    //是否转圈
    private boolean Sending;
    private boolean Success;
    /**
     * Starts at 0, and nothing in this class increments it, so callers own the counting.
     */
    private int SendCount;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isSending() {
        return Sending;
    }

    public void setSending(boolean sending) {
        Sending = sending;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public int getSendCount() {
        return SendCount;
    }

    public void setSendCount(int sendCount) {
        SendCount = sendCount;
    }
}
