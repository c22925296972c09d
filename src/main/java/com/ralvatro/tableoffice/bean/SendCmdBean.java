/*
 * Command payload with content text, a target NodeOID and an int type.
 */
package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

public class SendCmdBean {
    @SerializedName("Content")
    private String Content;
    @SerializedName("NodeOID")
    private String NodeOID;
    @SerializedName("Type")
    private int Type;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNodeOID() {
        return NodeOID;
    }

    public void setNodeOID(String nodeOID) {
        NodeOID = nodeOID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
