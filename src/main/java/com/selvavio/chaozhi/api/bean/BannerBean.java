/*
 * Holds a banner's image, title and link; flag decides how param is read, and an unknown flag
 * matches neither case.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * A splash or home banner. flag "url" opens param as a page, "course" opens the course
 * whose id is param.
 */
public class BannerBean {
    private String img;
    private String title;
    private String flag;
    private String param;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public String getParam() {
        return param;
    }
}
