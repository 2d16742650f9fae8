/*
 * Collects six JSON arrays, each bound by its SerializedName key, into lists of splash entries,
 * banners, open courses, weike entries, teachers and activities. Each field is filled only from
 * its own key, so an array missing from the JSON leaves that list null. Nothing here merges, sorts
 * or copies the lists.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.ActivityBean;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.OpenCourse;
import com.selvavio.chaozhi.api.bean.TeacherBean;
import com.selvavio.chaozhi.api.bean.WeikeBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeResponse {

    /**
     * Splash and banner entries share the BannerBean element type and differ only in the JSON key
     * that fills them.
     */
    @SerializedName("splash_list")
    private ArrayList<BannerBean> splashs;

    @SerializedName("banner_list")
    private ArrayList<BannerBean> banners;

    @SerializedName("open_course_list")
    private ArrayList<OpenCourse> openCourses;

    @SerializedName("weike_list")
    private ArrayList<WeikeBean> weikes;

    @SerializedName("teacher_list")
    private ArrayList<TeacherBean> teachers;

    @SerializedName("activity_list")
    private ArrayList<ActivityBean> activitys;

    /**
     * Each getter returns the stored list itself, not a copy. Changes a caller makes to the
     * returned list show up in this response.
     */
    public ArrayList<ActivityBean> getActivitys() {
        return activitys;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public ArrayList<OpenCourse> getOpenCourses() {
        return openCourses;
    }

    public ArrayList<BannerBean> getSplashs() {
        return splashs;
    }

    public ArrayList<TeacherBean> getTeachers() {
        return teachers;
    }

    public ArrayList<WeikeBean> getWeikes() {
        return weikes;
    }

    public void setActivitys(ArrayList<ActivityBean> activitys) {
        this.activitys = activitys;
    }

    public void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public void setOpenCourses(ArrayList<OpenCourse> openCourses) {
        this.openCourses = openCourses;
    }

    public void setSplashs(ArrayList<BannerBean> splashs) {
        this.splashs = splashs;
    }

    public void setTeachers(ArrayList<TeacherBean> teachers) {
        this.teachers = teachers;
    }

    public void setWeikes(ArrayList<WeikeBean> weikes) {
        this.weikes = weikes;
    }
}
