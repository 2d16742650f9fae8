/*
 * Holds one video entry as plain strings that are set through setters or by a JSON mapper and read
 * back through getters. The image getter turns scheme-relative addresses into https ones. Two
 * checks compare the platform string against fixed values.
 */
package com.selvavio.chaozhi.api.bean;

public class VideoBean {
    private String title;
    private String time;
    private String img;
    private String teacher;
    private String src;
    private String platform;
    private String live_id;
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getImg() {
        if (img == null || img.contains("http")) {
            return img;
        } else {
            return "https:" + img;
        }

    }

    public String getLive_id() {
        return live_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSrc() {
        return src;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The literal comes first, so a null platform gives false instead of throwing. The match is
     * exact and case-sensitive, and isMt works the same way.
     */
    public boolean isAliyun() {
        if ("aliyun".equals(platform)) {
            return true;
        }
        return false;
    }

    public boolean isMt() {
        if ("mt".equals(platform)) {
            return true;
        }
        return false;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
