/*
 * Pairs an int review flag with a map from string keys to Meta entries. The flag is an int, not a
 * boolean, and the map stays null until it is set.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.Meta;

import java.util.HashMap;

public class EvaluateResponse {

    private int is_review;
    private HashMap<String,Meta> meta;

    public int getIs_review() {
        return is_review;
    }

    public HashMap<String,Meta> getMeta() {
        return meta;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public void setMeta(HashMap<String,Meta> meta) {
        this.meta = meta;
    }
}
