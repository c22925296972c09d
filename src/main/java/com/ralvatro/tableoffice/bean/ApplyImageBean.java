/*
 * Describes the images for one desk sign: two template-number and image-URL pairs, marked A and B,
 * plus a type code. Each field carries a Gson SerializedName equal to its own Java name. The JSON
 * keys therefore stay fixed even if a field is renamed.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 *桌牌图片实体
 */
public class ApplyImageBean {

    @SerializedName("TableCardId")
    private String TableCardId;
    @SerializedName("ATemplateNo")
    private int ATemplateNo;
    @SerializedName("AImageUrl")
    private String AImageUrl;
    @SerializedName("BTemplateNo")
    private int BTemplateNo;
    @SerializedName("BImageUrl")
    private String BImageUrl;
    @SerializedName("IType")
    private int IType;

    public String getTableCardId() {
        return TableCardId;
    }

    public void setTableCardId(String tableCardId) {
        TableCardId = tableCardId;
    }

    public int getATemplateNo() {
        return ATemplateNo;
    }

    public void setATemplateNo(int ATemplateNo) {
        this.ATemplateNo = ATemplateNo;
    }

    public String getAImageUrl() {
        return AImageUrl;
    }

    public void setAImageUrl(String AImageUrl) {
        this.AImageUrl = AImageUrl;
    }

    public int getBTemplateNo() {
        return BTemplateNo;
    }

    public void setBTemplateNo(int BTemplateNo) {
        this.BTemplateNo = BTemplateNo;
    }

    public String getBImageUrl() {
        return BImageUrl;
    }

    public void setBImageUrl(String BImageUrl) {
        this.BImageUrl = BImageUrl;
    }

    public int getIType() {
        return IType;
    }

    public void setIType(int IType) {
        this.IType = IType;
    }
}
