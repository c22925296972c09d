package com.ralvatro.tableoffice.bean;

/**
 * One card in a phone-BLE push run (PureBleUtil). Model 0 sends side A only, 1 sends A then B;
 * PathA and PathB are the rendered or downloaded images of the two sides. State is 0 waiting,
 * 1 sent, 2 failed, 3 sending; Msg is the Bluetooth error text of the last attempt.
 */
public class PureBleDevBean {
    private String Mac;
    private String Name;
    private String Oid;
    private String Msg;
    private String PathA;
    private String PathB;
    private String SceneName;
    private String DevModel;
    private int Model;
    private int State;

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getPathA() {
        return PathA;
    }

    public void setPathA(String pathA) {
        PathA = pathA;
    }

    public String getPathB() {
        return PathB;
    }

    public void setPathB(String pathB) {
        PathB = pathB;
    }

    public void setSceneName(String sceneName) {
        SceneName = sceneName;
    }

    public void setDevModel(String devModel) {
        DevModel = devModel;
    }

    public int getModel() {
        return Model;
    }

    public void setModel(int model) {
        Model = model;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
