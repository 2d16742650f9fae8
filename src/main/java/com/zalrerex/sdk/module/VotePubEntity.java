/*
 * Parses published-vote JSON into a Serializable entity: a nested InfoBean with the vote's text
 * fields, a statsList of OptionBean tallies, the isShow flag and the user's chosen option as one
 * string. Getters backed by info return null when it is absent. The vote id comes from info.vid
 * here, whereas VoteEntity keeps vid at top level. The deprecated briefVoteEntityList is set only
 * by its setter or by a matching JSON key.
 */
package com.zalrerex.sdk.module;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VotePubEntity implements Serializable{

    private static final long            serialVersionUID = 5741758491221641539L;
    /**
     * Null when the info key is missing, which makes getAnswer, getVid and the other info-backed
     * getters return null.
     */
    private              InfoBean        info;
    /**
     * 投票展示内容(学生)
     */
    private              List<OptionBean> statsList;
    /**
     * 学生答案展示
     */
    private int    isShow;
    /**
     * 已投票
     */
    private String userOption;
    /**
     * 非投票展示列表，不建议使用
     */
    private List<BriefVoteEntity> briefVoteEntityList;

    /**
     * Null or empty text yields null because TextUtils.isEmpty checks both; malformed JSON throws
     * JsonSyntaxException.
     */
    public static VotePubEntity objectFromData(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return new Gson().fromJson(str, VotePubEntity.class);
    }

    public String getAnswer() {
        return info == null ? null : info.answer;
    }

    @Deprecated
    public List<BriefVoteEntity> getBriefVoteEntityList() {
        return briefVoteEntityList;
    }

    public String getEndTime() {
        return info == null ? null : info.endTime;
    }

    public String getImageUrl() {
        return info == null ? null : info.imageUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getLabel() {
        return info == null ? null : info.label;
    }

    public String getNickname() {
        return info == null ? null : info.nickname;
    }

    public String getNoticeTime() {
        return info == null ? null : info.noticeTime;
    }

    /**
     * Same value as getUserOption: both read userOption, and setOptions and setUserOption both
     * write it, so either pair works.
     */
    public String getOptions() {
        return userOption;
    }

    public String getStartTime() {
        return info == null ? null : info.startTime;
    }

    public List<OptionBean> getStatsList() {
        return statsList;
    }

    public String getTitle() {
        return info == null ? null : info.title;
    }

    public String getUserOption() {
        return userOption;
    }

    /**
     * A payload without info has no vote id, because this returns null instead of reading a
     * top-level field.
     */
    public String getVid() {
        return info == null ? null : info.vid;
    }

    @Deprecated
    public void setBriefVoteEntityList(List<BriefVoteEntity> briefVoteEntityList) {
        this.briefVoteEntityList = briefVoteEntityList;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setOptions(String userOption) {
        this.userOption = userOption;
    }

    /**
     * Accepts only an ArrayList, so a caller holding another List type must copy it first; the
     * field itself is typed List.
     */
    public void setStatsList(ArrayList<OptionBean> statsList) {
        this.statsList = statsList;
    }

    public void setUserOption(String userOption) {
        this.userOption = userOption;
    }

    /**
     * Non-static inner class with public fields read directly by the getters; owner is its only
     * int field and defaults to 0, while optional is kept as a string.
     */
    public class InfoBean implements Serializable {
        public String bid;
        public String uid;
        public int    owner;
        /**
         * 投票标识
         */
        public String vid;
        /**
         * 投票名称
         */
        public String title;
        public String status;
        public String label;
        /**
         * 投票开始时间
         */
        public String startTime;
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 投票结束时间
         */
        public String endTime;
        /**
         * 投票开始时间显示
         */
        public String noticeTime;
        /**
         * 主观题答案
         */
        public String answer;
        /**
         * 是否多选
         */
        public String optional;

        public String imageUrl;

        private static final long serialVersionUID = 5231184581538375907L;
    }

    /**
     * opNum and percent are ints, so their JSON values must be whole numbers; a fractional value
     * such as 33.3 makes Gson throw rather than round.
     */
    public class OptionBean implements Serializable {

        private static final long serialVersionUID = -5150489995381170817L;
        /**
         * 选项内容
         */
        public String op;
        /**
         * 一个选项有多少人投
         */
        public int    opNum;
        /**
         * 百分比
         */
        public int    percent;

    }
}
