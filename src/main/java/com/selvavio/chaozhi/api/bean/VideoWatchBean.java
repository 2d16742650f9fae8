/*
 * Pairs a numeric id with a progress count and a user string, all set together by the constructor
 * and changeable afterwards. Nothing checks ranges, so a negative progress is stored as given.
 */
package com.selvavio.chaozhi.api.bean;

public class VideoWatchBean {
    private int id;
    private int progress;
    private String user;

    public VideoWatchBean(int id, int progress, String user) {
        this.id = id;
        this.progress = progress;
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getUser() {
        return user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
