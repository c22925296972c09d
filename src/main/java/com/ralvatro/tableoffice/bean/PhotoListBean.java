package com.ralvatro.tableoffice.bean;

/**
 * Local image picked for a card side: its file path, its label and whether it is selected.
 */
public class PhotoListBean {
    private String path;
    private String name;
    private boolean isCheck;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
