/*
 * Binds four JSON arrays, under the keys given by the SerializedName annotations, to lists of
 * weike, trial video, teacher and featured product beans. The mapper reads those keys, not the
 * Java field names. Renaming a field keeps parsing unchanged, but changing an annotation value
 * changes which key is read.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.ProductBean;
import com.selvavio.chaozhi.api.bean.TeacherBean;
import com.selvavio.chaozhi.api.bean.VideoBean;
import com.selvavio.chaozhi.api.bean.WeikeBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryResponse {
    @SerializedName("weike_list")
    private ArrayList<WeikeBean> weikes;

    @SerializedName("try_video_list")
    private ArrayList<VideoBean> videos;

    @SerializedName("teacher_list")
    private ArrayList<TeacherBean> teachers;

    @SerializedName("feature_product_list")
    private ArrayList<ProductBean> products;

    public ArrayList<ProductBean> getProducts() {
        return products;
    }

    /**
     * The teacher and weike getters return List while their setters take ArrayList. Callers of
     * these two getters see only the List interface, though the stored object is still the
     * ArrayList.
     */
    public List<TeacherBean> getTeachers() {
        return teachers;
    }

    public ArrayList<VideoBean> getVideos() {
        return videos;
    }

    public List<WeikeBean> getWeikes() {
        return weikes;
    }

    public void setProducts(ArrayList<ProductBean> products) {
        this.products = products;
    }

    public void setTeachers(ArrayList<TeacherBean> teachers) {
        this.teachers = teachers;
    }

    public void setVideos(ArrayList<VideoBean> videos) {
        this.videos = videos;
    }

    public void setWeikes(ArrayList<WeikeBean> weikes) {
        this.weikes = weikes;
    }
}
