package com.ralvatro.tableoffice.bean;

/**
 * Option of TimingPopupWindow. isLeft picks the row style with the title on the left.
 */
public class TimingPopBean {
    private String title;
    private boolean isCheck;
    private boolean isLeft;

    public TimingPopBean(String title, boolean isCheck, boolean isLeft) {
        this.title = title;
        this.isCheck = isCheck;
        this.isLeft = isLeft;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isLeft() {
        return isLeft;
    }
}
