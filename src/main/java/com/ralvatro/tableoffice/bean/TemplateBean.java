package com.ralvatro.tableoffice.bean;

/**
 * Built-in text layout: its thumbnail drawable and its template number.
 */
public class TemplateBean {
    private int img;
    private int id;

    public TemplateBean(int img, int id) {
        this.img = img;
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public int getId() {
        return id;
    }
}
