/*
 * A single list item shape whose public fields are shared by six empty subclasses. The subclasses
 * add nothing, so they only tag which list an item belongs to while exposing the same fields.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class LDHomeBean {

    public String brief;
    public String cover;
    public int duration;
    public int id;
    public String img;
    public int is_svip;
    public ArrayList<String> keywords;
    public int level;
    public int listen_num;
    /**
     * min_price, price and rate are floats and read 0.0 when unset.
     */
    public float min_price;
    public String name;
    public float price;
    public float rate;
    public int read;
    public int service_num;
    public String title;
    public int user_num;
    public int video_num;
    public int view_num;

    public static class LDListenTeacher extends LDHomeBean {
    }

    public static class LDTeacher extends LDHomeBean {
    }

    public static class LDNews extends LDHomeBean {
    }

    public static class LDHaoShu extends LDHomeBean {
    }

    public static class LDMingXiang extends LDHomeBean {
    }

    public static class LDCourse extends LDHomeBean {
    }
}
