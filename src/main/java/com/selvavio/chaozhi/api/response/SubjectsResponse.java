/*
 * Describes one node of a subject tree with its id, parent id, rank, name, image and a child list
 * of the same type, so a whole hierarchy parses recursively. The JSON key "sub-count" is not a
 * legal Java name, so the annotation binds it to subCount.
 */
package com.selvavio.chaozhi.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectsResponse {

    private int rank;
    @SerializedName("sub-count")
    private int subCount;
    private String name;
    private int id;
    private int pid;
    private String img;
    private ArrayList<SubjectsResponse> children;

    /**
     * Starts false and changes only through setSelect. It keeps selection state next to the parsed
     * values.
     */
    private boolean isSelect = false;//辅助字段

    public ArrayList<SubjectsResponse> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        // Applies the same rule as the video bean: a non-null value without "http" gets "https:"
        // prefixed.
        if (img == null || img.contains("http")) {
            return img;
        } else {
            return "https:" + img;
        }

    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The accessors are named Subcount, the field subCount and the JSON key "sub-count".
     */
    public int getSubcount() {
        return subCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChildren(ArrayList<SubjectsResponse> children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubcount(int subCount) {
        this.subCount = subCount;
    }
}
