/*
 * Gson maps a JSON report into a name, an IsNewSendImage int, start and end time strings, four
 * counts and a list of TableCardsBean entries. Each entry carries firmware, ID, name, number,
 * model, size, two booleans and a send count. Every field is annotated with @SerializedName, so
 * the expected JSON key is fixed by the annotation and not by the Java name or any naming policy.
 * Values are stored exactly as received, and nothing here computes or checks them.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The times are kept as raw strings. Nothing here parses or compares them, so a StartTime later
 * than EndTime is accepted as it is.
 */
public class DevReportBean {
    @SerializedName("CJName")
    private String CJName;
    @SerializedName("IsNewSendImage")
    private int IsNewSendImage;
    @SerializedName("StartTime")
    private String StartTime;
    @SerializedName("EndTime")
    private String EndTime;
    @SerializedName("TableCards")
    private List<TableCardsBean> TableCards;
    /**
     * TableCardCount is stored separately from TableCards.size() and the two are never reconciled,
     * so a list of 3 entries can arrive with a count of 5.
     */
    @SerializedName("TableCardCount")
    private int TableCardCount;
    @SerializedName("SuccessCount")
    private int SuccessCount;
    /**
     * SuccessCount, FailCount and CompleteCount are separate ints taken from the input. They are
     * not derived by counting the Success flags on the entries.
     */
    @SerializedName("FailCount")
    private int FailCount;
    @SerializedName("CompleteCount")
    private int CompleteCount;

    public String getCJName() {
        return CJName;
    }

    public void setCJName(String CJName) {
        this.CJName = CJName;
    }

    public int getIsNewSendImage() {
        return IsNewSendImage;
    }

    public void setIsNewSendImage(int isNewSendImage) {
        IsNewSendImage = isNewSendImage;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Returns the stored list reference, which is null if the TableCards key was absent.
     */
    public List<TableCardsBean> getTableCards() {
        return TableCards;
    }

    public void setTableCards(List<TableCardsBean> tableCards) {
        TableCards = tableCards;
    }

    public int getTableCardCount() {
        return TableCardCount;
    }

    public void setTableCardCount(int tableCardCount) {
        TableCardCount = tableCardCount;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public void setSuccessCount(int successCount) {
        SuccessCount = successCount;
    }

    public int getFailCount() {
        return FailCount;
    }

    public void setFailCount(int failCount) {
        FailCount = failCount;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int completeCount) {
        CompleteCount = completeCount;
    }

    /**
     * Sending and Success are separate booleans, so an entry can have both false, both true, or
     * either one alone, exactly as the input gives.
     */
    public static class TableCardsBean {
        @SerializedName("FirmwareVersion")
        private String FirmwareVersion;
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Number")
        private String Number;
        @SerializedName("Model")
        private String Model;
        @SerializedName("Size")
        private String Size;
        /**
         * A missing key leaves Sending false, the default for a primitive boolean, and the same
         * holds for Success.
         */
        @SerializedName("Sending")
        private boolean Sending;
        @SerializedName("Success")
        private boolean Success;
        /**
         * SendCount is an int, so Gson rejects a JSON number beyond the int range with a parse
         * error instead of wrapping it.
         */
        @SerializedName("SendCount")
        private int SendCount;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            Number = number;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getFirmwareVersion() {
            return FirmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            FirmwareVersion = firmwareVersion;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean success) {
            Success = success;
        }

        public boolean isSending() {
            return Sending;
        }

        public void setSending(boolean sending) {
            Sending = sending;
        }

        public int getSendCount() {
            return SendCount;
        }

        public void setSendCount(int sendCount) {
            SendCount = sendCount;
        }
    }
}
