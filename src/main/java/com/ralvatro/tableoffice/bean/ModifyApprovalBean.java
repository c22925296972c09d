/*
 * Holds one approval record as plain fields with getters and setters. It has no logic, validation
 * or serialization annotations, so nothing here ties a field to an external key.
 */
package com.ralvatro.tableoffice.bean;

public class ModifyApprovalBean {

    private String ID;
    private int ApprovalState;
    private String Title;
    private String StartTime;
    /**
     * EndTime is an int while StartTime is a String, so the caller must convert one of them before
     * comparing or formatting the two together.
     */
    private int EndTime;
    private String Picture;
    private String UseSceneId;
    /**
     * ApprovalType and ApprovalState stay 0 until set, and no range is checked here.
     */
    private int ApprovalType;

    public int getApprovalType() {
        return ApprovalType;
    }

    public void setApprovalType(int approvalType) {
        ApprovalType = approvalType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getApprovalState() {
        return ApprovalState;
    }

    public void setApprovalState(int ApprovalState) {
        this.ApprovalState = ApprovalState;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getUseSceneId() {
        return UseSceneId;
    }

    public void setUseSceneId(String UseSceneId) {
        this.UseSceneId = UseSceneId;
    }

    /**
     * Declared apart from the other fields and in lower case; it is still read and written through
     * the same plain get and set pair.
     */
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
