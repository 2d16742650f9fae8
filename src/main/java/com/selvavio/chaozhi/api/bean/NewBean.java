/*
 * Holds a news row's fields; nothing in this class sets them, so unfilled ones read 0 or null.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * One news row; ct is the time text shown under it.
 */
public class NewBean {
    private int id;
    private String img;
    private String title;
    private String subtitle;
    private String ct;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCt() {
        return ct;
    }
}
