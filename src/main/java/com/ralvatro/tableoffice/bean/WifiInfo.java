/*
 * Carries a hotspot name and password in public mutable fields.
 */
package com.ralvatro.tableoffice.bean;

public class WifiInfo {

    //热点名称
    public String Ssid = "";
    //热点密码
    public String Password = "";

}
