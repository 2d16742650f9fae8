/*
 * Holds a vote-detail JSON payload. objectFromData turns the text into this object graph with
 * Gson, which fills each field whose name matches a JSON key, and callers then read it through the
 * getters. The info object and the rightUser, statsList and user arrays become InfoBean,
 * RightUserBean, StatsListBean and UserBean instances, one element per array entry. Every type is
 * Serializable with a fixed serialVersionUID. Keys missing from the JSON leave object fields null
 * and int fields 0.
 */
package com.zalrerex.sdk.module;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class VoteDetailEntity implements Serializable {

    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException, and the same holds for each nested class below.
     */
    private static final long serialVersionUID = 9061159082820612209L;

    /**
     * Single nested object from the info key; null when that key is missing, so callers must check
     * it before reading InfoBean fields.
     */
    private InfoBean info;
    /**
     * Parsed as a JSON number and left at 0 when absent, so a 0 here cannot be told apart from a
     * missing key; total behaves the same way.
     */
    private int                isShow;
    private int                total;
    /**
     * The three lists are null, not empty, when their keys are missing; Gson builds each one as an
     * ArrayList with one element per JSON array entry.
     */
    private List<RightUserBean> rightUser;
    private List<StatsListBean> statsList;
    private List<UserBean>      user;

    /**
     * Returns null for null or zero-length input, since TextUtils.isEmpty checks both; otherwise a
     * new Gson parses the text, and malformed JSON throws JsonSyntaxException rather than
     * returning null. Example: {"total":3} yields total 3, isShow 0 and info null.
     */
    public static VoteDetailEntity objectFromData(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return new Gson().fromJson(str,
                VoteDetailEntity.class);
    }

    /**
     * Getters return the stored references themselves, so changes a caller makes to a returned
     * list or bean show up in this entity.
     */
    public InfoBean getInfo() {
        return info;
    }

    public int getIsShow() {
        return isShow;
    }

    public List<RightUserBean> getRightUser() {
        return rightUser;
    }

    public List<StatsListBean> getStatsList() {
        return statsList;
    }

    public int getTotal() {
        return total;
    }

    public List<UserBean> getUser() {
        return user;
    }

    /**
     * Gson writes fields directly by reflection and does not call these setters; they serve code
     * that builds or adjusts an entity by hand.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setRightUser(List<RightUserBean> rightUser) {
        this.rightUser = rightUser;
    }

    public void setStatsList(List<StatsListBean> statsList) {
        this.statsList = statsList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing VoteDetailEntity; every
     * field is text except owner.
     */
    public static class InfoBean implements Serializable {

        private static final long serialVersionUID = 1368745767079685799L;

        private String bid;
        private String uid;
        private String vid;
        private String label;
        /**
         * Times are kept as the raw JSON strings; nothing here parses or checks their format, so
         * any comparison or display conversion is up to the caller.
         */
        private String startTime;
        private String nickname;
        private String endTime;
        private String noticeTime;
        private String title;
        private String optional;
        private String answer;
        private String imageUrl;
        /**
         * Only numeric field of InfoBean; 0 when the key is absent, while status, though it may
         * look numeric, stays a string.
         */
        private int owner;
        private String status;

        public String getBid() {
            return bid;
        }

        public int getOwner() {
            return owner;
        }

        public String getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getVid() {
            return vid;
        }

        public String getLabel() {
            return label;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public String getTitle() {
            return title;
        }

        public String getOptional() {
            return optional;
        }

        public String getAnswer() {
            return answer;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setNoticeTime(String noticeTime) {
            this.noticeTime = noticeTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * One statsList entry; op, opNum and percent are all strings, so arithmetic on them needs
     * parsing first, unlike VotePubEntity.OptionBean where the counts are ints.
     */
    public static class StatsListBean implements Serializable {

        private static final long serialVersionUID = -2141948136485515L;

        private String op;
        private String opNum;
        private String percent;

        public String getOp() {
            return op;
        }

        public String getOpNum() {
            return opNum;
        }

        public String getPercent() {
            return percent;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public void setOpNum(String opNum) {
            this.opNum = opNum;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * One rightUser entry; a is its only int field and defaults to 0 when the key is missing,
     * while option is a single string.
     */
    public static class RightUserBean implements Serializable {

        private static final long serialVersionUID = -7087398645533259512L;

        private String xid;
        private String uid;
        private String nickname;
        private String avatar;
        private int a;
        private String time;
        private String option;

        public String getXid() {
            return xid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getA() {
            return a;
        }

        public String getTime() {
            return time;
        }

        public String getOption() {
            return option;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setA(int a) {
            this.a = a;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

    /**
     * One user entry; unlike RightUserBean it carries option as a list.
     */
    public static class UserBean implements Serializable {

        private static final long serialVersionUID = 8686794351689643488L;
        private String uid;
        private String msg;
        private String time;
        private String nickname;
        private String id;
        private String vid;
        /**
         * Filled from a JSON array of strings, so one entry can hold several values; null when the
         * key is absent and empty for [].
         */
        private List<String> option;

        public String getUid() {
            return uid;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getId() {
            return id;
        }

        public String getVid() {
            return vid;
        }

        public List<String> getOption() {
            return option;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setOption(List<String> option) {
            this.option = option;
        }
    }
}
