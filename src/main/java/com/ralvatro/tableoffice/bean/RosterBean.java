package com.ralvatro.tableoffice.bean;

/**
 * Entry of the area picker (RosterWindow): area ID and name.
 */
public class RosterBean {
    private String ID;
    private String Name;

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
}
