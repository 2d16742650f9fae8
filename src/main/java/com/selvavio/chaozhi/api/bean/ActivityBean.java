/*
 * Its fields are private and only read through getters; nothing here sets them, so unfilled fields
 * read 0 or null.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * One entry of the home tab's activity list.
 */
public class ActivityBean {
    private int id;
    private String img;
    private String title;
    private String subtitle;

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
}
