/*
 * A read-only holder with no setters, filled only by reflection-based parsing, so an absent text
 * field stays null.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * A short lecture (weike) with its cover and view count.
 */
public class WeikeBean {
    private int id;
    private String title;
    private String cover;
    private String teacher_name;
    /**
     * A plain count, held as an int; an absent value also reads as 0.
     */
    private int play_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getPlay_num() {
        return play_num;
    }
}
