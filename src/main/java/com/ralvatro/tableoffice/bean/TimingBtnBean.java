package com.ralvatro.tableoffice.bean;

/**
 * Selectable button of the timing screens (repeat options, weekdays, days of the month).
 * showRight marks a row that shows an arrow because it opens a further screen.
 */
public class TimingBtnBean {
    private String title;
    private boolean isCheck;
    private boolean showRight;

    public TimingBtnBean(String title, boolean isCheck, boolean showRight) {
        this.title = title;
        this.isCheck = isCheck;
        this.showRight = showRight;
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

    public boolean isShowRight() {
        return showRight;
    }
}
