/*
 * Groups the CJID value with a list of per-sign image entries. The list reference is stored and
 * returned exactly as given, so a null list stays null.
 */
package com.ralvatro.tableoffice.bean;

import java.util.List;

/**
 *桌牌应用bean
 */
public class ApplyBean {
    String CJID;
    List<ApplyImageBean> applyImageBeans;

    public String getCJID() {
        return CJID;
    }

    public void setCJID(String CJID) {
        this.CJID = CJID;
    }

    public List<ApplyImageBean> getApplyImageBeans() {
        return applyImageBeans;
    }

    public void setApplyImageBeans(List<ApplyImageBean> applyImageBeans) {
        this.applyImageBeans = applyImageBeans;
    }
}
