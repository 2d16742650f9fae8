/*
 * Maps a JSON object onto plain fields with Gson, renaming the p_40 and p_150 keys through
 * @SerializedName and keeping scoreConfig as an ordered map of ScoreItem values. objectFromData is
 * the only entry point for parsing; the getters and setters then read and write the fields
 * directly.
 */
package com.zalrerex.sdk.module;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ZhuBo implements Serializable {


    private static final long serialVersionUID = 5776320316961935719L;

    private              String   bid;
    private              String   nickname;
    /**
     * Left at 0 when the key is absent.
     */
    private              int      flower;
    private              String   info;
    @SerializedName("p_40")
    private              String   p40;
    @SerializedName("p_150")
    private              String   p150;
    private              String   intro;
    /**
     * LinkedHashMap keeps entries in the order their keys appear in the JSON object, so iteration
     * follows the payload; null when the key is missing.
     */
    private              LinkedHashMap<String, ScoreItem> scoreConfig;

    /**
     * There is no empty check here: Gson itself returns null for null or empty text, while
     * malformed JSON still throws JsonSyntaxException.
     */
    public static ZhuBo objectFromData(String str) {

        return new Gson().fromJson(str, ZhuBo.class);
    }

    public String getBid() {
        return bid;
    }

    public int getFlower() {
        return flower;
    }

    public String getInfo() {
        return info;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickname() {
        return nickname;
    }

    public String getP150() {
        return p150;
    }

    public String getP40() {
        return p40;
    }

    public LinkedHashMap<String, ScoreItem> getScoreConfig() {
        return scoreConfig;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setP150(String p150) {
        this.p150 = p150;
    }

    public void setP40(String p40) {
        this.p40 = p40;
    }

    public void setScoreConfig(LinkedHashMap<String, ScoreItem> scoreConfig) {
        this.scoreConfig = scoreConfig;
    }
}
