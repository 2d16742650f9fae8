/*
 * Holds one teacher's profile, prices, ratings and service details through getter and setter
 * pairs. Only getPhoto transforms its value, putting "https:" in front when the stored photo does
 * not contain "http". Every other getter returns its field as stored.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class TeacherBean {

    private String brief;
    private int id;
    private String img;
    private String info;
    private int is_service;
    private ArrayList<String> keywords;
    private int level;
    /**
     * The three minimum prices are stored separately as doubles; nothing here derives min_price
     * from min_phone_price and min_video_price.
     */
    private double min_phone_price;
    private double min_price;
    private double min_video_price;
    private String name;
    private String photo;
    private float rate;
    private int review_num;
    /**
     * service_num and service_time are strings, unlike the int counters, so numeric use needs
     * parsing.
     */
    private String service_num;
    private String service_time;
    private int status;
    private String title;

    public String getBrief() {
        return brief;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }

    public int getIs_service() {
        return is_service;
    }

    /**
     * Returns the stored keyword list itself, so changes made by the caller are seen by the bean.
     */
    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public int getLevel() {
        return level;
    }

    public double getMin_phone_price() {
        return min_phone_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public double getMin_video_price() {
        return min_video_price;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        if (photo.contains("http")) {
            return photo;
        }
        return "https:" + photo;
    }

    public float getRate() {
        return rate;
    }

    public int getReview_num() {
        return review_num;
    }

    public String getService_num() {
        return service_num;
    }

    public String getService_time() {
        return service_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMin_phone_price(double min_phone_price) {
        this.min_phone_price = min_phone_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    public void setMin_video_price(double min_video_price) {
        this.min_video_price = min_video_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the raw value; the "https:" prefix is added on each getPhoto call, not here.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReview_num(int review_num) {
        this.review_num = review_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
