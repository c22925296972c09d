/*
 * Models a response that carries a list of command log entries, which Gson reads from JSON. The
 * @SerializedName annotations fix the JSON keys, so they do not follow the Java field names. Each
 * nested entry holds a device's identifiers, the command, task, start and end times, three
 * per-attempt send states and a send count. DevName sits outside that annotated mapping. Neither
 * class has logic; callers only fill and read them through plain accessors.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoraStateBean {

    /**
     * When the JSON has no "TaskCmdLog" key, Gson leaves this list null, so a caller must check
     * for null before iterating it.
     */
    @SerializedName("TaskCmdLog")
    private List<TaskCmdLogBean> TaskCmdLog;

    public List<TaskCmdLogBean> getTaskCmdLog() {
        return TaskCmdLog;
    }

    public void setTaskCmdLog(List<TaskCmdLogBean> TaskCmdLog) {
        this.TaskCmdLog = TaskCmdLog;
    }

    /**
     * Declared static so Gson can build each entry without needing an enclosing LoraStateBean
     * instance.
     */
    public static class TaskCmdLogBean {

        @SerializedName("ID")
        private String ID;
        @SerializedName("DevEUI")
        private String DevEUI;
        @SerializedName("Cmd")
        private String Cmd;
        @SerializedName("TaskID")
        private String TaskID;
        @SerializedName("StartTime")
        private String StartTime;
        @SerializedName("EndTime")
        private String EndTime;
        /**
         * These int states default to 0 when their key is absent from the JSON, so a 0 here cannot
         * be told apart from a missing value.
         */
        @SerializedName("FirstSendState")
        private int FirstSendState;
        @SerializedName("SecondSendState")
        private int SecondSendState;
        @SerializedName("ThreeSendState")
        private int ThreeSendState;
        @SerializedName("SendCount")
        private int SendCount;
        /**
         * Unlike its neighbors this field has no annotation, so its JSON key, if any, depends on
         * the naming policy of the Gson instance in use.
         */
        private String DevName;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getDevEUI() {
            return DevEUI;
        }

        public void setDevEUI(String DevEUI) {
            this.DevEUI = DevEUI;
        }

        public String getCmd() {
            return Cmd;
        }

        public void setCmd(String Cmd) {
            this.Cmd = Cmd;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getFirstSendState() {
            return FirstSendState;
        }

        public void setFirstSendState(int FirstSendState) {
            this.FirstSendState = FirstSendState;
        }

        public int getSecondSendState() {
            return SecondSendState;
        }

        public void setSecondSendState(int SecondSendState) {
            this.SecondSendState = SecondSendState;
        }

        public int getThreeSendState() {
            return ThreeSendState;
        }

        public void setThreeSendState(int ThreeSendState) {
            this.ThreeSendState = ThreeSendState;
        }

        public int getSendCount() {
            return SendCount;
        }

        public void setSendCount(int SendCount) {
            this.SendCount = SendCount;
        }

        public String getDevName() {
            return DevName;
        }

        public void setDevName(String devName) {
            DevName = devName;
        }
    }
}
