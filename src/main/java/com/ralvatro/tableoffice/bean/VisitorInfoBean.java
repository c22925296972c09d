/*
 * Holds one visitor's name, phone number, visit start and end times as strings, a visit purpose,
 * an employee name and a list of visit scenes, with plain accessors and no logic.
 */
package com.ralvatro.tableoffice.bean;

import java.util.List;

public class VisitorInfoBean {
    private String Name;
    private String PhoneNumber;
    private String VisitEndTime;
    private String VisitPurpose;
    private String VisitStartTime;
    /**
     * visitEmployeeName and visitScenes start lower-case, unlike the other fields, which matters
     * to any serializer that maps values by field name.
     */
    private String visitEmployeeName;
    /**
     * Typed as List<?>, so elements come back as Object and callers must check or cast them;
     * nothing except null can be added through this type.
     */
    private List<?> visitScenes;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getVisitEndTime() {
        return VisitEndTime;
    }

    public void setVisitEndTime(String VisitEndTime) {
        this.VisitEndTime = VisitEndTime;
    }

    public String getVisitStartTime() {
        return VisitStartTime;
    }

    public void setVisitStartTime(String VisitStartTime) {
        this.VisitStartTime = VisitStartTime;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String VisitPurpose) {
        this.VisitPurpose = VisitPurpose;
    }

    public String getVisitEmployeeName() {
        return visitEmployeeName;
    }

    public void setVisitEmployeeName(String visitEmployeeName) {
        this.visitEmployeeName = visitEmployeeName;
    }

    public List<?> getVisitScenes() {
        return visitScenes;
    }

    public void setVisitScenes(List<?> visitScenes) {
        this.visitScenes = visitScenes;
    }
}
