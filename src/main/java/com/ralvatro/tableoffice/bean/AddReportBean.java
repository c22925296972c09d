/*
 * Pairs a desk sign ID with a boolean result. The only constructor requires both values, so no
 * empty instance exists, though the setters can replace either one later.
 */
package com.ralvatro.tableoffice.bean;

/**
 *桌牌配置实体
 */
public class AddReportBean {
    private String cardId;//桌牌ID
    private boolean iResult;//结果

    public AddReportBean(String cardId, boolean iResult) {
        this.cardId = cardId;
        this.iResult = iResult;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isIResult() {
        return iResult;
    }

    public void setIResult(boolean iResult) {
        this.iResult = iResult;
    }
}
