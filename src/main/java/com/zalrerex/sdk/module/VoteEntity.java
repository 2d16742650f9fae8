/*
 * Parses a vote JSON string with Gson into a record whose descriptive fields sit in a nested
 * InfoData object. Getters backed by info return null when it is absent, so callers never
 * dereference a missing info themselves. Deprecated members keep a boolean isVoted flag and a
 * VoteOption list next to the current int voted and the raw string opList.
 */
package com.zalrerex.sdk.module;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class VoteEntity implements Serializable {

    private static final long serialVersionUID = 3476114840885073836L;

    private InfoData info;
    private String   vid;
    /**
     * voted and the deprecated isVoted are independent fields filled from different JSON keys;
     * setting one never updates the other.
     */
    private int      voted;
    private int      optional;
    @Deprecated
    private           boolean           isVoted;
    /**
     * 投票展示数据列表，不建议使用
     */
    private           List<VoteOption>  voteOptionList;
    /**
     * Filled from the JSON opList key and exposed by getRawOpList, not by getOpList.
     */
    private           List<String>      opList;

    /**
     * Null or empty text yields null; malformed JSON throws JsonSyntaxException.
     */
    public static VoteEntity objectFromData(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return new Gson().fromJson(str, VoteEntity.class);
    }

    /**
     * Returns null when info is missing instead of throwing NullPointerException; every
     * info-backed getter below follows this pattern.
     */
    public String getEndTime() {
        return info == null ? null : info.endTime;
    }

    public String getImageUrl() {
        return info == null ? null : info.imageUrl;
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
     * Returns voteOptionList, which only setOpList or a voteOptionList key fills; the parsed
     * opList strings come from getRawOpList.
     */
    @Deprecated
    public List<VoteOption> getOpList() {
        return voteOptionList;
    }

    public int getOptional() {
        return optional;
    }

    public List<String> getRawOpList() {
        return opList;
    }

    public String getStartTime() {
        return info == null ? null : info.startTime;
    }

    public String getTitle() {
        return info == null ? null : info.title;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Reads the same vid field as getVid.
     */
    @Deprecated
    public String getVoteId() {
        return vid;
    }

    public int getVoted() {
        return voted;
    }

    @Deprecated
    public boolean isVoted() {
        return isVoted;
    }

    @Deprecated
    public void setOpList(List<VoteOption> voteOptionList) {
        this.voteOptionList = voteOptionList;
    }

    public void setRawOpList(List<String> opList) {
        this.opList = opList;
    }

    /**
     * The overload is chosen by argument type: setVoted(1) writes voted, while setVoted(true)
     * writes the deprecated isVoted.
     */
    public void setVoted(int voted) {
        this.voted = voted;
    }

    @Deprecated
    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing VoteEntity; its public
     * fields are read directly by the getters above.
     */
    public class InfoData implements Serializable {

        public String  gid;
        /**
         * 老师或学生
         */
        public String  role;
        /**
         * 投票标识
         */
        public String  xid;
        /**
         * 答案
         */
        public String  answer;
        /**
         * 投票开始时间
         */
        public String  startTime;
        /**
         * 昵称
         */
        public String  nickname;
        /**
         * 发起人
         */
        public String  label;
        /**
         * 投票结束时间
         */
        public String  endTime;
        /**
         * 投票名称
         */
        public String  title;
        /**
         * 投票开始时间显示
         */
        public String  noticeTime;

        public String imageUrl;

        private static final long serialVersionUID = 4539560636366103565L;
    }
}
