/*
 * Describes one course and its episodes. Course-level fields (author, category, price, teacher
 * details and counters) sit alongside a list of VideoListBean entries and a list of VipListBean
 * price options. VideoListBean is the only type with logic: two flag checks that compare its
 * platform and media_type strings to fixed literals. Everything else is stored and returned
 * unchanged, and getters hand back stored references, including both lists. Unset int fields read
 * 0, the double price reads 0.0, and strings and lists read null.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class CourseInfoBean {

    private String author;
    private int category_id;
    private String category_name;
    private String content;
    private String ct;
    private int id;
    private String img;
    /**
     * is_fav and is_order are kept as ints rather than booleans, and both read 0 until set.
     */
    private int is_fav;
    private int is_order;
    private int last_video_id;
    private int live_status;
    private String name;
    private int order_num;
    /**
     * The course price is a double while VipListBean.price is a float, so comparing the two mixes
     * precisions.
     */
    private double price;
    private int status;
    /**
     * Stays null until setSvip_list is called, so check it before iterating.
     */
    private ArrayList<VipListBean> svip_list;
    private String teacher_des;
    private int teacher_id;
    private String teacher_img;
    private String teacher_name;
    private String title;
    private int type;
    private int vcc_id;
    /**
     * Episodes are kept in the order they were set. The bean never sorts them, even though each
     * entry carries a sort field.
     */
    private ArrayList<VideoListBean> video_list;
    /**
     * A count kept separately from video_list; nothing here keeps it equal to video_list.size().
     */
    private int video_num;
    private int view_num;

    /**
     * One episode entry with identifiers, durations, play state and media details, plus two helper
     * checks derived from platform and media_type.
     */
    public static class VideoListBean {

        /**
         * Returns true only when platform is exactly "aliyun". The literal is on the left, so a
         * null platform gives false instead of throwing. Because equals is case-sensitive,
         * "Aliyun" also gives false.
         */
        public boolean isAliyun() {
            return "aliyun".equals(platform);
        }

        /**
         * Applies the same null-safe, case-sensitive test to media_type against "audio", so a
         * media_type of null or "video" yields false.
         */
        public boolean isAudio() {
            return "audio".equals(media_type);//视频类型
        }

        /**
         * audition and can_play are int flags, and both read 0 when unset.
         */
        private int audition;
        private int can_play;
        private int course_id;
        private String ct;
        /**
         * Two duration fields are kept side by side: duration is an int and duration_sec is a
         * long, and neither setter updates the other.
         */
        private int duration;
        private long duration_sec;
        private int id;
        private String info;
        private int live_status;
        private int media_live_scene;
        private int media_live_type;
        /**
         * media_st and media_type are free strings, and only media_type feeds a helper, through
         * isAudio.
         */
        private String media_st;
        private String media_type;

        private String name;
        /**
         * Read only by isAliyun and its getter; storing exactly "aliyun" here is what makes
         * isAliyun return true.
         */
        private String platform;
        private int play_num;
        /**
         * Stored but not applied by this class, so callers sort video_list themselves if they need
         * this order.
         */
        private int sort;
        private int vcc_id;

        public int getAudition() {
            return audition;
        }

        public int getCan_play() {
            return can_play;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getCt() {
            return ct;
        }

        public int getDuration() {
            return duration;
        }

        public long getDuration_sec() {
            return duration_sec;
        }

        public int getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public int getLive_status() {
            return live_status;
        }

        public int getMedia_live_scene() {
            return media_live_scene;
        }

        public int getMedia_live_type() {
            return media_live_type;
        }

        public String getMedia_st() {
            return media_st;
        }

        public String getMedia_type() {
            return media_type;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public int getPlay_num() {
            return play_num;
        }

        public int getSort() {
            return sort;
        }

        public int getVcc_id() {
            return vcc_id;
        }

        public void setAudition(int audition) {
            this.audition = audition;
        }

        public void setCan_play(int can_play) {
            this.can_play = can_play;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setDuration_sec(long duration_sec) {
            this.duration_sec = duration_sec;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public void setMedia_live_scene(int media_live_scene) {
            this.media_live_scene = media_live_scene;
        }

        public void setMedia_live_type(int media_live_type) {
            this.media_live_type = media_live_type;
        }

        public void setMedia_st(String media_st) {
            this.media_st = media_st;
        }

        public void setMedia_type(String media_type) {
            this.media_type = media_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVcc_id(int vcc_id) {
            this.vcc_id = vcc_id;
        }
    }

    /**
     * A price option with public id, name and float price fields and no accessors, so its fields
     * are read directly.
     */
    public static class VipListBean {

        public int id;
        public String name;
        public float price;
    }

    /**
     * The course-level accessors below are direct field reads and writes with no validation.
     */
    public String getAuthor() {
        return author;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getContent() {
        return content;
    }

    public String getCt() {
        return ct;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public int getIs_order() {
        return is_order;
    }

    public int getLast_video_id() {
        return last_video_id;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getName() {
        return name;
    }

    public int getOrder_num() {
        return order_num;
    }

    /**
     * Returns the double as stored; any formatting for display is left to callers.
     */
    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<VipListBean> getSvip_list() {
        return svip_list;
    }

    public String getTeacher_des() {
        return teacher_des;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_img() {
        return teacher_img;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVcc_id() {
        return vcc_id;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this bean's episodes.
     */
    public ArrayList<VideoListBean> getVideo_list() {
        return video_list;
    }

    public int getVideo_num() {
        return video_num;
    }

    public int getView_num() {
        return view_num;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }

    public void setLast_video_id(int last_video_id) {
        this.last_video_id = last_video_id;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvip_list(ArrayList<VipListBean> svip_list) {
        this.svip_list = svip_list;
    }

    public void setTeacher_des(String teacher_des) {
        this.teacher_des = teacher_des;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTeacher_img(String teacher_img) {
        this.teacher_img = teacher_img;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVcc_id(int vcc_id) {
        this.vcc_id = vcc_id;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up through
     * getVideo_list.
     */
    public void setVideo_list(ArrayList<VideoListBean> video_list) {
        this.video_list = video_list;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }
}
