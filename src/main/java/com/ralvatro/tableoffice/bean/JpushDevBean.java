package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Push result for one card, parsed from the JPush extras. Content starts with the card's
 * 16-character oid and carries the result text; Oid and the success flag are filled in from it on
 * the phone.
 */
public class JpushDevBean {
    @SerializedName("Content")
    private String Content;
    @SerializedName("Oid")
    private String Oid;
    private boolean isSuccess;

    /**
     * Two results are the same push when their content is identical, so a push delivered twice
     * is counted once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JpushDevBean)) return false;
        JpushDevBean other = (JpushDevBean) o;
        return Content != null && Content.equals(other.Content);
    }

    @Override
    public int hashCode() {
        return Content == null ? 0 : Content.hashCode();
    }

    public String getContent() {
        return Content;
    }

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
