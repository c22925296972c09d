/*
 * Groups one apply record with a list of DevTemplateBean style records in a container whose two
 * parts are set and read independently. ApplyRecordBean is nested as a static class, so it needs
 * no outer instance. It holds the record's account, location, model, size, state and creator,
 * along with its scheduling data: task ID, timing type values, a weekday, month, week and time
 * strings, and a list type. No method validates or links these values, so a caller that changes
 * one timing field must keep the others consistent itself.
 */
package com.ralvatro.tableoffice.bean;

import java.util.List;

public class SaveNameListBean {

    /**
     * Either part may be null when it has not been set, and the getters return whatever was
     * stored, including a null list.
     */
    private ApplyRecordBean ApplyRecord;
    /**
     * The setter stores the list by reference, so changes made to that list after setStyleRecord
     * are seen through getStyleRecord.
     */
    private List<DevTemplateBean> StyleRecord;

    public ApplyRecordBean getApplyRecord() {
        return ApplyRecord;
    }

    public void setApplyRecord(ApplyRecordBean ApplyRecord) {
        this.ApplyRecord = ApplyRecord;
    }

    public List<DevTemplateBean> getStyleRecord() {
        return StyleRecord;
    }

    public void setStyleRecord(List<DevTemplateBean> StyleRecord) {
        this.StyleRecord = StyleRecord;
    }

    public static class ApplyRecordBean {

        private String Account;
        private String CreateTime;
        private String ID;
        /**
         * Stored as an int despite its Is prefix, so any int value is accepted and returned
         * unchanged.
         */
        private int IsNewSendImage;
        private String LocationID;
        private String LocationName;
        private String Model;
        /**
         * Kept as a String, and this class neither parses nor checks its content.
         */
        private String Numbers;
        /**
         * Unlike its sibling fields, this name starts lower-case, which matters to any serializer
         * that maps values by field name.
         */
        private String size;
        /**
         * State and the other int fields read 0 until set, so a stored 0 cannot be told apart from
         * an unset value.
         */
        private int State;
        private String Timing;
        private String Creater;

        private String TaskId; //计划ID
        /**
         * TimingType and NewTimingType are separate ints with separate setters, and setting one
         * never changes the other.
         */
        private int TimingType;//定时任务类型
        private String NameListName;//计划名称
        private int NewTimingType;
        /**
         * Week holds a single int while Weeks below is a String, and the two are not kept in step.
         */
        private int Week;//计划星期几
        private String Months;//每年需要选择的月份
        private String Weeks;//每周需要选择的周几
        private String Days;//时分
        /**
         * TimingStr is stored apart from Months, Weeks and Days, and nothing here rebuilds it when
         * those fields change.
         */
        private String TimingStr;//完整的定时任务时间
        private int NameListType;//名单类型

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getNumbers() {
            return Numbers;
        }

        public void setNumbers(String Numbers) {
            this.Numbers = Numbers;
        }

        public String getLocationName() {
            return LocationName;
        }

        public void setLocationName(String LocationName) {
            this.LocationName = LocationName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getLocationID() {
            return LocationID;
        }

        public void setLocationID(String LocationID) {
            this.LocationID = LocationID;
        }

        public String getNameListName() {
            return NameListName;
        }

        public void setNameListName(String nameListName) {
            NameListName = nameListName;
        }

        public int getNameListType() {
            return NameListType;
        }

        public void setNameListType(int nameListType) {
            NameListType = nameListType;
        }


        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCreater() {
            return Creater;
        }

        public void setCreater(String creater) {
            Creater = creater;
        }

        public String getTiming() {
            return Timing;
        }

        public void setTiming(String timing) {
            Timing = timing;
        }


        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }


        public int getIsNewSendImage() {
            return IsNewSendImage;
        }

        public void setIsNewSendImage(int IsNewSendImage) {
            this.IsNewSendImage = IsNewSendImage;
        }

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        public int getTimingType() {
            return TimingType;
        }

        public void setTimingType(int timingType) {
            TimingType = timingType;
        }

        public int getNewTimingType() {
            return NewTimingType;
        }

        public void setNewTimingType(int newTimingType) {
            NewTimingType = newTimingType;
        }

        public int getWeek() {
            return Week;
        }

        public void setWeek(int week) {
            Week = week;
        }

        public String getMonths() {
            return Months;
        }

        public void setMonths(String months) {
            Months = months;
        }

        public String getWeeks() {
            return Weeks;
        }

        public void setWeeks(String weeks) {
            Weeks = weeks;
        }

        public String getDays() {
            return Days;
        }

        public void setDays(String days) {
            Days = days;
        }

        public String getTimingStr() {
            return TimingStr;
        }

        public void setTimingStr(String timingStr) {
            TimingStr = timingStr;
        }
    }


}
